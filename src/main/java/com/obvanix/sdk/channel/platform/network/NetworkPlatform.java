package com.obvanix.sdk.channel.platform.network;

import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class NetworkPlatform {
    public static NetworkPlatform getInstance() { return null; }
    public void requestWXMiniParmara(String guideKey, String corpId, OnNetworkCallBack<String, String> callBack) { }
    public static void checkForHttpKey(PdHttpKeyInterface callback) { }
}
