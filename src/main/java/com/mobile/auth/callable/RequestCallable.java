/*
 * Wraps one blocking AuthManager.request call as a time-limited task. call waits for the helper's
 * answer to the given parameters, and onTimeout returns a ResultInfo whose code is "timeout".
 */
package com.mobile.auth.callable;

import android.os.Bundle;

import com.cmic.sso.sdk.AuthHelper;
import com.mobile.auth.gatewayauth.manager.AuthManager;
import com.mobile.auth.response.ResultInfo;
import com.nirvana.tools.requestqueue.TimeoutCallable;

/** Sends one request through the carrier helper and waits for its answer. */
public class RequestCallable implements TimeoutCallable<ResultInfo> {
    private final AuthHelper helper;
    private final Bundle params;

    public RequestCallable(AuthHelper helper, Bundle params) {
        this.helper = helper;
        this.params = params;
    }

    @Override
    public ResultInfo call() throws InterruptedException {
        // Blocks until the helper answers; an interrupt ends the wait with InterruptedException.
        return AuthManager.request(helper, params);
    }

    @Override
    public ResultInfo onTimeout() {
        return ResultInfo.timeout();
    }
}
