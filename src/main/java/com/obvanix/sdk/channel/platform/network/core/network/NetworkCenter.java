package com.obvanix.sdk.channel.platform.network.core.network;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class NetworkCenter {
    public static NetworkCenter getInstance() { return null; }
    public void execute(NetworkBuilder builder) { }
}
