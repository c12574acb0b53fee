/*
 * Builds a small JSON event, either an ad event with tag and msg or a game event with eventId and
 * remark, then has report add the shared fields and POST it as JSON to the gateway's event path.
 * Sending goes through NetworkCenter, and the outcome is only written to the platform log, so
 * callers get no result back.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports ad and game events to the game's server.
 */
public class MBILogManager {
    /**
     * Appended to the gateway base URL that UrlParser supplies.
     */
    public static final String EVENT_PATH = "/mbi/event.json";

    public static void printAdEventLog(Context context, String tag, String msg) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", "ad");
            event.put("tag", tag);
            event.put("msg", msg);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        report(context, event);
    }

    public static void printGameEventLog(Context context, String eventId, String remark) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", "game");
            event.put("eventId", eventId);
            event.put("remark", remark);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        report(context, event);
    }

    /**
     * Both event kinds get the same shared fields here: appKey and channelId from the common
     * properties, the device id, and the send time in milliseconds.
     */
    private static void report(Context context, JSONObject event) {
        try {
            event.put("appKey", PropertiesUtil.getCommPro(context, "app_key"));
            event.put("channelId", PropertiesUtil.getCommPro(context, "channel_id"));
            // Before PDSDKManager.init has stored a config in InstanceCore, the device id goes out
            // as an empty string.
            event.put("deviceId", InstanceCore.getConfig() == null ? "" : InstanceCore.getConfig().getDeviceId());
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        // Results and errors are only logged, and the finish callback does nothing.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.MBI_LOG, UrlParser.getInstance().getGatewayURL(EVENT_PATH), new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] args, HandleStatus code, Object result) {
                PlatformLog.d("event reported: " + result);
            }

            @Override
            public void onHandlerError(Object[] args, HandleStatus code, Object result, HandleError e) {
                PlatformLog.e("event report failed: " + e.getErrorMessage());
            }

            @Override
            public void onHandlerFinish(Object[] args, HandleStatus code) {
            }
        });
        // The body is the event's JSON text, sent with a JSON content type.
        builder.setContentType("application/json");
        builder.setPostBody(event.toString());
        NetworkCenter.getInstance().execute(builder);
    }
}
