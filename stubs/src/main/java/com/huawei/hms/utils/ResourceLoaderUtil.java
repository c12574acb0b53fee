package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for the HMS resource loader: keeps the context its screens load resources from. */
public class ResourceLoaderUtil {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }
}
