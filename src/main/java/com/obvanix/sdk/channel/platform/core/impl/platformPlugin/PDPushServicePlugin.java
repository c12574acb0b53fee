package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Application;

// SKELETON (signatures fixed by the callers); area C fills the bodies.
public class PDPushServicePlugin {
    public static void onPushInitApplication(Application application) { }
}
