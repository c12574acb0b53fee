package com.mobile.auth.response;

import com.cmic.sso.sdk.a_2;

import org.json.JSONObject;

/** One auth answer as the carrier helper gave it; code "timeout" when none came in time. */
public class ResultInfo {
    public static final String TIMEOUT = "timeout";

    public final String code;
    public final String msg;
    public final a_2 result;
    public final JSONObject object;

    public ResultInfo(String code, String msg, a_2 result, JSONObject object) {
        this.code = code;
        this.msg = msg;
        this.result = result;
        this.object = object;
    }

    public static ResultInfo timeout() {
        return new ResultInfo(TIMEOUT, "no answer in time", null, null);
    }
}
