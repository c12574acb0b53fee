/*
 * Declares everything a channel implementation must answer: setup with the platform config,
 * account calls (login, logout, switch user, exit), payment and its history, the channel's center
 * screens and floating window, a Bundle-based extension call, a capability check, and each
 * activity lifecycle and result callback. Only apiAvailable, payHistory and doSetExtData return a
 * value; every other call returns nothing.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

/**
 * A channel (store and account platform) that PDSDKManager drives.
 */
public interface ChannelAccessible {
    void init(Activity ctx, PlatformConfig config);

    void login(Activity ctx, boolean bScreenLandscape);

    void logout(Activity ctx);

    void exit(Activity ctx);

    void gameStarted(Activity activity, ChannelGameInfo gameInfo);

    void pay(Activity ctx, String orderId, GoodsItem goodsItem);

    boolean payHistory(Activity ctx);

    void zdcCenter(Activity ctx);

    void userCenter(Activity ctx);

    void serviceCenter(Activity ctx);

    void floatWindow(Activity ctx, boolean visible, int gravity, int expectY);

    void extCommonAPI(Activity ctx, Bundle parmas);

    /**
     * Answers whether the channel supports the API identified by the int api; the meaning of each
     * number is not fixed by this interface.
     */
    boolean apiAvailable(int api);

    void switchUser(Activity act);

    void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStart(Activity act);

    void onResume(Activity ctx);

    void onPause(Activity ctx);

    void onStop(Activity ctx);

    void onRestart(Activity ctx);

    void onDestroy(Activity ctx);

    void resourceClear(Activity ctx);

    void onSaveInstanceState(Bundle outState);

    String doSetExtData(Activity ctx, String data, String papameter);

    void onConfigurationChanged(Configuration newConfig);
}
