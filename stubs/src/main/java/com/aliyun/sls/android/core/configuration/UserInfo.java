package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the user that Aliyun's SLS Android SDK tags its logs with (log service SDK, see SLSAndroid).
 */
public class UserInfo {
    public String uid;
    public String channel;
}
