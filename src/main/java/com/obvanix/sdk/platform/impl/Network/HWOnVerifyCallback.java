/*
 * Receives the outcome of HWVerify.VerifyPurachce; both methods get back the same purchase string
 * that was submitted.
 */
package com.obvanix.sdk.platform.impl.Network;

public interface HWOnVerifyCallback {
        void onHwVerifySuccess(String inappData);

        void onHwVerifyFailed(String inappData);
}
