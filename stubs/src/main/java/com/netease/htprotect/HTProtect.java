package com.netease.htprotect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for NetEase's HTProtect anti-cheat device service (not served, not rebuilt). init reports code 400 with
 * the SDK data to send to the game's server; ioctl 16 applies the server's config, ioctl 17 its check answer.
 * A token is this device state (app, business id, role, applied config and check, a sequence) as Base64 JSON.
 */
public final class HTProtect {
    public static final int OK = 200;
    public static final int INIT_DATA = 400;
    public static final int NOT_INIT = 501;
    public static final int UNKNOWN_BUSINESS = 502;
    private static String appId;
    private static JSONObject role = new JSONObject();
    private static String configData = "";
    private static String checkData = "";
    private static int sequence = 0;

    private HTProtect() {
    }

    /**
     * Starts a new session (no role, config or check yet) and answers on the main thread with 400 and the SDK data
     * built from the app id, game key, channel and device.
     */
    public static void init(Context context, String appId, final HTPCallback callback, HTProtectConfig config) {
        final String sdkData;
        synchronized (HTProtect.class) {
            HTProtect.appId = appId;
            role = new JSONObject();
            configData = "";
            checkData = "";
            sdkData = encode(json("appId", appId, "gameKey", config.gameKey, "channel", config.channel,
                    "device", Build.MODEL));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceive(INIT_DATA, sdkData));
    }

    public static synchronized void setRoleInfo(String businessId, String roleId, String roleName, String account,
                                                String serverName, int serverId, String extra) {
        role = json("businessId", businessId, "roleId", roleId, "roleName", roleName, "account", account,
                "serverName", serverName, "serverId", serverId, "extra", extra);
    }

    public static synchronized AntiCheatResult getToken(int timeout, String businessId) {
        if (appId == null) {
            return new AntiCheatResult(NOT_INIT, "");
        }
        if (businessId == null || businessId.isEmpty()) {
            return new AntiCheatResult(UNKNOWN_BUSINESS, "");
        }
        return new AntiCheatResult(OK, encode(json("appId", appId, "businessId", businessId, "role", role,
                "config", configData, "check", checkData, "seq", ++sequence)));
    }

    /** The token result on the main thread. */
    public static void getTokenAsync(int timeout, String businessId, final GetTokenCallback callback) {
        final AntiCheatResult result = getToken(timeout, businessId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    /** 16: apply the server's config, 17: apply its check answer; 0 when applied, -1 otherwise. */
    public static synchronized int ioctl(int request, String data) {
        if (appId == null || data == null || data.isEmpty()) {
            return -1;
        }
        if (request == 16) {
            configData = data;
        } else if (request == 17) {
            checkData = data;
        } else {
            return -1;
        }
        return 0;
    }

    public static synchronized void logOut() {
        role = new JSONObject();
        checkData = "";
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
