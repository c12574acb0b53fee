/*
 * Queue request for ManagerResponse that wraps a new ManagerCallable built from the given context,
 * key and listener. It runs with the thread, use-previous and list strategies and the caller's
 * timeout. Its queue key is a random UUID drawn on each getKey call, apart from the key argument.
 */
package com.mobile.auth.request;

import com.mobile.auth.callable.ManagerCallable;
import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.manager.AuthManager;
import com.mobile.auth.gatewayauth.manager.ManagerContext;
import com.mobile.auth.response.ManagerResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.UUID;

public class ManagerUuidRequest extends Request<ManagerResponse> {

    public ManagerUuidRequest(ManagerContext context, Callback<ManagerResponse> callback, long timeoutMS, String key, AuthManager.ManagerListener listener) {
        // A fresh ManagerCallable is made per request, so each request gets its own callable even
        // when context and listener are shared.
        super(callback,
                new ManagerCallable(context, key, listener),
                ThreadStrategy.THREAD,
                ExecuteStrategy.USE_PREV,
                CallbackStrategy.LIST,
                timeoutMS,
                ManagerResponse.class);
    }

    @Override
    public String getKey() {
        try {
            // Random per call, so in practice it never matches the constructor's key argument or
            // an earlier call's value.
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
        // Null is the fallback after an exception has been handled.
        return null;
    }
}
