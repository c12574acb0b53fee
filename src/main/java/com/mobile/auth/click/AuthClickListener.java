/*
 * Handles the result of a first authentication step. On code "103000" it sends a second request
 * through the parent task's helper, using parameters from AuthController. Any other code passes
 * the first result straight to AuthController.deliverResult. The second callback logs success or
 * failure, delivers the second result, then releases the tracker keyed by the parent's context.
 * Throwables on either path go to ExceptionHandler, which is called a second time if the first
 * call throws.
 */
package com.mobile.auth.click;

import android.text.TextUtils;

import com.cmic.sso.sdk.a_2;
import com.mobile.auth.callback.ResultCallback;
import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.utils.EventLogger;
import com.mobile.auth.utils.TrackerUtils;

import org.json.JSONObject;

/**
 * Holds the AuthClickTask whose context and helper serve both the follow-up request and result
 * delivery.
 */
class AuthClickListener implements ResultCallback {

    final AuthClickTask parent;

    AuthClickListener(AuthClickTask task) {
        parent = task;
    }

    @Override
    public void onResult(final String code, final String msg, final a_2 result, final JSONObject object) {
        try {
            // Only code 103000 starts the follow-up request; any other code, null included, ends
            // the flow with the first result delivered as is.
            if ("103000".equals(code)) {
                // The inner callback captures the outer result, so the first response's data is
                // still read after the second request completes.
                parent.helper.request(AuthController.getAuthParams(parent.context), new ResultCallback() {
                    @Override
                    public void onResult(String innerCode, String innerMsg, a_2 innerResult, JSONObject innerObject) {
                        try {
                            // Login time and phone scrip are taken from the first result, the code
                            // from the second
                            long loginTime = result.b("loginTime");
                            // A zero value is left alone; otherwise it becomes elapsed time, e.g.
                            // a read of 1000 with the clock at 1500 gives 500, which is passed
                            // back to result under the same key.
                            if (loginTime != 0) {
                                loginTime = System.currentTimeMillis() - loginTime;
                                result.b("loginTime", loginTime);
                            }
                            String scrip = result.c("phonescrip");
                            // Success needs both the second code to be 103000 and a non-empty
                            // scrip; if either is missing, authClickFailed is logged, yet the
                            // result is delivered either way.
                            if ("103000".equals(innerCode) && !TextUtils.isEmpty(scrip)) {
                                EventLogger.log("authClickSuccess");
                            } else {
                                EventLogger.log("authClickFailed");
                            }
                            AuthController.deliverResult(parent.context, innerCode, innerMsg, innerResult, innerObject);
                            TrackerUtils.release(AuthController.getTrackerKey(parent.context));
                        } catch (Throwable e) {
                            try {
                                ExceptionHandler.handle(e);
                            } catch (Throwable e1) {
                                ExceptionHandler.handle(e1);
                            }
                        }
                    }
                });
            } else {
                AuthController.deliverResult(parent.context, code, msg, result, object);
                // This code skips the second request, so the tracker is released here rather than
                // in the inner callback.
                TrackerUtils.release(AuthController.getTrackerKey(parent.context));
            }
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
    }
}
