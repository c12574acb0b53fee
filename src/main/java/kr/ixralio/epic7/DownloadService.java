/*
 * A started, unbound Android service that shows the patch download as a foreground notification
 * and hands the polling to a DownloadProgressThread. onStartCommand checks permissions, builds the
 * notification, promotes the service, sets mIsServiceWorking and starts the thread. The thread and
 * its runnables later update or finish the same NotificationCompat.Builder. onDestroy clears the
 * flag, which ends the thread's loop on its next check.
 */
package kr.ixralio.epic7;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.core.R;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class DownloadService extends Service {
    /**
     * Volatile because the progress thread reads it on each pass while the main thread sets and
     * clears it.
     */
    volatile boolean mIsServiceWorking = false;

    /**
     * Notification id of the ongoing progress notice; each update reuses it to replace the same
     * entry.
     */
    public static final int DOWNLOADING_PUSH_ID = 7001;
    /**
     * Request code of the completion alarm given to PushLocal.addPush, so cancelPush with the same
     * code can remove it.
     */
    public static final int DOWNLOADDONE_PUSH_ID = 7002;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 알림권한에 관계없이 서비스는 돌아감.
        int check = ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE);
        // android.permission.FOREGROUND_SERVICE 권한 체크
        if(check == PackageManager.PERMISSION_DENIED || intent == null) {
            stopDownloadService();
            return START_NOT_STICKY;
        }

        // android.permission.ACCESS_NETWORK_STATE 권한 체크.
        boolean checkNetwork = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this, PushLocal.NOTIFICATION_CHANNEL_ID);

        try {
            Notification notification = prepareNotification(builder);
            // If building or promoting fails, the service stops, no thread starts and
            // mIsServiceWorking stays false.
            startForeground(DownloadService.DOWNLOADING_PUSH_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
            stopDownloadService();
            return START_NOT_STICKY;
        }
        mIsServiceWorking = true;

        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Each accepted start command creates its own builder and starts another thread.
        new DownloadProgressThread(DownloadService.this, checkNetwork, connectivityManager, builder, notificationManager).start();


        return START_NOT_STICKY;
    }

    @NonNull
    private Notification prepareNotification(NotificationCompat.Builder builder) {
        PendingIntent pendingIntent;

        // 노티피케이션 눌를 시 다시 실행함.
        Intent intentAction = new Intent(this,AppActivity.class);

        // 노티피케이션 설정.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 for this intent
        // before making a new one; tapping the notice opens AppActivity.
        pendingIntent = PendingIntent.getActivity(this,0,intentAction, flags);

        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_large));
        builder.setSmallIcon(R.drawable.ic_small);
        // The bar stays indeterminate until the first ProgressUpdateRunnable sets a 0–100 value.
        builder.setProgress(1, 0, true);
        builder.setContentIntent(pendingIntent);
        builder.setSilent(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    PushLocal.NOTIFICATION_CHANNEL_ID, "EPIC7", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(PushLocal.NOTIFICATION_CHANNEL_ID);
        } else {
            builder.setPriority(Notification.PRIORITY_LOW);
        }

        Notification notification = builder.build();

        // Posting here shows the notice before startForeground attaches the same id.
        notificationManager.notify(DOWNLOADING_PUSH_ID, notification);

        return notification;
    }

    /**
     * Removes the notification and stops the service; any exception is printed and swallowed, so
     * callers such as onDestroy continue.
     */
    final void stopDownloadService(){
        try{
            // 노티피케이션 down 드로어에서 제거
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDownloadService();
        mIsServiceWorking = false;
    }



}
