/*
 * Keeps one pending result callback per Context in a concurrent map. clickAuth stores it, tracks
 * the context's key and runs the click task on the calling thread. deliverResult later removes the
 * callback and calls it. The same key goes into the request parameters as traceId.
 */
package com.mobile.auth.click;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.AuthHelper;
import com.cmic.sso.sdk.a_2;
import com.mobile.auth.callback.ResultCallback;
import com.mobile.auth.utils.TrackerUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One click auth per context: its request parameters, its tracker and the callback its result goes to. */
public class AuthController {
    private static final Map<Context, ResultCallback> CALLBACKS = new ConcurrentHashMap<>();

    /** Starts a click auth; its one result goes to callback. */
    public static void clickAuth(Context context, AuthHelper helper, ResultCallback callback) {
        // A second clickAuth for the same context replaces the earlier callback, which then never
        // fires.
        CALLBACKS.put(context, callback);
        TrackerUtils.track(getTrackerKey(context));
        new AuthClickTask(helper, context).run();
    }

    public static Bundle getAuthParams(Context context) {
        Bundle params = new Bundle();
        params.putString("packageName", context.getPackageName());
        params.putString("traceId", getTrackerKey(context));
        return params;
    }

    public static void deliverResult(Context context, String code, String msg, a_2 result, JSONObject object) {
        // Because remove takes the callback out, each stored callback fires at most once; a result
        // with no stored callback is dropped.
        ResultCallback callback = CALLBACKS.remove(context);
        if (callback != null) callback.onResult(code, msg, result, object);
    }

    public static String getTrackerKey(Context context) {
        // Built from the identity hash, so two distinct context objects get different keys even if
        // equal; a hash of 0x1a2b gives "authClick@1a2b".
        return "authClick@" + Integer.toHexString(System.identityHashCode(context));
    }
}
