/*
 * Loads the settings lazily on the first call with a usable context and caches them for the life
 * of the process.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings file (assets/pd_platform.properties), read once and kept. A missing key gives "".
 */
public class PropertiesUtil {
    private static final String SETTINGS_FILE = "pd_platform.properties";
    private static Properties sProperties;

    public static synchronized String getCommPro(Context context, String key) {
        if (sProperties == null) {
            // With no context and nothing loaded the value is empty, and a later call with a
            // context will still load the file.
            if (context == null) {
                return "";
            }
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                PlatformLog.e("read " + SETTINGS_FILE + " failed");
                PlatformLog.e(e);
                // A failed read is not cached, so each later call retries the file.
                return "";
            }
            sProperties = properties;
        }
        return sProperties.getProperty(key, "");
    }
}
