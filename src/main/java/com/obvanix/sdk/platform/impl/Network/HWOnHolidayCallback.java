/*
 * Receives the result of HWVerify.getHolidayInfo. onFinsh is called from the request's finish
 * handler.
 */
package com.obvanix.sdk.platform.impl.Network;

public interface HWOnHolidayCallback {
    void onSuccess(Boolean holiday);

    void onFailed();

    void onFinsh();

}
