package com.mobile.auth.logger;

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
        executor.execute(new LoggerManager$1(this, enabled, startTime, endTime));
    }

    static UploadManager getReporter(LoggerManager manager) {
        return manager.reporter;
    }

    static LogFormatter getRecordBuilder(LoggerManager manager) {
        return manager.recordBuilder;
    }
}
