/*
 * Reports a successful share through PlatformCallbackHandle each time it runs; it keeps no state.
 */
package com.obvanix.sdk.platform.impl;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * 分享成功调用
 */
class ShareSuccessRunnable implements Runnable {

    public void run() {
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }
}
