/*
 * Gathers this start's platform settings once, in the constructor: package name, channel id, app
 * key and ecid from the settings file, a debug flag, the first IPv4 address and a device id that
 * persists across starts. The fields are final and read back by getters, while getChannelParam
 * reads the settings file on each call through MBIServiceManager's context.
 */
package com.obvanix.sdk.channel.platform.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The platform's settings for this start: read from the settings file, plus the device's id and address.
 */
public class PlatformConfig implements PlatformConfigAble {
    private static final String DEVICE_ID_KEY = "device_id";
    private final String packageName;
    private final String channelId;
    private final String ip;
    private final String deviceId;
    private final int debugMode;
    private final String appKey;
    private final String ecid;

    /** Reads the settings; MBIServiceManager must hold the context already. */
    public PlatformConfig(Context context, boolean isDebug) {
        packageName = context.getPackageName();
        channelId = PropertiesUtil.getCommPro(context, "channel_id");
        appKey = PropertiesUtil.getCommPro(context, "app_key");
        ecid = PropertiesUtil.getCommPro(context, "ecid");
        // Either source turns debug on: isDebug set to true, or debug_mode set to "1" in the file;
        // any other value, such as "true", gives 0.
        debugMode = isDebug || "1".equals(PropertiesUtil.getCommPro(context, "debug_mode")) ? 1 : 0;
        ip = localIp();
        deviceId = deviceId(context);
    }

    /** A stable id: kept once made, from ANDROID_ID or else a random UUID. */
    private static String deviceId(Context context) {
        PlatformPropertySP sp = PlatformPropertySP.getInstance();
        // A saved id is reused, so the value stays the same across starts.
        String id = sp.getString(DEVICE_ID_KEY, "");
        if (id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // Falls back to a random UUID when ANDROID_ID is null or empty; saving it below
                // keeps this value on later starts.
                id = UUID.randomUUID().toString();
            }
            sp.putString(DEVICE_ID_KEY, id);
        }
        return id;
    }

    private static String localIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces, so with several active networks the result depends on that order; a
            // device with no IPv4 address gets "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces yields "" instead of an exception.
            PlatformLog.e(e);
        }
        return "";
    }

    public String getPackagename() {
        return packageName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDebugMode() {
        return debugMode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEcid() {
        return ecid;
    }

    /** A channel parameter from the settings file; "" when missing. */
    public static String getChannelParam(String key) {
        // Uses MBIServiceManager's context rather than a stored one, so it works only after that
        // context is set.
        return PropertiesUtil.getCommPro(MBIServiceManager.getContext(), key);
    }
}
