/*
 * Queue request for RandomResponse that runs the given TimedCallable under the thread,
 * use-previous and list strategies with a caller-chosen timeout, keyed by a random UUID on each
 * getKey call.
 */
package com.mobile.auth.request;

import com.mobile.auth.callable.TimedCallable;
import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.response.RandomResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.UUID;

public class TimedUuidRequest extends Request<RandomResponse> {


    public TimedUuidRequest(TimedCallable timedCallable, Callback<RandomResponse> callback, long timeoutMS) {
        // The constructor takes the callable first, while the super call takes the callback first.
        super(callback, timedCallable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST, timeoutMS, RandomResponse.class);
    }

    @Override
    public String getKey() {
        try {
            return UUID.randomUUID().toString();
        } catch (final Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
        // Null is returned only after an exception from UUID generation has been handled.
        return null;
    }
}
