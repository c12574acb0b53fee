package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for the HMS core helper: keeps the application HMS works in. */
public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
