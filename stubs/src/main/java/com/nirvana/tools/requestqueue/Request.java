/*
 * Holds one request's callback, work, strategies, time limit and result class; deliver casts a
 * result to that class and hands it to any callback.
 */
package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

/** Stand-in for the request queue library's request: its work, strategies, time limit and key. */
public abstract class Request<T> {
    final Callback<T> callback;
    final TimeoutCallable<T> callable;
    final ThreadStrategy threadStrategy;
    final ExecuteStrategy executeStrategy;
    final CallbackStrategy callbackStrategy;
    final long timeout;
    final Class<T> responseClass;

    public Request(Callback<T> callback, TimeoutCallable<T> callable, ThreadStrategy threadStrategy,
                   ExecuteStrategy executeStrategy, CallbackStrategy callbackStrategy, long timeout, Class<T> responseClass) {
        this.callback = callback;
        this.callable = callable;
        this.threadStrategy = threadStrategy;
        this.executeStrategy = executeStrategy;
        this.callbackStrategy = callbackStrategy;
        this.timeout = timeout;
        this.responseClass = responseClass;
    }

    public abstract String getKey();

    void deliver(Object result) {
        if (callback != null) callback.onResult(responseClass.cast(result));
    }
}
