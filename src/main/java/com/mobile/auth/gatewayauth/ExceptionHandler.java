package com.mobile.auth.gatewayauth;

import android.util.Log;

import com.mobile.auth.gatewayauth.utils.LogUtils;

/** Where the auth pieces hand the errors they catch: each is logged with its stack trace. */
public class ExceptionHandler {
    public static void handle(Throwable e) {
        LogUtils.error(Log.getStackTraceString(e));
    }
}
