package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;

class UploadManager$6 implements Runnable {
    final UploadManager manager;

    UploadManager$6(UploadManager manager) {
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
