package com.obvanix.sdk.channel.platform.network.core.network.core.error;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class HandleError {
    public String getErrorMessage() { return null; }
}
