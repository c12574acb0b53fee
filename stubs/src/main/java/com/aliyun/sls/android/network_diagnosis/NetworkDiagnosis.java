package com.aliyun.sls.android.network_diagnosis;

import com.aliyun.sls.android.core.configuration.Credentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the network diagnosis of Aliyun's SLS Android SDK (log service SDK, see SLSAndroid): keeps its
 * settings and the extensions its reports carry.
 */
public final class NetworkDiagnosis {
    private static final NetworkDiagnosis instance = new NetworkDiagnosis();
    public Credentials.NetworkDiagnosisCredentials credentials;
    public final Map<String, String> extensions = new HashMap<>();

    public static NetworkDiagnosis getInstance() {
        return instance;
    }

    public synchronized void updateExtensions(Map<String, String> extensions) {
        this.extensions.putAll(extensions);
    }
}
