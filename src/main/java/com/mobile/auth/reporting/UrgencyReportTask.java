/*
 * Runnable holding a MonitorManager and one MonitorStruct, which it passes through
 * MonitorManager's static formatter and reporter accessors when run.
 */
package com.mobile.auth.reporting;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.monitor.MonitorManager;

/**
 * Reports a formatted monitor struct together with its urgency.
 */
class UrgencyReportTask implements Runnable {

    /**
     * Both fields are set once in the constructor; the struct is reported as it stands when run
     * executes, not when the task is built.
     */
    final MonitorManager monitor;
    final MonitorStruct struct;

    UrgencyReportTask(MonitorManager manager, MonitorStruct struct) {
        this.monitor = manager;
        this.struct = struct;
    }

    @Override
    public void run() {
        try {
            // If formatting or reporting throws, ExceptionHandler gets the error; if handling
            // itself throws, it is called again with that second error.
            MonitorManager.getReporter(monitor).report(MonitorManager.getFormatter(monitor).format(struct), struct.getUrgency());
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
    }
}
