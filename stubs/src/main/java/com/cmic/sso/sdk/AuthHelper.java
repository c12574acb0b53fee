package com.cmic.sso.sdk;

import android.os.Bundle;

import com.mobile.auth.callback.ResultCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the carrier's sign-in helper. The sign-in service is not rebuilt: each request
 * waits until the host (or a test) hands its answer to {@link #answer}, oldest request first.
 */
public class AuthHelper {
    public final List<Bundle> requests = new CopyOnWriteArrayList<>();
    private final BlockingQueue<ResultCallback> pending = new LinkedBlockingQueue<>();

    public void request(Bundle params, ResultCallback callback) {
        requests.add(params);
        pending.add(callback);
    }

    /** Answers the oldest open request, waiting up to 5 s for one; false when none came. */
    public boolean answer(String code, String msg, a_2 result, JSONObject object) throws InterruptedException {
        ResultCallback callback = pending.poll(5, TimeUnit.SECONDS);
        if (callback == null) return false;
        callback.onResult(code, msg, result, object);
        return true;
    }
}
