package com.mobile.auth.gatewayauth.manager;

import android.os.Bundle;

import com.cmic.sso.sdk.AuthHelper;
import com.cmic.sso.sdk.a_2;
import com.mobile.auth.callback.ResultCallback;
import com.mobile.auth.response.ManagerResponse;
import com.mobile.auth.response.ResultInfo;

import org.json.JSONObject;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** Waits for the carrier helper's answers on behalf of the queued requests. */
public class AuthManager {

    /** Told of each manager request's answer, or of its timeout. */
    public interface ManagerListener {
        void onResult(ManagerResponse response);
    }

    /** Sends params through the helper and blocks until it answers (or the thread is interrupted). */
    public static ResultInfo request(AuthHelper helper, Bundle params) throws InterruptedException {
        final BlockingQueue<ResultInfo> answer = new ArrayBlockingQueue<>(1);
        helper.request(params, new ResultCallback() {
            @Override
            public void onResult(String code, String msg, a_2 result, JSONObject object) {
                answer.offer(new ResultInfo(code, msg, result, object));
            }
        });
        return answer.take();
    }
}
