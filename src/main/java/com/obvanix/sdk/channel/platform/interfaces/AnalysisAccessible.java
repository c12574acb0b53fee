/*
 * Declares what the platform calls on an analysis plug-in: one setup call with the main activity
 * and the platform config, the game-start report, free-form event, log and extra-data hooks, and
 * one method per activity lifecycle, intent, state and result callback. The interface fixes no
 * call order or threading.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

/**
 * A third plug-in's analysis side: started with the platform, told of the game's start, its
 * analysis events and the activity's lifecycle.
 */
public interface AnalysisAccessible {
    void init(Activity mainActivity, PlatformConfig platformConfig);

    void gameStarted(Activity mainActivity, ChannelGameInfo gameInfo);

    /**
     * params is an untyped Object, so each implementation decides what it accepts for a given
     * event id.
     */
    void onCallAnysis(int eventId, Object params);

    void onPrintAdGameEvent(Activity activity, String tag, String msg);

    String doSetExtData(Activity activity, String data, String type);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
