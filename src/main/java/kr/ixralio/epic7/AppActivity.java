/*
 * Each override first runs BaseAppActivity's own handling through super, and only then forwards
 * the same call to the SuperZlong instance. The activity, intent, bundle or result values are
 * passed on unchanged. The debug flag given to init2 is read once, in onCreate, from the package
 * environment.
 */
package kr.ixralio.epic7;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import kr.ixralio.zlongsdk.SuperZlong;

/**
 * The launcher activity: the game's host. It starts the platform SDK through SuperZlong and hands
 * it every lifecycle call.
 */
public class AppActivity extends BaseAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Debug is on only when zlong.debug is exactly "1". A missing value defaults to "0", and
        // any other text, such as "true", also means off.
        SuperZlong.getInstance().init2(this, "1".equals(getPackageEnvironment("zlong.debug", "0")));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperZlong.getInstance().onStart2(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperZlong.getInstance().onRestart2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperZlong.getInstance().onResume2(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperZlong.getInstance().onPause2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperZlong.getInstance().onStop2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperZlong.getInstance().onDestroy2(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed here, not the activity.
        SuperZlong.getInstance().onNewIntent2(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperZlong.getInstance().onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded after the base class has handled them.
        SuperZlong.getInstance().onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState is the bundle the system saves, so whatever is put in it is kept with the
        // activity's saved state.
        SuperZlong.getInstance().onSaveInstanceState2(outState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SuperZlong.getInstance().onConfigurationChanged2(newConfig);
    }
}
