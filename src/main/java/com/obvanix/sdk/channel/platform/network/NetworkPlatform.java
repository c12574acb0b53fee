/*
 * Makes the SDK's own gateway requests, both with plain JSON bodies. requestWXMiniParmara goes out
 * asynchronously through NetworkCenter.execute, while fetchHttpKey posts synchronously and stores
 * the key in DesUtil, where encrypted requests later need it. checkForHttpKey runs that fetch on a
 * worker thread and reports back on the main thread.
 */
package com.obvanix.sdk.channel.platform.network;

import android.os.Handler;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The platform's own requests to the game's server: the http key and the mini program parameters.
 */
public class NetworkPlatform {
    public static final String HTTP_KEY_PATH = "/key/httpKey.json";
    public static final String WX_MINI_PATH = "/wx/miniParams.json";
    private static final NetworkPlatform instance = new NetworkPlatform();

    public static NetworkPlatform getInstance() {
        return instance;
    }

    /** Asks the server for the mini program to launch (original_id, app_id, app_path, openlink); plain JSON. */
    public void requestWXMiniParmara(String guideKey, String corpId, OnNetworkCallBack<String, String> callBack) {
        // A failure while filling the body is only logged; the request still goes out with the
        // keys added so far.
        JSONObject body = new JSONObject();
        try {
            body.put("guide_key", guideKey);
            body.put("corpid", corpId);
            body.put("appKey", InstanceCore.getConfig().getAppKey());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.WX_MINI_PARAMS, UrlParser.getInstance().getGatewayURL(WX_MINI_PATH), callBack);
        builder.setContentType("application/json");
        // Unencrypted, so no http key is needed; the reply reaches callBack as raw text on the
        // main thread.
        builder.setNoEncrptyBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /** Makes sure the http key is there, then calls back on the main thread: result or error, then finish. */
    public static void checkForHttpKey(final PdHttpKeyInterface callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from fetchHttpKey, such as a refused key or a network failure,
                // becomes onHandlerError; nothing escapes the worker thread.
                boolean ok = true;
                try {
                    fetchHttpKey();
                } catch (Exception e) {
                    PlatformLog.e(e);
                    ok = false;
                }
                final boolean got = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (got) {
                            callback.onHandlerResult();
                        } else {
                            callback.onHandlerError();
                        }
                        callback.onHandlerFinish();
                    }
                });
            }
        }, "pd-http-key").start();
    }

    /** Fetches the http key on the calling thread, once; later calls find it kept. */
    public static synchronized void fetchHttpKey() throws Exception {
        // Because the method is synchronized, concurrent callers wait here and then find the
        // stored key instead of fetching twice.
        if (DesUtil.getHttpKeyId() != null) {
            return;
        }
        PlatformConfig config = InstanceCore.getConfig();
        JSONObject body = new JSONObject();
        body.put("deviceId", config.getDeviceId());
        body.put("appKey", config.getAppKey());
        // Null callback: the reply is read directly from post on the current thread, never through
        // the main-thread path.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.HTTP_KEY, UrlParser.getInstance().getGatewayURL(HTTP_KEY_PATH), null);
        // Must stay plain: an encrypted body would make post call fetchHttpKey again before any
        // key exists.
        builder.setNoEncrptyBody(body.toString());
        JSONObject reply = new JSONObject(NetworkCenter.getInstance().post(builder));
        // A missing code counts as -1; e.g. {"code":0,"key_id":"a","key":"b"} stores key id a with
        // key b, while {"code":3} throws with the reply in the message.
        if (reply.optInt("code", -1) != 0) {
            throw new IOException("http key refused: " + reply);
        }
        // getString throws when either field is absent, so a partial key is never stored.
        DesUtil.setHttpKey(reply.getString("key_id"), reply.getString("key"));
    }
}
