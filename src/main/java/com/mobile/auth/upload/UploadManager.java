package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.logging.LogFormatter;
import com.mobile.auth.logging.LogSink;
import com.mobile.auth.logging.UploadStorage;
import com.nirvana.tools.logger.ACMLogger;
import com.nirvana.tools.logger.ACMMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs every log, monitor and upload step in order on one worker thread. Its tasks are the
 * classes UploadManager$1..$14, so this class declares no anonymous classes of its own.
 */
public class UploadManager implements ThreadFactory {
    final ExecutorService executor = Executors.newSingleThreadExecutor(this);
    private final LogFormatter recordFactory = new LogFormatter();
    private volatile boolean demoted;
    private UploadStorage uploadStorage;
    private LogSink logSink;
    private ACMLogger logger;
    private ACMMonitor monitor;

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "auth-upload");
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(new UploadManager$1(this));
        return thread;
    }

    /** Builds the storage, sink, logger and monitor; call once before the rest. */
    public void init(Context context) {
        executor.execute(new UploadManager$8(this, context));
    }

    /** Takes the limits of an upload answer. */
    public void setUploadResponse(UploadRB response) {
        executor.execute(new UploadManager$2(this, response));
    }

    /** Takes the demotion, upload switches and limits of a config rule. */
    public void setConfigRule(ConfigRule rule) {
        executor.execute(new UploadManager$3(this, rule));
    }

    public void uploadManual() {
        executor.execute(new UploadManager$4(this));
    }

    public void monitorUploadFailed() {
        executor.execute(new UploadManager$5(this));
    }

    public void loggerUploadFailed() {
        executor.execute(new UploadManager$6(this));
    }

    /** Logs the content locally and caches it in the monitor with its urgency. */
    public void report(String content, int urgency) {
        executor.execute(new UploadManager$7(this, content, urgency));
    }

    public void log(String... messages) {
        executor.execute(new UploadManager$9(this, messages));
    }

    public void logDebug(String... messages) {
        executor.execute(new UploadManager$10(this, messages));
    }

    public void logWarning(String... messages) {
        executor.execute(new UploadManager$11(this, messages));
    }

    public void logError(String... messages) {
        executor.execute(new UploadManager$12(this, messages));
    }

    public void logCrash(String... messages) {
        executor.execute(new UploadManager$13(this, messages));
    }

    /** Uploads the log records made between the two times, tagged with type. */
    public void uploadLog(long startTime, long endTime, int type) {
        executor.execute(new UploadManager$14(this, startTime, endTime, type));
    }

    static String buildMessage(UploadManager manager, String[] messages) {
        StringBuilder builder = new StringBuilder();
        for (String message : messages) builder.append(message);
        return builder.toString();
    }

    static boolean isDemoted(UploadManager manager) {
        return manager.demoted;
    }

    static void setDemoted(UploadManager manager, boolean demoted) {
        manager.demoted = demoted;
    }

    static LogFormatter getRecordFactory(UploadManager manager) {
        return manager.recordFactory;
    }

    static UploadStorage getUploadStorage(UploadManager manager) {
        return manager.uploadStorage;
    }

    static void setUploadStorage(UploadManager manager, UploadStorage uploadStorage) {
        manager.uploadStorage = uploadStorage;
    }

    static LogSink getLogSink(UploadManager manager) {
        return manager.logSink;
    }

    static void setLogSink(UploadManager manager, LogSink logSink) {
        manager.logSink = logSink;
    }

    static ACMLogger getLogger(UploadManager manager) {
        return manager.logger;
    }

    static void setLogger(UploadManager manager, ACMLogger logger) {
        manager.logger = logger;
    }

    static ACMMonitor getMonitor(UploadManager manager) {
        return manager.monitor;
    }

    static void setMonitor(UploadManager manager, ACMMonitor monitor) {
        manager.monitor = monitor;
    }
}
