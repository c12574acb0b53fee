/*
 * Queue request for ResultInfo that runs a RequestCallable with the thread, use-previous and list
 * strategies and a fixed 5000 timeout. Its key is a fresh random UUID on every getKey call.
 */
package com.mobile.auth.request;

import com.mobile.auth.callable.RequestCallable;
import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.response.ResultInfo;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.UUID;

public class DefaultUuidRequest extends Request<ResultInfo> {

    public DefaultUuidRequest(Callback<ResultInfo> callback, RequestCallable requestCallable) {
        // 5000 fills the same constructor slot that ManagerUuidRequest and TimedUuidRequest fill
        // with a caller-given timeoutMS.
        super(callback, requestCallable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV, CallbackStrategy.LIST, 5000,
                ResultInfo.class);
    }

    @Override
    public String getKey() {
        try {
            // A new UUID per call means the key practically never repeats, between instances or
            // between calls on one instance.
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
        // Null is the result only when an exception was handled above.
        return null;
    }
}
