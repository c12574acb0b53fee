package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the options of Aliyun's SLS Android SDK (log service SDK, see SLSAndroid).
 */
public class Configuration {
    public boolean enableNetworkDiagnosis;
}
