package com.obvanix.sdk.channel.platform.core;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each result into the JSON text the game's callback reads: a state_code (success, failed, cancel) and the
 * data the call carries.
 */
public class PlatformCallbackHandle {
    private static OnGameHandleCallback sGameCallback;
    private static String sHtpToken = "";

    public static void setGameCallback(OnGameHandleCallback callback) {
        sGameCallback = callback;
    }

    public static void callBackInit(Result result) {
        send(result, 400, 401, 401, new JSONObject());
    }

    /** Every key of the data goes into the result. */
    public static void callBackLogin(Result result, Bundle data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            try {
                for (String key : data.keySet()) {
                    json.put(key, JSONObject.wrap(data.get(key)));
                }
            } catch (JSONException e) {
                PlatformLog.e(e);
            }
        }
        send(result, 300, 301, 302, json);
    }

    public static void callBackLogout(Result result) {
        send(result, 200, 201, 202, new JSONObject());
    }

    public static void callBackExit(Result result) {
        send(result, 1103, 1104, 1104, new JSONObject());
    }

    public static void callBackPay(Result result, String gameUid, String orderId, GoodsItem goodsItem) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", gameUid);
            json.put("order_id", orderId);
            if (goodsItem != null) {
                json.put("goodsName", goodsItem.getGoodsName());
                json.put("goodsDescribe", goodsItem.getGoodsDescribe());
                json.put("goodsNumber", goodsItem.getGoodsNumber());
                json.put("goodsId", goodsItem.getGoodsId());
                json.put("goodsRegisterId", goodsItem.getGoodsRegisterId());
                json.put("goodsPrice", goodsItem.getGoodsPrice());
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        send(result, 100, 101, 102, json);
    }

    public static void callBackShare(Result result) {
        send(result, 1200, 1201, 1202, new JSONObject());
    }

    public static void callBackWebView(Result result) {
        send(result, 1600, 1601, 1602, new JSONObject());
    }

    /** The server's product data (a "products" list) goes into the result. */
    public static void callBackProductList(Result result, JSONObject data) {
        send(result, 800, 801, 801, data == null ? new JSONObject() : data);
    }

    /** The server's notice node data (notice_id, mode, state) goes into the result. */
    public static void callBackNoticeNode(Result result, JSONObject data) {
        send(result, 2400, 2401, 2401, data == null ? new JSONObject() : data);
    }

    /** The game has no code for this result: the token is kept for getHtpToken. */
    public static void callBackHtpTokenAsync(Result result, String token) {
        sHtpToken = result == Result.SUCCESS && token != null ? token : "";
    }

    /** The last token getHtpTokenAsync obtained; "" when none or when it failed. */
    public static String getHtpToken() {
        return sHtpToken;
    }

    private static void send(Result result, int success, int failed, int cancel, JSONObject json) {
        int code = result == Result.SUCCESS ? success : result == Result.CANCEL ? cancel : failed;
        if (sGameCallback == null) {
            PlatformLog.e("no game callback, dropped result " + code);
            return;
        }
        try {
            json.put("state_code", code);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        sGameCallback.onCommonResult(json.toString());
    }
}
