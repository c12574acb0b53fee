package com.obvanix.sdk.channel.platform.core;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.result.Result;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class PlatformCallbackHandle {
    public static void callBackInit(Result result) { }
    public static void callBackLogin(Result result, Bundle data) { }
    public static void callBackLogout(Result result) { }
    public static void callBackExit(Result result) { }
    public static void callBackPay(Result result, String gameUid, String orderId, GoodsItem goodsItem) { }
    public static void callBackShare(Result result) { }
    public static void callBackHtpTokenAsync(Result result, String token) { }
}
