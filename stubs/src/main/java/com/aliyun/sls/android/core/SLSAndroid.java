package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;

/**
 * Stand-in for Aliyun's SLS Android SDK (log service client; its producer is native code that does not run on the
 * JVM): keeps the device id, credentials, options and user the app hands it; Sender checks sends against them.
 */
public final class SLSAndroid {
    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static String utdid;
    public static Credentials credentials;
    public static Configuration configuration;
    public static UserInfo userInfo;
    public static Sender.Callback credentialsCallback;

    private SLSAndroid() {
    }

    public static void setUtdid(Context context, String utdid) {
        SLSAndroid.utdid = utdid;
    }

    /** Takes the credentials and options; the network diagnosis starts with its credentials when enabled. */
    public static boolean initialize(Context context, Credentials credentials, OptionConfiguration option) {
        SLSAndroid.credentials = credentials;
        configuration = new Configuration();
        if (option != null) {
            option.onConfiguration(configuration);
        }
        if (configuration.enableNetworkDiagnosis) {
            NetworkDiagnosis.getInstance().credentials = credentials.getNetworkDiagnosisCredentials();
        }
        return true;
    }

    /** New access keys replace the held ones; the rest of the held credentials stays. */
    public static synchronized void setCredentials(Credentials update) {
        if (credentials == null) {
            credentials = update;
            return;
        }
        credentials.accessKeyId = update.accessKeyId;
        credentials.accessKeySecret = update.accessKeySecret;
        credentials.securityToken = update.securityToken;
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
        credentialsCallback = callback;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
