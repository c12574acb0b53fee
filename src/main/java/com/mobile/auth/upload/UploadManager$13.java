package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.utils.LogUtils;

class UploadManager$13 implements Runnable {
    final UploadManager manager;
    final String[] messages;

    UploadManager$13(UploadManager manager, String[] messages) {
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
