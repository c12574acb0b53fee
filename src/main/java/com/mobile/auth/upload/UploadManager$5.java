package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;

class UploadManager$5 implements Runnable {
    final UploadManager manager;

    UploadManager$5(UploadManager manager) {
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
