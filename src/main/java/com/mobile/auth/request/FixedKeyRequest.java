/*
 * Queue request for ConfigResponse, built from a caller's TimeoutCallable with the thread,
 * use-previous and list strategies and a 500 timeout. Unlike the UUID-keyed requests in this
 * package, every instance reports the same key.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.response.ConfigResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class FixedKeyRequest extends Request<ConfigResponse> {

    private static final String KEY = "com.mobile.auth.t.b";
    
    /**
     * Only the callback and callable vary between instances; strategies, timeout and response type
     * are fixed here.
     */
    public FixedKeyRequest(Callback<ConfigResponse> callback, TimeoutCallable<ConfigResponse> callable) {
        // 500 sits in the timeout slot, a tenth of the 5000 that DefaultUuidRequest passes.
        super(callback, 
                callable, 
                ThreadStrategy.THREAD, 
                ExecuteStrategy.USE_PREV, 
                CallbackStrategy.LIST, 
                500, 
                ConfigResponse.class);
    }

    @Override
    public String getKey() {
        try {
            // Changing the constant changes the key that all instances share.
            return KEY;
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
        return null;
    }
}
