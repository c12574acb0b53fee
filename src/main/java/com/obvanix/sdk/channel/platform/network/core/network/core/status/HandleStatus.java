package com.obvanix.sdk.channel.platform.network.core.network.core.status;

/**
 * Whether a request got its reply.
 */
public enum HandleStatus {
    SUCCESS, FAILED
}
