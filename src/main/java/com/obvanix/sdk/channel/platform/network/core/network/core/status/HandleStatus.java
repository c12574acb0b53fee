package com.obvanix.sdk.channel.platform.network.core.network.core.status;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public enum HandleStatus {
    SUCCESS, FAILED
}
