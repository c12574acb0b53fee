/*
 * Runs on the UI thread once the progress thread sees the patch finish. It turns the ongoing
 * download notification into a finished one and schedules a later reminder push through
 * PushLocal.addPush. Then it takes the service out of the foreground and stops it. It reads the
 * builder and service through its DownloadProgressThread owner.
 */
package kr.ixralio.epic7;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.core.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 다운로드 완료 후 러너블
 */
class CompletionNotifyRunnable implements Runnable{
    private final DownloadProgressThread owner;
    CompletionNotifyRunnable(DownloadProgressThread owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        if(owner.notificationBuilder != null){
            owner.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            owner.notificationBuilder.setContentText(
                    owner.service.getString(R.string.download_complete));
            NotificationManager notificationManager = (NotificationManager)
                    owner.service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(DownloadService.DOWNLOADING_PUSH_ID,
                    owner.notificationBuilder.build());

            // The default delay is 60*60*24 = 86400 seconds, one day; the app.download.push.secs
            // setting can replace it.
            int pushSecs = 60 * 60 * 24;
            String push_secs = Cocos2dxActivity.getenv("app.download.push.secs", "");
            if (push_secs != "") {
                try {
                    // A value that parseInt rejects, such as "1h", leaves the one-day default in
                    // place.
                    pushSecs = Integer.parseInt(push_secs);
                } catch (NumberFormatException e) {
                }
            }

            PushLocal.addPush(
                    DownloadService.DOWNLOADDONE_PUSH_ID,
                    pushSecs,
                    "",
                    owner.service.getString(R.string.download_complete_notice),
                    ""
            );
            // Done: the service leaves the foreground, keeping the notice, and stops.
            owner.service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            owner.service.stopSelf();
        }
    }
};
