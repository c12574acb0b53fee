package com.obvanix.sdk.channel.platform.network.core.network;

import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;

/**
 * One POST request for NetworkCenter: its URL, content type, body and whether the body goes encrypted.
 */
public class NetworkBuilder {
    private final NetworkAction action;
    private final String url;
    private final OnNetworkCallBack callBack;
    private String contentType = "application/json";
    private String body = "";
    private boolean encrypt = false;

    public NetworkBuilder(NetworkAction action, String url, OnNetworkCallBack callBack) {
        this.action = action;
        this.url = url;
        this.callBack = callBack;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The body goes encrypted with the http key (DesUtil). */
    public void setPostBody(String body) {
        this.body = body;
        this.encrypt = true;
    }

    /** The body goes as it is. */
    public void setNoEncrptyBody(String body) {
        this.body = body;
        this.encrypt = false;
    }

    public NetworkAction getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public OnNetworkCallBack getCallBack() {
        return callBack;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    public boolean isEncrypt() {
        return encrypt;
    }
}
