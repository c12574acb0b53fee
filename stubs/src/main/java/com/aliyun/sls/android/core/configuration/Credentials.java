package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the credentials of Aliyun's SLS Android SDK (log service SDK, see SLSAndroid): the temporary access
 * key and the network diagnosis' own settings.
 */
public class Credentials {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    private NetworkDiagnosisCredentials networkDiagnosisCredentials;

    public NetworkDiagnosisCredentials getNetworkDiagnosisCredentials() {
        if (networkDiagnosisCredentials == null) {
            networkDiagnosisCredentials = new NetworkDiagnosisCredentials();
        }
        return networkDiagnosisCredentials;
    }

    public static class NetworkDiagnosisCredentials {
        public String secretKey;
        public String endpoint;
        public String project;
    }
}
