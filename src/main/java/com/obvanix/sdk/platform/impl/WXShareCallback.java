package com.obvanix.sdk.platform.impl;

import com.obvanix.pd.share.PDShareCallback;

/**
 * Turns WeChat's share answer, as WXEntryActivity hands it on, into the platform's share result.
 */
public class WXShareCallback implements PDShareCallback {
    public void onComplete(int code, String message) {
        new ShareSuccessRunnable().run();
    }

    public void onCancel(int code, String message) {
        new ShareCancelRunnable().run();
    }

    public void onError(int code, String message) {
        new ShareFailedRunnable().run();
    }
}
