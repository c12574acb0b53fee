/*
 * Converts the account SDK's integer result codes into the platform's Result and forwards login
 * and pay outcomes to PlatformCallbackHandle, which sends them to the game's callback as JSON.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * Hands the account SDK's login and pay results to the platform's callbacks.
 */
public class PDReflectResult {

    public static void callBackLogin(int code, Bundle data) {
        PlatformCallbackHandle.callBackLogin(toResult(code), data);
    }

    public static void callBackPay(int code) {
        // Nulls are passed for the uid, order id and goods item, so no goods fields are added to
        // the pay result.
        PlatformCallbackHandle.callBackPay(toResult(code), null, null, null);
    }

    /**
     * For example, 0 gives SUCCESS, 2 gives CANCEL, and 1 or any other value gives FAILED.
     */
    private static Result toResult(int code) {
        switch (code) {
            case ResultCode.RESULT_CODE_SUCCESS:
                return Result.SUCCESS;
            case ResultCode.RESULT_CODE_CANCEL:
                return Result.CANCEL;
            default:
                return Result.FAILED;
        }
    }
}
