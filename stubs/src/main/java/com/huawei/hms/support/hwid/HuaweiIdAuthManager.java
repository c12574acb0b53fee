package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for the HUAWEI ID sign-in entry point. Sign-in is not rebuilt: the account is whatever
 * the host's result intent carries in its extras (an openId at least); without one it fails.
 */
public class HuaweiIdAuthManager {
    public static final int SIGN_IN_FAILED = 2002;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getExtras() == null || data.getStringExtra("openId") == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_FAILED)));
        }
        return Task.forResult(new AuthHuaweiId(data.getExtras()));
    }
}
