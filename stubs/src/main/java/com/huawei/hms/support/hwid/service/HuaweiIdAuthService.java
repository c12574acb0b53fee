package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/** Stand-in for the HUAWEI ID sign-in service: its sign-in screen targets nothing here. */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
