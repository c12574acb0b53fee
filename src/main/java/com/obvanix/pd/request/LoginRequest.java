/*
 * Collects login fields in a map under the server's key names; LoginApi.login posts that map as
 * the JSON body.
 */
package com.obvanix.pd.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a login request, posted as its JSON body.
 */
public class LoginRequest {
    private final Map<String, String> params = new HashMap<String, String>();

    public void setLoginType(String loginType) {
        params.put("login_type", loginType);
    }

    public void setAuthCode(String authCode) {
        params.put("auth_code", authCode);
    }

    public void setAccount(String account) {
        params.put("account", account);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    /**
     * Returns the map itself, so setting a field later still changes it; calling a setter again
     * replaces the earlier value.
     */
    public Map<String, String> toParams() {
        return params;
    }
}
