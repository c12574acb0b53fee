package com.huawei.hms.support.hwid.result;

import android.os.Bundle;

/**
 * Stand-in for a signed-in HUAWEI ID: the account data (openId, playerId, ...) that the sign-in
 * screen handed back; sign-in is not rebuilt.
 */
public class AuthHuaweiId {
    private final Bundle data;

    public AuthHuaweiId(Bundle data) {
        this.data = data;
    }

    public String getOpenId() {
        return data.getString("openId");
    }

    public Bundle getData() {
        return data;
    }
}
