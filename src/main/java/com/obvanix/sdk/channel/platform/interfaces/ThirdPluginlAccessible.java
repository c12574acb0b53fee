/*
 * Declares the account, payment and window entry points a third plug-in offers, the same calls as
 * ChannelAccessible without setup, game start or lifecycle hooks. Each takes the current Activity
 * except apiAvailable, which takes only the method number.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;

/**
 * A third plug-in's platform side: the account, store and window calls the platform hands on.
 */
public interface ThirdPluginlAccessible {
    void extCommonAPI(Activity activity, Bundle bundle);

    boolean apiAvailable(int method);

    void floatWindow(Activity activity, boolean show, int type, int pos);

    void login(Activity activity, boolean initialLogin);

    void logout(Activity activity);

    void userCenter(Activity activity);

    void serviceCenter(Activity activity);

    void zdcCenter(Activity activity);

    void switchUser(Activity activity);

    void exit(Activity activity);

    void pay(Activity activity, String gameOrderId, GoodsItem goodsItem);

    void resourceClear(Activity activity);

    boolean payHistory(Activity activity);
}
