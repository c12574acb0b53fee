/*
 * Reports a share as cancelled through PlatformCallbackHandle each time it runs; it keeps no
 * state.
 */
package com.obvanix.sdk.platform.impl;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * 取消分享调用
 */

class ShareCancelRunnable implements Runnable {

    public void run() {
        PlatformCallbackHandle.callBackShare(Result.CANCEL);
    }
}
