package com.mobile.auth.response;

/** A manager request's answer for its key. */
public class ManagerResponse extends ResultInfo {
    public final String key;

    public ManagerResponse(String key, ResultInfo info) {
        super(info.code, info.msg, info.result, info.object);
        this.key = key;
    }
}
