/*
 * Application subclass that runs the base SDK startup first and then passes itself to
 * HuaweiMobileServicesUtil.setApplication.
 */
package com.obvanix.sdk.platform.impl;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.obvanix.sdk.channel.platform.ui.application.PDBaseApplication;

public class MyApplication extends PDBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HuaweiMobileServicesUtil.setApplication(this);
    }
}
