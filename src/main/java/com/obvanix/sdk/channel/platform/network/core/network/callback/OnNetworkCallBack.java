package com.obvanix.sdk.channel.platform.network.core.network.callback;

import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

/**
 * Answer of a NetworkCenter request, on the main thread: a result or an error, then finish.
 */
public interface OnNetworkCallBack<R, E> {
    void onHandlerResult(Object[] args, HandleStatus code, R result);

    void onHandlerError(Object[] args, HandleStatus code, E result, HandleError e);

    void onHandlerFinish(Object[] args, HandleStatus code);
}
