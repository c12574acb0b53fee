package com.obvanix.sdk.channel.platform.tools;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class SharePreferenceUtils {
    public static class PlatformPropertySP {
        public static PlatformPropertySP getInstance() { return null; }
        public void remove(String key) { }
    }
}
