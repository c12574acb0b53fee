package com.huawei.hms.iap;

import android.content.Context;

/** Stand-in for the HMS in-app purchase entry point. */
public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
