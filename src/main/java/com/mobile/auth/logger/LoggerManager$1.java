package com.mobile.auth.logger;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.UStruct;

/**
 * Reports the logger enable switch as an "sdk.logger.enable" record that carries the flag as text
 * and the given time window.
 */
class LoggerManager$1 implements Runnable {
    final LoggerManager manager;
    final boolean enabled;
    final long startTime;
    final long endTime;

    LoggerManager$1(LoggerManager manager, boolean enabled, long startTime, long endTime) {
        this.manager = manager;
        this.enabled = enabled;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            LoggerManager.getReporter(this.manager).report(LoggerManager.getRecordBuilder(this.manager).build("", "sdk.logger.enable",
                    UStruct.newUStruct().putApiParams("isEnable", String.valueOf(this.enabled)).startTime(this.startTime).endTime(this.endTime)
                            .build(), String.valueOf(1)), 2);
        } catch (Throwable e) {
            // If handling the error throws, the second error is handled once more; a failure there
            // escapes run.
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
    }
}
