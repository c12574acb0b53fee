package com.huawei.hms.support.hwid.request;

/** Stand-in for the HUAWEI ID sign-in options. */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
