/*
 * Runnable that formats one MonitorStruct with the manager's formatter and passes the formatted
 * value, with the struct's urgency, to the manager's reporter.
 */
package com.mobile.auth.monitor;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class MonitorReportTask implements Runnable {

    final MonitorManager monitor;
    final MonitorStruct struct;

    MonitorReportTask(MonitorManager manager, MonitorStruct struct) {
        this.monitor = manager;
        this.struct = struct;
    }

    @Override
    public void run() {
        try {
            // Formatter and reporter are fetched through MonitorManager's static accessors on each
            // run, and any Throwable goes to ExceptionHandler.
            MonitorManager.getReporter(monitor).report(
                    MonitorManager.getFormatter(monitor).format(struct),
                    struct.getUrgency()
            );
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
    }
}
