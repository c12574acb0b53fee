/*
 * Hosts a Cocos2d-x game activity and offers static helpers, marked @Keep so code shrinking leaves
 * them in place, for device info, clipboard, toasts, sharing and orientation. onCreate stores the
 * instance in the static _mainContext, and most helpers reach the activity through it or through
 * Cocos2dxActivity.getContext(). The lifecycle callbacks keep static flags for foreground,
 * multi-window and download-service state. On onStop, DownloadService is started when the
 * environment value patch.status is "downloading". It is stopped again on onResume once the
 * download counters show completion, and on onDestroy. Push data that arrives in launch or new
 * intents is handed to PushLocal.
 */
package kr.ixralio.epic7;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.fmod.FMOD;

public class BaseAppActivity extends Cocos2dxActivity {
    static {
        // Loads the FMOD native libraries when the class loads, before FMOD.init runs in onCreate.
        // UnsatisfiedLinkError is swallowed so that class loading carries on when a library cannot
        // be loaded.
        try {
            System.loadLibrary("fmod");
            System.loadLibrary("fmodstudio");
        }
        catch(UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Set by the multi-window callbacks and cleared in onDestroy; startBackgroundDownload returns
     * early while it is true.
     */
    protected static boolean _isMultiWindowMode = false;
    /**
     * True between onStart and onStop.
     */
    protected static boolean _isForground = false;
    /**
     * Assigned at the start of onCreate. getNetworkState null-checks it, but copyToClipboard,
     * shareImageOnApp and toastMessage cast and use it directly, so they expect onCreate to have
     * run.
     */
    protected static Activity _mainContext = null;
    /**
     * Records that DownloadService was requested, so starts and stops are each issued once until
     * the flag flips back.
     */
    private static boolean _startDownloadService = false;
    /**
     * Lazily filled by getPackageEnvironment and shared by all instances, so packenv.ini is read
     * at most once per process.
     */
    static Properties _packenv = null;

    /**
     * Registered at construction because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    protected ActivityResultLauncher<String> reqeustPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
        } else {
        }
    });

    @Keep
    public static void copyToClipboard(String value) {
        AppActivity mainActivity = (AppActivity) getMainActivity();
        // The clipboard work is posted to the UI thread of the main activity.
        mainActivity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager)Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // clearPrimaryClip exists only from API 28, so older devices just overwrite the clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clipboard.clearPrimaryClip();
            }
            ClipData clip = ClipData.newPlainText("clip_board", value);
            clipboard.setPrimaryClip(clip);
        });
    }

    @Keep
    public static String getAdvertisingId() {
        String advertId = "";
        return advertId;
    }


    public static Activity getMainActivity() {
        return _mainContext;
    }

    @Keep
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Keep
    public static String getNetworkState() {
        BaseAppActivity activity = (BaseAppActivity) getMainActivity();
        if (activity == null) {
            return "disconnected";
        }

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data connected reports
        // "wifi".
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return "wifi";
        }

        info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return "data";
        }
        return "disconnected";
    }
    @Keep
    public static String getOSCountry() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    @Keep
    public static String getOSLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    @Keep
    public static int getOSSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Keep
    public static String getOSVersionString() {
        return Build.VERSION.RELEASE;
    }

    @Keep
    public static String getOrientationName() {
        // Uses the Cocos2d-x context, not _mainContext, and returns an empty string when it is
        // null.
        BaseAppActivity activity = (BaseAppActivity) getContext();
        if (activity == null) {
            return "";
        }

        // Only ROTATION_90 and ROTATION_270 get names; ROTATION_0 and ROTATION_180 fall through to
        // the empty string.
        switch (activity.getCurrentDisplayRotation()) {
        case Surface.ROTATION_90:
            return "landscape_right";

        case Surface.ROTATION_270:
            return "landscape_left";
        }
        return "";
    }

    @Keep
    public static String getRandomUUID() {
        return java.util.UUID.randomUUID().toString();
    }
    
    public static int getResourceIdentifier(Context context, String resName, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return context.getResources().getIdentifier(resName, defType, context.getPackageName());
    }

    public static String getResourceString(Context context, String resName, Object... formatArgs) {
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return context.getResources().getString(resId, formatArgs);
    }

    /**
     * Tests a bit mask against ApplicationInfo.flags: any set bit shared with flag gives true. A
     * failed package lookup gives false.
     */
    public static boolean hasApplicationFlag(Context context, int flag) {
        boolean hasFlag = false;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((ai.flags & flag) != 0) {
                hasFlag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return hasFlag;
    }

    public static boolean isActivityForground() {
        return _isForground;
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
           // Only whether the lookup throws NameNotFoundException matters; the returned
           // PackageInfo is discarded.
           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
           installed = true;
        } catch (PackageManager.NameNotFoundException e) {
           installed = false;
        }

        return installed;
    }

    @Keep
    public static boolean isLockDeviceOrientation() {
        BaseAppActivity activity = (BaseAppActivity) getContext();
        if (activity == null) {
            return false;
        }
        
        // True only for SCREEN_ORIENTATION_LOCKED; any other requested orientation, including
        // sensor landscape, counts as unlocked.
        return (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static boolean isMultiWindowMode() {
        return _isMultiWindowMode;
    }

    @Keep
    public static void lockDeviceOrientation(boolean isLock) {
        BaseAppActivity activity = (BaseAppActivity) getContext();
        if (activity == null) {
            return;
        }
        
        if (isLock) {
            // LOCKED keeps the current rotation. Unlocking goes back to sensor landscape, where
            // both landscape directions are allowed.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Keep
    public static void shareImageOnApp(String title, String text, String image, String packageName) {
        AppActivity activity = (AppActivity) getMainActivity();
        activity.runOnUiThread(() -> {
            // image is a path relative to the app-specific external files directory. It is exposed
            // through the FileProvider authority "<package>.provider".
            File newFile   = new File(activity.getExternalFilesDir(null), image);
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType( "image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            try {
            
                if (packageName == null || packageName.isEmpty()) {
                    activity.startActivity(Intent.createChooser(shareIntent, title));
                }
                else {
                    if (isAppInstalled(activity, packageName)) {
                        shareIntent.setPackage(packageName);
                        activity.startActivity(shareIntent);
                    }
                    else {
                        String urlString = "market://details?id="+packageName;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                        activity.startActivity(intent);
                    }
                }
            }
            catch (ActivityNotFoundException ex) {
            }
        });
    }

    
    private static void startBackgroundDownload() {
        // Runs from onStop. It starts the service only when none was requested yet, the API level
        // is at least 28, patch.status is "downloading" and the activity is not in multi-window
        // mode.
        if (_startDownloadService) {
            return;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        
        String patch_state = Cocos2dxActivity.getenv("patch.status", "");
        
        if (_startDownloadService) {
            return;
        }
        
        if (!patch_state.equals("downloading")) {
            return;
        }
        
        if (_isMultiWindowMode) {
            return;
        }
        
        Intent intent = new Intent(_mainContext, DownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                _mainContext.startForegroundService(intent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag is set after the attempt whether or not startForegroundService threw, so later
        // calls return early until it is cleared.
        _startDownloadService = true;
    }
    
    private static void stopBackgroundDownload() {
        // Mirrors startBackgroundDownload. It does nothing unless a start was recorded or on API
        // levels below 28, and it clears the flag afterwards.
        if (!_startDownloadService) {
            return;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        
        Intent intent = new Intent(_mainContext, DownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                _mainContext.stopService(intent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        _startDownloadService = false;
    }
    
    @Keep
    public static void toastMessage(String message, boolean isLong) {
        BaseAppActivity activity = (BaseAppActivity) getMainActivity();
        // The Toast is created and shown on the UI thread, from a lambda that can run later than
        // this call.
        activity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(getMainActivity(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    protected String getPackageEnvironment(String key, String defaultValue) {
        // Reads packenv.ini once. loadDebugPackageEnvironment never returns null, so getProperty
        // always has an object to query.
        if (_packenv == null) {
            _packenv = loadDebugPackageEnvironment("packenv.ini");
        }
        // The packenv.ini value, or defaultValue when the key is absent there, is passed as the
        // fallback argument to Cocos2dxActivity.getenv for the same key.
        return Cocos2dxActivity.getenv(key, _packenv.getProperty(key, defaultValue));
    }

    protected Properties loadDebugPackageEnvironment(String filePath) {
        Properties pack = new Properties();
        try {
            AssetManager assetManager = getApplicationContext().getAssets();
            // Reads the asset as UTF-8 properties. A missing or unreadable file leaves pack empty,
            // so every lookup falls back to the caller's default.
            Reader reader = new InputStreamReader(assetManager.open(filePath, AssetManager.ACCESS_BUFFER), "UTF-8");
            try {
                pack.load(reader);
            }
            finally {
                // Closing in finally releases the asset stream even when load throws.
                reader.close();
            }
        }
        catch (IOException e) {
        }
        return pack;
    }
    
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Assigned before super.onCreate so that static helpers reached during the Cocos2d-x setup
        // already find this activity.
        _mainContext = this;

        super.onCreate(savedInstanceState);
        // FMOD is initialised after super.onCreate, once the native libraries from the static
        // block are in place.
        FMOD.init(this);

        String push_local_data = getIntent().getStringExtra("push_local_data");
        if (push_local_data != null) {
            PushLocal.setPushLocalData(push_local_data);
        }

        // The device model is stored under android.device_id, with an empty string when
        // Build.MODEL is null.
        if (Build.MODEL == null) {
            Cocos2dxActivity.setenv("android.device_id", "");
        }
        else {
            Cocos2dxActivity.setenv("android.device_id", Build.MODEL);
        }

        Cocos2dxActivity.setenv("android.manufacturer", Build.MANUFACTURER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Video is stopped after super.onDestroy, with the same -1 argument that onPause and
        // onResume use.
        Cocos2dxVideoHelper.stopVideo(-1);

        _isMultiWindowMode = false;
        if (_startDownloadService) {
            // Stops the service directly rather than through stopBackgroundDownload, so no
            // API-level check applies here.
            stopService(new Intent(_mainContext, DownloadService.class));
            _startDownloadService = false;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // On API 26 and later the framework calls the two-argument overload instead. Its super
        // call reaches this method, and the version check keeps the change from being handled
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.onMultiWindowModeChanged(isInMultiWindowMode);
            Cocos2dxGLSurfaceView.getInstance().setMultiWindowMode(isInMultiWindowMode);
            _isMultiWindowMode = isInMultiWindowMode;
        }
    }
    
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The new mode goes to the GL surface view and is recorded for
            // startBackgroundDownload.
            super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
            Cocos2dxGLSurfaceView.getInstance().setMultiWindowMode(isInMultiWindowMode);
            _isMultiWindowMode = isInMultiWindowMode;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Push data carried by an intent delivered to the running activity replaces what PushLocal
        // holds.
        String push_local_data = intent.getStringExtra("push_local_data");
        if (push_local_data != null) {
            PushLocal.setPushLocalData(push_local_data);
        }
    }

    @Override
    protected void onPause() {
        // Video playback is paused before the activity pauses and resumed before the activity
        // resumes.
        Cocos2dxVideoHelper.pauseVideo(-1);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Cocos2dxVideoHelper.resumeVideo(-1);
        super.onResume();

        // Unlocking and then locking again makes the lock take the current rotation after
        // returning to the foreground.
        if (isLockDeviceOrientation()) {
            lockDeviceOrientation(false);
            lockDeviceOrientation(true);
        }


        String download_complete = Cocos2dxActivity.getenv("patch.download_complete", "0");
        String download_total = Cocos2dxActivity.getenv("patch.download_total", "1");
        // The defaults "0" and "1" give 0.0 when no download is tracked. With complete 500 and
        // total 500 the result is 1.0, which stops the service below. Non-numeric values make
        // parseLong throw NumberFormatException.
        double progress = (double)Long.parseLong(download_complete) / Long.parseLong(download_total);
        if (_startDownloadService) {
            if (progress == 1.0) {
                stopService(new Intent(_mainContext, DownloadService.class));
                _startDownloadService = false;
            }
        }

        // Removes the download-finished notification whenever the activity comes back to the
        // foreground.
        PushLocal.cancelPush(DownloadService.DOWNLOADDONE_PUSH_ID);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        _isForground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        _isForground = false;
        // Clears the push data so that a later resume does not reuse it, then tries to hand a
        // running patch download to the service.
        PushLocal.setPushLocalData("");
        startBackgroundDownload();
    }
}
