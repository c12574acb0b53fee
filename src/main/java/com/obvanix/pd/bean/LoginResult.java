/*
 * Holds the data object of a login reply whose code was 0; it may be null.
 */
package com.obvanix.pd.bean;

import org.json.JSONObject;

/**
 * A successful login reply's data.
 */
public class LoginResult {
    private final JSONObject data;

    public LoginResult(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
