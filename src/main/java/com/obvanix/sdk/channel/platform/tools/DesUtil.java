package com.obvanix.sdk.channel.platform.tools;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class DesUtil {
    public static String getPdxvReceiveString(String received) { return null; }
}
