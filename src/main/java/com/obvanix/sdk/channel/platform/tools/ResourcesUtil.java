package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * Looks up the app's resources by name.
 */
public class ResourcesUtil {
    /** The id of the app's string resource with this name; 0 when there is none. */
    public static int getString(String name) {
        Context context = MBIServiceManager.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
