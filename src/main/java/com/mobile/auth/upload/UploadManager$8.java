package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.logging.LogFormatter;
import com.mobile.auth.logging.LogSink;
import com.mobile.auth.logging.UploadStorage;
import com.nirvana.tools.logger.ACMLogger;
import com.nirvana.tools.logger.ACMMonitor;

class UploadManager$8 implements Runnable {
    final UploadManager manager;
    final Context context;

    UploadManager$8(UploadManager manager, Context context) {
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
