/*
 * Wraps one private SharedPreferences file for platform string values, looked up through
 * MBIServiceManager's context on each call.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * The platform's values kept on the device.
 */
public class SharePreferenceUtils {
    public static class PlatformPropertySP {
        private static final String NAME = "pd_platform_property";
        private static final PlatformPropertySP instance = new PlatformPropertySP();

        public static PlatformPropertySP getInstance() {
            return instance;
        }

        /**
         * Fetched on every call rather than cached; a null context from
         * MBIServiceManager.getContext() makes this throw NullPointerException.
         */
        private SharedPreferences prefs() {
            return MBIServiceManager.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public String getString(String key, String defaultValue) {
            return prefs().getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            // apply writes to disk in the background; the new value is visible to getString at
            // once in this process.
            prefs().edit().putString(key, value).apply();
        }

        public void remove(String key) {
            prefs().edit().remove(key).apply();
        }
    }
}
