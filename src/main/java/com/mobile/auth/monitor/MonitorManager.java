/*
 * Hands each monitor struct to the manager's own single worker thread as a MonitorReportTask.
 * monitor returns at once, and structs are handled one at a time in the order given. The static
 * accessors expose the reporter and the formatter to code that holds only a manager.
 */
package com.mobile.auth.monitor;

import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.logging.LogFormatter;
import com.mobile.auth.upload.UploadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Formats monitor structs and reports them, with their urgency, through the upload manager. */
public class MonitorManager {
    private final UploadManager reporter;
    private final LogFormatter formatter = new LogFormatter();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MonitorManager(UploadManager reporter) {
        this.reporter = reporter;
    }

    public void monitor(MonitorStruct struct) {
        // The struct is not formatted here; this call only queues it.
        executor.execute(new MonitorReportTask(this, struct));
    }

    public static UploadManager getReporter(MonitorManager manager) {
        return manager.reporter;
    }

    public static LogFormatter getFormatter(MonitorManager manager) {
        return manager.formatter;
    }
}
