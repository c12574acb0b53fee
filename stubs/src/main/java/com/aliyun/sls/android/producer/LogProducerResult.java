package com.aliyun.sls.android.producer;

/**
 * Stand-in for the results of Aliyun's SLS log producer (log service SDK, see SLSAndroid): how a send went.
 */
public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_PARAMETERS_INVALID, LOG_PRODUCER_SEND_UNAUTHORIZED
}
