/*
 * Base Application for the SDK. On startup it checks that the debug_mode property parses as an
 * integer, installs a StrictMode VM policy on Android N and later, and then runs the push plugin's
 * application init. The getters below each call PropertiesUtil.getCommPro anew to read one named
 * property.
 */
package com.obvanix.sdk.channel.platform.ui.application;

import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class PDBaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Throws if debug_mode is not a number; the value itself is not used here
        Integer.parseInt(PropertiesUtil.getCommPro(this, "debug_mode"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // If the push plugin's init fails, the error is printed and ignored so that application
        // startup carries on.
        try {
            PDPushServicePlugin.onPushInitApplication(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBugly_appid() {
        return PropertiesUtil.getCommPro(this, "bugly_appid");
    }

    public String getBugly_flag() {
        return PropertiesUtil.getCommPro(this, "bugly_flag");
    }

    public String getDebug() {
        return PropertiesUtil.getCommPro(this, "debug_mode");
    }

    public String getTalkData_appId() {
        return PropertiesUtil.getCommPro(this, "TalkData_AppId");
    }

    public String getTalkDataChannelId() {
        return PropertiesUtil.getCommPro(this, "TalkData_Channel_Id");
    }

    /**
     * Returns true only when the TalkData_flag value is exactly "1". An empty value or any other
     * string gives false.
     */
    public Boolean getTalkData_Flag() {
        String TalkData_flag = PropertiesUtil.getCommPro(this, "TalkData_flag");
        if (TalkData_flag.isEmpty() || TalkData_flag.length() <= 0)
            return false;
        if (TalkData_flag.equals("1")) {
            return true;
        } else {
            return false;
        }
    }
}
