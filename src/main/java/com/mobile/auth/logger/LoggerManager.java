package com.mobile.auth.logger;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.logging.LogFormatter;
import com.mobile.auth.upload.UploadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Reports the logger's switch through the upload manager. */
public class LoggerManager {
    private final UploadManager reporter;
    private final LogFormatter recordBuilder = new LogFormatter();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LoggerManager(UploadManager reporter) {
        this.reporter = reporter;
    }

    /** Reports that logging is switched on or off for the time window. */
    public void setLoggerEnable(boolean enabled, long startTime, long endTime) {
        executor.execute(new LoggerEnableTask(this, enabled, startTime, endTime));
    }

    static UploadManager getReporter(LoggerManager manager) {
        return manager.reporter;
    }

    static LogFormatter getRecordBuilder(LoggerManager manager) {
        return manager.recordBuilder;
    }

    /**
     * Reports the logger enable switch as an "sdk.logger.enable" record that carries the flag as text
     * and the given time window.
     */
    static class LoggerEnableTask implements Runnable {
        final LoggerManager manager;
        final boolean enabled;
        final long startTime;
        final long endTime;

        LoggerEnableTask(LoggerManager manager, boolean enabled, long startTime, long endTime) {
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
}
