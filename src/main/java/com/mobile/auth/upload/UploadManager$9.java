package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.utils.LogUtils;

class UploadManager$9 implements Runnable {
    final UploadManager manager;
    final String[] messages;

    UploadManager$9(UploadManager manager, String[] messages) {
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
