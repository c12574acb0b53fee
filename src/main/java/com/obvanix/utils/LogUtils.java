/*
 * Writes each message through android.util.Log under the fixed tag PDLog, at debug, info or error
 * level.
 */
package com.obvanix.utils;

import android.util.Log;

/**
 * Logs of the HTTP helpers and the account SDK.
 */
public class LogUtils {

    public static class PDLog {
        private static final String TAG = "PDLog";

        public static void d(String msg) {
            Log.d(TAG, msg);
        }

        public static void i(String msg) {
            Log.i(TAG, msg);
        }

        public static void e(String msg) {
            Log.e(TAG, msg);
        }

        /**
         * Logs the throwable's text together with its stack trace.
         */
        public static void e(Throwable e) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }
}
