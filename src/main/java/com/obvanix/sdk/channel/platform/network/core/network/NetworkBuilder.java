package com.obvanix.sdk.channel.platform.network.core.network;

import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class NetworkBuilder {
    public NetworkBuilder(NetworkAction action, String url, OnNetworkCallBack callBack) { }
    public void setContentType(String contentType) { }
    public void setPostBody(String body) { }
    public void setNoEncrptyBody(String body) { }
}
