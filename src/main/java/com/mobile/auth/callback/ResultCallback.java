package com.mobile.auth.callback;

import com.cmic.sso.sdk.a_2;

import org.json.JSONObject;

/** Receives one auth answer: its code, message, the carrier's result bag and the answer's JSON. */
public interface ResultCallback {
    void onResult(String code, String msg, a_2 result, JSONObject object);
}
