/*
 * Fetches the carrier helper's answer for one key as a time-limited task and passes it, tagged
 * with the key, to an optional listener. call builds the context's auth parameters, adds the key
 * and blocks in AuthManager.request. onTimeout builds a timeout answer instead. Both paths go
 * through tell, so the listener sees the same object the caller gets back.
 */
package com.mobile.auth.callable;

import android.os.Bundle;

import com.mobile.auth.click.AuthController;
import com.mobile.auth.gatewayauth.manager.AuthManager;
import com.mobile.auth.gatewayauth.manager.ManagerContext;
import com.mobile.auth.response.ManagerResponse;
import com.mobile.auth.response.ResultInfo;
import com.nirvana.tools.requestqueue.TimeoutCallable;

/** Asks the carrier helper for the answer to one key and tells the listener, answer or timeout. */
public class ManagerCallable implements TimeoutCallable<ManagerResponse> {
    private final ManagerContext context;
    private final String key;
    private final AuthManager.ManagerListener listener;

    public ManagerCallable(ManagerContext context, String key, AuthManager.ManagerListener listener) {
        this.context = context;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public ManagerResponse call() throws InterruptedException {
        Bundle params = AuthController.getAuthParams(context.context);
        params.putString("key", key);
        return tell(new ManagerResponse(key, AuthManager.request(context.helper, params)));
    }

    @Override
    public ManagerResponse onTimeout() {
        return tell(new ManagerResponse(key, ResultInfo.timeout()));
    }

    private ManagerResponse tell(ManagerResponse response) {
        // A null listener is allowed; the response is still returned.
        if (listener != null) listener.onResult(response);
        return response;
    }
}
