package com.obvanix.sdk.channel.platform.core;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class PlatformConfig {
    public String getPackagename() { return null; }
    public String getChannelId() { return null; }
    public String getIp() { return null; }
    public String getDeviceId() { return null; }
    public int getDebugMode() { return 0; }
    public String getAppKey() { return null; }
    public String getEcid() { return null; }
    public static String getChannelParam(String key) { return null; }
}
