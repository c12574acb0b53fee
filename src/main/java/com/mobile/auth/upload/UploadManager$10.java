package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.utils.LogUtils;

class UploadManager$10 implements Runnable {
    final UploadManager manager;
    final String[] messages;

    UploadManager$10(UploadManager manager, String[] messages) {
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
