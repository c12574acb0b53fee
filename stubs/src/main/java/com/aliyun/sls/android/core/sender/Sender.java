package com.aliyun.sls.android.core.sender;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.producer.LogProducerResult;

/**
 * Stand-in for the log sender of Aliyun's SLS Android SDK (log service, not run here): send checks a log and the
 * credentials as the service would and reports a refusal to the registered credentials callback.
 */
public final class Sender {
    public interface Callback {
        void onCall(String feature, LogProducerResult result);
    }

    private Sender() {
    }

    public static LogProducerResult send(String log) {
        Credentials credentials = SLSAndroid.credentials;
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        if (log == null || log.isEmpty()) {
            result = LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID;
        } else if (credentials == null || isEmpty(credentials.accessKeyId) || isEmpty(credentials.accessKeySecret)
                || isEmpty(credentials.securityToken)) {
            result = LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED;
        }
        Callback callback = SLSAndroid.credentialsCallback;
        if (result != LogProducerResult.LOG_PRODUCER_OK && callback != null) {
            callback.onCall("sender", result);
        }
        return result;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
