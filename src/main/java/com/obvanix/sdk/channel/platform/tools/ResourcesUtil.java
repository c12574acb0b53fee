package com.obvanix.sdk.channel.platform.tools;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class ResourcesUtil {
    public static int getString(String name) { return 0; }
}
