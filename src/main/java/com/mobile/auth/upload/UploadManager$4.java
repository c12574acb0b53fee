package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;

class UploadManager$4 implements Runnable {
    final UploadManager manager;

    UploadManager$4(UploadManager manager) {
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
