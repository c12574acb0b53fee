/*
 * Issues the click-auth request on whichever thread calls run. It passes the context's auth
 * parameters and an AuthClickListener that holds this task.
 */
package com.mobile.auth.click;

import android.content.Context;

import com.cmic.sso.sdk.AuthHelper;
import com.mobile.auth.gatewayauth.ExceptionHandler;

/** Sends the first click-auth request; AuthClickListener takes its answer. */
public class AuthClickTask implements Runnable {
    final AuthHelper helper;
    final Context context;

    public AuthClickTask(AuthHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            helper.request(AuthController.getAuthParams(context), new AuthClickListener(this));
        } catch (Throwable e) {
            // Errors are logged and not rethrown, so the caller of run never sees them.
            ExceptionHandler.handle(e);
        }
    }
}
