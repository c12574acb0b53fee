/*
 * Checks the static helpers that the engine calls on BaseAppActivity, PushLocal and
 * Cocos2dxActivity, with a fresh AppActivity set up before every test. Tests change device state
 * through Robolectric shadows (connectivity, display rotation, packages, alarms, notifications)
 * and read it back through those helpers. Lifecycle steps on the controller stand for the game
 * moving between background and front. Environment values set with Cocos2dxActivity.setenv are
 * static, so tests that change them set them back at the end.
 */
package kr.ixralio.epic7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The game activity's jobs, called as the engine calls them (static calls) with the host driving the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Rebuilt by launch() before every test; pause().stop() and restart().resume() on it decide
     * whether the game counts as in front in the push and download tests.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private Application app;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs the tasks already queued on the main looper; tests call it before reading effects such
     * as toasts, started intents or notifications that may have been posted instead of done at
     * once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSetsEngineContextAndDeviceEnv() {
        // launch() alone must leave the engine pointing at this activity and must already have
        // exported Build.MODEL and Build.MANUFACTURER under their environment keys.
        assertSame(activity, BaseAppActivity.getMainActivity());
        assertSame(activity, Cocos2dxActivity.getContext());
        assertEquals(Build.MODEL, Cocos2dxActivity.getenv("android.device_id", null));
        assertEquals(Build.MANUFACTURER, Cocos2dxActivity.getenv("android.manufacturer", null));
        assertTrue(BaseAppActivity.isActivityForground());
    }

    @Test
    public void copyToClipboardAndToast() {
        BaseAppActivity.copyToClipboard("gift-code-42");
        BaseAppActivity.toastMessage("hello", true);
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceAndOsInfo() {
        // Changes the JVM default locale, so the expected "KR" and "ko" show that country and
        // language come from the default locale.
        Locale.setDefault(Locale.KOREA);
        assertEquals("KR", BaseAppActivity.getOSCountry());
        assertEquals("ko", BaseAppActivity.getOSLanguage());
        assertEquals(Build.VERSION.SDK_INT, BaseAppActivity.getOSSDKVersion());
        assertEquals(Build.VERSION.RELEASE, BaseAppActivity.getOSVersionString());
        assertEquals(Build.MANUFACTURER, BaseAppActivity.getManufacturer());
        // With no advertising id available the helper gives an empty string, not null.
        assertEquals("", BaseAppActivity.getAdvertisingId());
        assertNotEquals(BaseAppActivity.getRandomUUID(), BaseAppActivity.getRandomUUID());
        // 36 is the length of a UUID's standard text form: 32 hex digits plus 4 hyphens.
        assertEquals(36, BaseAppActivity.getRandomUUID().length());
    }

    @Test
    public void networkStateWifiDataNone() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo data = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo dataOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // The expected results give the order: a connected wifi wins even with mobile data up
        // ("wifi"), mobile data counts next ("data"), and with both disconnected the answer is
        // "disconnected".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, data);
        assertEquals("wifi", BaseAppActivity.getNetworkState());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        assertEquals("data", BaseAppActivity.getNetworkState());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, dataOff);
        assertEquals("disconnected", BaseAppActivity.getNetworkState());
    }

    @Test
    public void orientationNameLockAndUnlock() {
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // Rotation 90 maps to landscape_right and 270 to landscape_left; rotation 0 has no name
        // and gives "".
        display.setRotation(Surface.ROTATION_90);
        assertEquals("landscape_right", BaseAppActivity.getOrientationName());
        display.setRotation(Surface.ROTATION_270);
        assertEquals("landscape_left", BaseAppActivity.getOrientationName());
        display.setRotation(Surface.ROTATION_0);
        assertEquals("", BaseAppActivity.getOrientationName());

        BaseAppActivity.lockDeviceOrientation(true);
        assertTrue(BaseAppActivity.isLockDeviceOrientation());
        // A lock set before going to the background must be applied again when the activity
        // resumes.
        controller.pause().resume();
        assertTrue("relocked after resume", BaseAppActivity.isLockDeviceOrientation());
        BaseAppActivity.lockDeviceOrientation(false);
        assertFalse(BaseAppActivity.isLockDeviceOrientation());
        // Unlocking sets the requested orientation to SENSOR_LANDSCAPE, not to unspecified, so the
        // game stays in landscape and only follows the sensor between its two sides.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void shareImageToChooserAppAndStore() {
        // An empty package name sends the share through the system chooser. The wrapped
        // ACTION_SEND carries a content URI built from the provider authority, the external_files
        // path and the file name, plus the text as EXTRA_TEXT.
        BaseAppActivity.shareImageOnApp("Title", "Text", "shot.png", "");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.obvanix.yjqy.provider/external_files/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));

        // Registering an installed package makes the same call target it directly with
        // ACTION_SEND; a package that is not installed instead opens its market details page.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.chat";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(installed);
        BaseAppActivity.shareImageOnApp("Title", "Text", "shot.png", "com.example.chat");
        idle();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.example.chat", direct.getPackage());

        BaseAppActivity.shareImageOnApp("Title", "Text", "shot.png", "com.example.missing");
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.missing", store.getDataString());
    }

    @Test
    public void resourceHelpersAndPackageEnvironment() {
        // An unknown resource name yields 0 rather than an exception; getResourceString looks the
        // string up by name.
        assertNotEquals(0, BaseAppActivity.getResourceIdentifier(activity, "ic_small", "drawable"));
        assertEquals(0, BaseAppActivity.getResourceIdentifier(activity, "no_such_icon", "drawable"));
        assertEquals("Download complete", BaseAppActivity.getResourceString(activity, "download_complete"));
        assertFalse(BaseAppActivity.hasApplicationFlag(activity, ApplicationInfo.FLAG_SYSTEM));

        // "0" comes from packenv.ini in the package; a key the file lacks returns the default
        // passed in.
        assertEquals("0", activity.getPackageEnvironment("zlong.debug", "x"));
        assertEquals("fallback", activity.getPackageEnvironment("not.in.file", "fallback"));
        // A value set with setenv overrides the file. It is put back to "0" afterwards because the
        // environment is static and would otherwise carry into later tests.
        Cocos2dxActivity.setenv("zlong.debug", "1");
        assertEquals("env wins over packenv.ini", "1", activity.getPackageEnvironment("zlong.debug", "x"));
        Cocos2dxActivity.setenv("zlong.debug", "0");
    }

    @Test
    public void localPushAlarmReceiverNotificationAndTap() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Schedules push code 11 for 60 s ahead; the 55 000 ms bound leaves 5 s of slack for the
        // time between scheduling and this check.
        PushLocal.addPush(11, 60, "Stamina", "Your stamina is full", "stamina");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 55_000);
        // Firing the alarm while the activity is resumed must not post any notification.
        alarms.fireAlarm(alarm);
        idle();
        assertEquals("no notification while the game is in front", 0, shadowOf(nm).size());

        // In the background, adding code 11 again replaces the earlier push, so the fired alarm
        // shows "Energy"; the notification is read back under id 1.
        controller.pause().stop();
        PushLocal.addPush(11, 60, "Energy", "Your energy is full", "stamina");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("the same code carries the new text", "Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));

        // The tap intent targets AppActivity; delivering it with newIntent and bringing the
        // activity back to the front makes the push's data "stamina" readable through getPushData.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap).restart().resume();
        assertEquals("stamina", PushLocal.getPushData());

        // cancelPush returns how many pushes it removed: 1 the first time, then 0 once code 11 is
        // gone.
        assertEquals(1, PushLocal.cancelPush(11));
        assertEquals(0, PushLocal.cancelPush(11));
    }

    @Test
    public void backgroundPatchDownloadNotifiesProgressAndCompletion() throws Exception {
        // The patch.* values describe a running download with extraction at 10 of 10; with these
        // permissions granted, the test expects going to the background to start DownloadService.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.ACCESS_NETWORK_STATE);
        Cocos2dxActivity.setenv("patch.status", "downloading");
        Cocos2dxActivity.setenv("patch.extract_complete", "10");
        Cocos2dxActivity.setenv("patch.extract_total", "10");
        controller.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());

        // The service is built from the exact intent the activity started and given one start
        // command. Its progress is then polled, up to 50 rounds of 100 ms, until the downloading
        // notification reads "Download complete".
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        String text = null;
        for (int i = 0; i < 50 && !"Download complete".equals(text); i++) {
            Thread.sleep(100);
            idle();
            Notification n = shadowOf(nm).getNotification(DownloadService.DOWNLOADING_PUSH_ID);
            text = n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
        }
        assertEquals("Download complete", text);
        // On completion the service stops itself, detaches its foreground notification while
        // leaving it shown and schedules a completion push, cancelled here so it does not linger.
        assertTrue("the finished download stops its service", shadowOf(service).isStoppedBySelf());
        assertFalse("and leaves the notice", shadowOf(service).isLastForegroundNotificationAttached());
        assertNotNull("completion push scheduled", alarms.peekNextScheduledAlarm());
        assertEquals(1, PushLocal.cancelPush(DownloadService.DOWNLOADDONE_PUSH_ID));
        service.onDestroy();

        // With download at 5 of 10, returning to the front must not stop the service and the next
        // background step must not start a second one; at 10 of 10 the return to the front stops
        // it.
        Cocos2dxActivity.setenv("patch.download_complete", "5");
        Cocos2dxActivity.setenv("patch.download_total", "10");
        controller.restart().resume();
        assertNull("not stopped before 100%", shadowOf(app).getNextStoppedService());
        controller.pause().stop();
        assertNull("started only once", shadowOf(app).getNextStartedService());
        Cocos2dxActivity.setenv("patch.download_complete", "10");
        controller.restart().resume();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Clears the status so later tests do not see a download in progress.
        Cocos2dxActivity.setenv("patch.status", "");
    }

    @Test
    public void multiWindowFlagFollowsModeAndResetsOnDestroy() {
        // The multi-window flag is static and would outlive the activity; destroy must reset it to
        // false.
        activity.onMultiWindowModeChanged(true, new Configuration());
        assertTrue(BaseAppActivity.isMultiWindowMode());
        controller.pause().stop().destroy();
        assertFalse(BaseAppActivity.isMultiWindowMode());
    }
}
