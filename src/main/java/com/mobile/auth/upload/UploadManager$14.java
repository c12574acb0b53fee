package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;

class UploadManager$14 implements Runnable {
    final UploadManager manager;
    final long startTime;
    final long endTime;
    final int type;

    UploadManager$14(UploadManager manager, long startTime, long endTime, int type) {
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
