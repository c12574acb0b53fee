package com.obvanix.pd.utils;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

public class ResourceUtils {
    /** The id of the app's string resource with this name, 0 when there is none. */
    public static int getStringId(String name) {
        return ResourcesUtil.getString(name);
    }
}
