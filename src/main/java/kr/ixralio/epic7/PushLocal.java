/*
 * Local push helper. addPush schedules an exact alarm that broadcasts to Receiver with the title,
 * message and data as extras, and cancelPush removes such an alarm by its request code. notifyPush
 * shows the notification itself unless the app is in front. notifyPush holds a static partial wake
 * lock only while it runs and releases it in finally. A static string carries push data between
 * setPushLocalData and getPushData.
 */
package kr.ixralio.epic7;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PushLocal {
    /**
     * Channel id shared with the progress notification in DownloadService, so both notices use one
     * channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Incremented before each notifyPush, so the first notification uses 3214 and each later one
     * gets a new PendingIntent instead of reusing an earlier one.
     */
    private static int gPendingIntentRequestCode = 3213;

    private static String pushLocalData;

    private static PowerManager.WakeLock sCpuWakeLock;

    private static void acquireCpuWakeLock(Context context) {
        // Keeps one acquire per release, since releaseCpuLock releases once and then forgets the
        // lock.
        if (sCpuWakeLock != null) {
            return;
        }

        PowerManager powermanager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = powermanager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "epic7");
        sCpuWakeLock.acquire();
    }

    private static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    public static void notifyPush(Context context, String title, String msg, String data) {

        // Do not push if application is in-front.
        boolean willSendNotification = true;
        try {
            if (BaseAppActivity.isActivityForground()) {
                willSendNotification = false;
            }
        } catch (Exception e) {
            // If the foreground check throws, the push is still shown.
            willSendNotification = true;
        }

        if (!willSendNotification) {
            return;
        }

        try {
            acquireCpuWakeLock(context);

            Intent resultIntent = new Intent(context, AppActivity.class);
            // Tapping reuses an AppActivity already at the top of the stack instead of starting
            // another, and passes the data in push_local_data.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.putExtra("push_local_data", data);

            // Request Instance ID는 이전 pending intent와 구분을 위해 필요
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ++gPendingIntentRequestCode,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);

            int id = BaseAppActivity.getResourceIdentifier(context, "ic_large", "drawable");

            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), id));
            builder.setSmallIcon(BaseAppActivity.getResourceIdentifier(context, "ic_small", "drawable"));

            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            // Sound and vibration defaults apply below Android 8; from 8 on, the channel settings
            // govern.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(resultPendingIntent);

            // 26 lower...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "EPIC7", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{
                        100, 200, 300, 400, 500, 400, 300, 200, 400
                });
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                // Fixed id 1: each new local push replaces the one before it in the drawer.
                notificationManager.notify(1, builder.build());
            } else {
                builder.setPriority(Notification.PRIORITY_MAX);
                notificationManager.notify(1, builder.build());
            }
        } finally {
            releaseCpuLock();
        }
    }

    public static void addPush(int requestCode, int delaySec, String title, String msg, String data) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), Receiver.class);
        intent.putExtra("push_local", "push_local");
        intent.putExtra("push_local_title", title);
        intent.putExtra("push_local_msg", msg);
        intent.putExtra("push_local_data", data);
        // FLAG_UPDATE_CURRENT gives an existing PendingIntent for this code the new extras.
        PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxActivity.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over into minutes, hours and days, so large delays work.
        calendar.add(Calendar.SECOND, delaySec);

        AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and AllowWhileIdle lets the alarm
        // fire in Doze. Example: delaySec 86400 at 09:00 fires at 09:00 the next day.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    public static int cancelPush(int requestCode) {
        Intent intent = new Intent(Cocos2dxActivity.getContext(), Receiver.class);
        // This intent has no extras, yet it matches the one from addPush because PendingIntent
        // matching ignores extras. FLAG_NO_CREATE returns null when no such intent exists for this
        // code.
        PendingIntent sender = PendingIntent.getBroadcast(Cocos2dxActivity.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
            sender.cancel();
            // Returns 1 when something was cancelled, and 0 when nothing was scheduled under this
            // code.
            return 1;
        }

        return 0;
    }

    /**
     * Plain static field with no synchronization; the last value set wins.
     */
    public static void setPushLocalData(String data) {
        pushLocalData = data;
    }

    public static String getPushData() {
        return pushLocalData;
    }
}
