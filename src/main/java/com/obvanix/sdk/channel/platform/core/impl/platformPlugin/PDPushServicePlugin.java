package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * The SDK's push plug-in, started by PDBaseApplication: it creates the notification channel that
 * platform pushes are shown in.
 */
public class PDPushServicePlugin {
    public static final String PUSH_CHANNEL_ID = "pd_push";

    public static void onPushInitApplication(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) application.getSystemService(Application.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                    application.getApplicationInfo().loadLabel(application.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
