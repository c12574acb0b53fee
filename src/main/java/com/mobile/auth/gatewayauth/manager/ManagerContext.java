package com.mobile.auth.gatewayauth.manager;

import android.content.Context;

import com.cmic.sso.sdk.AuthHelper;

/** What a manager request runs with: the app's context and the carrier helper. */
public class ManagerContext {
    public final Context context;
    public final AuthHelper helper;

    public ManagerContext(Context context, AuthHelper helper) {
        this.context = context;
        this.helper = helper;
    }
}
