/*
 * Callback that reports the success or failure of a query as an info string plus an integer code.
 */
package com.obvanix.sdk.platform.impl.Network;

public interface RealNameQuery {
        void onSuccess(String info,int code);

        void onFailed(String info,int code);

}
