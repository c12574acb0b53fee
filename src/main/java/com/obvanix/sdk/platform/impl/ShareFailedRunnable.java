/*
 * Reports a share as failed through PlatformCallbackHandle each time it runs; it keeps no state.
 */
package com.obvanix.sdk.platform.impl;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * 分享失败调用
 */
class ShareFailedRunnable implements Runnable {

    public void run() {
        PlatformCallbackHandle.callBackShare(Result.FAILED);

    }
}
