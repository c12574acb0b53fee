package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;

class UploadManager$7 implements Runnable {
    final UploadManager manager;
    final String content;
    final int urgency;

    UploadManager$7(UploadManager manager, String content, int urgency) {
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
