package com.obvanix.sdk.channel.platform.core.result;

/**
 * Outcome of a platform call, reported through PlatformCallbackHandle.
 */
public enum Result {
    SUCCESS, FAILED, CANCEL
}
