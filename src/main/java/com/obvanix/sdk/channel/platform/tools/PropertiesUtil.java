package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class PropertiesUtil {
    public static String getCommPro(Context context, String key) { return null; }
}
