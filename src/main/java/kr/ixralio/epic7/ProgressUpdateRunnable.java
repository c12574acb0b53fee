/*
 * Runs on the UI thread for each poll of DownloadProgressThread and redraws the ongoing
 * notification. It works from a snapshot of availability, fraction and text taken on the polling
 * thread.
 */
package kr.ixralio.epic7;

import android.core.R;

/**
 * 프로그레스 업데이트 러너블
 */
class ProgressUpdateRunnable implements Runnable {
    private final DownloadProgressThread owner;
    private final boolean isDownloadable;
    private final double progress;
    private final String downloadingString;

    ProgressUpdateRunnable(DownloadProgressThread owner, boolean isDownloadable,
                           double progress, String downloadingString){
        this.owner = owner;
        this.isDownloadable = isDownloadable;
        this.progress = progress;
        this.downloadingString = downloadingString;
    }

    @Override
    public void run() {
        if(owner.notificationBuilder != null){
            // Both branches keep the bar moving; only the icon and text show whether the network
            // was available.
            if (isDownloadable) {
                owner.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                // The fraction maps to 0–100 and is truncated: 0.257 gives 25.
                owner.notificationBuilder.setProgress(100, (int)(progress * 100), false);
                owner.notificationBuilder.setContentText(downloadingString);
            } else {
                owner.notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
                owner.notificationBuilder.setProgress(100, (int)(progress * 100), false);
                owner.notificationBuilder.setContentText(
                        owner.service.getString(R.string.connection_failed));
            }
            // Same id as the foreground notice, so this replaces it rather than adding another.
            owner.notificationManager.notify(DownloadService.DOWNLOADING_PUSH_ID,
                    owner.notificationBuilder.build());
        }   
    }
}
