package com.obvanix.sdk.channel.platform.network;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class UrlParser {
    public static UrlParser getInstance() { return null; }
    public String getGatewayURL(String path) { return null; }
    public String getAASRequest(String path) { return null; }
    public String getACTRequest(String path) { return null; }
}
