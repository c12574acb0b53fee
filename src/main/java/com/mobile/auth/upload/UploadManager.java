package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.LimitedInfo;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.logging.LogFormatter;
import com.mobile.auth.logging.LogSink;
import com.mobile.auth.logging.UploadStorage;
import com.nirvana.tools.logger.ACMLogger;
import com.nirvana.tools.logger.ACMMonitor;
import com.nirvana.tools.logger.model.ACMLimitConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs every log, monitor and upload step in order on one worker thread, each as one of the tasks
 * below.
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
        thread.setUncaughtExceptionHandler(new SilentExceptionHandler(this));
        return thread;
    }

    /** Builds the storage, sink, logger and monitor; call once before the rest. */
    public void init(Context context) {
        executor.execute(new InitTask(this, context));
    }

    /** Takes the limits of an upload answer. */
    public void setUploadResponse(UploadRB response) {
        executor.execute(new UploadResponseTask(this, response));
    }

    /** Takes the demotion, upload switches and limits of a config rule. */
    public void setConfigRule(ConfigRule rule) {
        executor.execute(new ConfigRuleTask(this, rule));
    }

    public void uploadManual() {
        executor.execute(new UploadManualTask(this));
    }

    public void monitorUploadFailed() {
        executor.execute(new MonitorUploadFailedTask(this));
    }

    public void loggerUploadFailed() {
        executor.execute(new LoggerUploadFailedTask(this));
    }

    /** Logs the content locally and caches it in the monitor with its urgency. */
    public void report(String content, int urgency) {
        executor.execute(new ReportTask(this, content, urgency));
    }

    public void log(String... messages) {
        executor.execute(new LogTask(this, messages));
    }

    public void logDebug(String... messages) {
        executor.execute(new LogDebugTask(this, messages));
    }

    public void logWarning(String... messages) {
        executor.execute(new LogWarningTask(this, messages));
    }

    public void logError(String... messages) {
        executor.execute(new LogErrorTask(this, messages));
    }

    public void logCrash(String... messages) {
        executor.execute(new LogCrashTask(this, messages));
    }

    /** Uploads the log records made between the two times, tagged with type. */
    public void uploadLog(long startTime, long endTime, int type) {
        executor.execute(new UploadLogTask(this, startTime, endTime, type));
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

    // Swallows uncaught exceptions of the worker thread.
    static class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {
        final UploadManager manager;

        SilentExceptionHandler(UploadManager manager) {
            this.manager = manager;
        }

        /**
         * Empty body: nothing is logged or rethrown here.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
        }
    }

    static class UploadResponseTask implements Runnable {
        final UploadManager manager;
        final UploadRB uploadResponse;

        UploadResponseTask(UploadManager manager, UploadRB uploadResponse) {
            this.manager = manager;
            this.uploadResponse = uploadResponse;
        }

        @Override
        public void run() {
            try {
                // Every link of the response chain must be non-null. If any link is missing, neither
                // limit config changes.
                if ((this.uploadResponse != null)
                        && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response() != null)
                        && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult() != null)
                        && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult().getModule() != null)
                        && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult().getModule().getLimited_info() != null)) {
                    LimitedInfo limitedInfo = this.uploadResponse
                            .getAlibaba_aliqin_psc_info_upload_response().getResult()
                            .getModule().getLimited_info();
                    // Only the exact, case-sensitive text "true" sets the limit flag. Null or any
                    // other value means not limited.
                    ACMLimitConfig limitConfig = ACMLimitConfig
                            .newACMLimitConfig()
                            .isLimited(
                                    "true".equals(limitedInfo.getIs_limited()))
                            .limitCount(limitedInfo.getLimit_count())
                            .limitHours(limitedInfo.getLimit_time_hour()).build();
                    // The monitor and the logger receive the same config instance.
                    UploadManager.getMonitor(this.manager).setLimitConfig(limitConfig);
                    UploadManager.getLogger(this.manager).setLimitConfig(limitConfig);
                }
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class ConfigRuleTask implements Runnable {
        final UploadManager manager;
        final ConfigRule configRule;

        ConfigRuleTask(UploadManager manager, ConfigRule configRule) {
            this.manager = manager;
            this.configRule = configRule;
        }

        @Override
        public void run() {
            try {
                // Without an sls part, the demotion state, the upload switches and the limits all stay
                // as they were.
                if ((this.configRule != null) && (this.configRule.getSls() != null)) {
                    ACMLimitConfig limitConfig = ACMLimitConfig
                            .newACMLimitConfig()
                            .isLimited(
                                    "true".equals(this.configRule.getSls().getIs_limited()))
                            .limitCount(this.configRule.getSls().getLimit_count())
                            .limitHours(this.configRule.getSls().getLimit_time_hour()).build();
                    // Either flag equal to exactly "true" demotes.
                    if (("true".equals(this.configRule.getIs_sls_demoted()))
                            || ("true".equals(this.configRule.getIs_demoted())))
                        UploadManager.setDemoted(this.manager, true);
                    else {
                        // Demotion is cleared explicitly, so a later rule can lift it.
                        UploadManager.setDemoted(this.manager, false);
                    }
                    // Uploading stays off while logging is demoted.
                    if (UploadManager.isDemoted(this.manager)) {
                        UploadManager.getMonitor(this.manager).setUploadEnabled(false);
                        UploadManager.getLogger(this.manager).setUploadEnabled(false);
                    } else {
                        UploadManager.getMonitor(this.manager).setUploadEnabled(true);
                        UploadManager.getLogger(this.manager).setUploadEnabled(true);
                    }
                    // The limits are applied even while demoted.
                    UploadManager.getMonitor(this.manager).setLimitConfig(limitConfig);
                    UploadManager.getLogger(this.manager).setLimitConfig(limitConfig);
                }
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class UploadManualTask implements Runnable {
        final UploadManager manager;

        UploadManualTask(UploadManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                // While demoted, no manual upload is started.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getMonitor(this.manager).uploadManual();
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class MonitorUploadFailedTask implements Runnable {
        final UploadManager manager;

        MonitorUploadFailedTask(UploadManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                // While demoted, the monitor is not told of the failure.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getMonitor(this.manager).uploadFailed();
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LoggerUploadFailedTask implements Runnable {
        final UploadManager manager;

        LoggerUploadFailedTask(UploadManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                // While demoted, the logger is not told of the failure.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).uploadFailed();
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class ReportTask implements Runnable {
        final UploadManager manager;
        final String content;
        final int urgency;

        ReportTask(UploadManager manager, String content, int urgency) {
            this.manager = manager;
            this.content = content;
            this.urgency = urgency;
        }

        @Override
        public void run() {
            try {
                // The content is always logged locally first. With urgency 3, for example, the pieces
                // are "CacheMonitor:", the content, "\n Urgency " and "3".
                this.manager.log(new String[] { "CacheMonitor:",
                        this.content, "\n Urgency ", String.valueOf(this.urgency) });
                // Only the monitor call is skipped while demoted.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getMonitor(this.manager).monitor(this.content, this.urgency);
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class InitTask implements Runnable {
        final UploadManager manager;
        final Context context;

        InitTask(UploadManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // Order matters here: the storage and the sink must exist before the logger and the
                // monitor are built on them.
                UploadManager.setUploadStorage(this.manager, new UploadStorage());

                // A single formatter instance is shared by the storage and the sink.
                LogFormatter formatter = new LogFormatter();
                UploadManager.getUploadStorage(this.manager).setFormatter(formatter);
                UploadManager.setLogSink(this.manager, new LogSink());
                UploadManager.getLogSink(this.manager).setFormatter(formatter);

                // If any step throws, the fields after it stay unset.
                UploadManager.setLogger(this.manager, new ACMLogger(this.context,
                        UploadManager.getUploadStorage(this.manager)));
                UploadManager.setMonitor(this.manager, new ACMMonitor(this.context,
                        UploadManager.getLogSink(this.manager)));
                UploadManager.getMonitor(this.manager).setUploadType(1);
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LogTask implements Runnable {
        final UploadManager manager;
        final String[] messages;

        LogTask(UploadManager manager, String[] messages) {
            this.manager = manager;
            this.messages = messages;
        }

        @Override
        public void run() {
            try {
                String str = UploadManager.buildMessage(this.manager, this.messages);
                LogUtils.info(str);

                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).info(UploadManager.getRecordFactory(this.manager).create(str, 3));
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LogDebugTask implements Runnable {
        final UploadManager manager;
        final String[] messages;

        LogDebugTask(UploadManager manager, String[] messages) {
            this.manager = manager;
            this.messages = messages;
        }

        @Override
        public void run() {
            try {
                String str = UploadManager.buildMessage(this.manager, this.messages);
                // Local output happens even while demoted; only the record for the upload logger is
                // skipped.
                LogUtils.debug(str);
                // The demotion flag is read when this task runs, not when it was queued.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).debug(UploadManager.getRecordFactory(this.manager).create(str, 2));
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LogWarningTask implements Runnable {
        final UploadManager manager;
        final String[] messages;

        LogWarningTask(UploadManager manager, String[] messages) {
            this.manager = manager;
            this.messages = messages;
        }

        @Override
        public void run() {
            try {
                String str = UploadManager.buildMessage(this.manager, this.messages);
                // Local output happens even while demoted; only the record for the upload logger is
                // skipped.
                LogUtils.warning(str);
                // The demotion flag is read when this task runs, not when it was queued.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).warning(UploadManager.getRecordFactory(this.manager).create(str, 4));
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LogErrorTask implements Runnable {
        final UploadManager manager;
        final String[] messages;

        LogErrorTask(UploadManager manager, String[] messages) {
            this.manager = manager;
            this.messages = messages;
        }

        @Override
        public void run() {
            try {
                String str = UploadManager.buildMessage(this.manager, this.messages);
                // Local output happens even while demoted; only the record for the upload logger is
                // skipped.
                LogUtils.error(str);
                // The demotion flag is read when this task runs, not when it was queued.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).error(UploadManager.getRecordFactory(this.manager).create(str, 5));
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class LogCrashTask implements Runnable {
        final UploadManager manager;
        final String[] messages;

        LogCrashTask(UploadManager manager, String[] messages) {
            this.manager = manager;
            this.messages = messages;
        }

        @Override
        public void run() {
            try {
                String str = UploadManager.buildMessage(this.manager, this.messages);
                // Local output goes through error, but the logger receives the record through crash.
                LogUtils.error(str);
                // Skipped while demoted; the demotion flag is read when this task runs.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).crash(UploadManager.getRecordFactory(this.manager).create(str, 6));
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    static class UploadLogTask implements Runnable {
        final UploadManager manager;
        final long startTime;
        final long endTime;
        final int type;

        UploadLogTask(UploadManager manager, long startTime, long endTime, int type) {
            this.manager = manager;
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                // While demoted, nothing is uploaded for this time range and type, and no other effect
                // occurs.
                if (!UploadManager.isDemoted(this.manager))
                    UploadManager.getLogger(this.manager).uploadLog(this.startTime, this.endTime, this.type);
            } catch (Throwable e) {
                try {
                    ExceptionHandler.handle(e);
                } catch (Throwable e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }
}
