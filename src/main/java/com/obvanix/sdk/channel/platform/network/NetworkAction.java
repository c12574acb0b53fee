package com.obvanix.sdk.channel.platform.network;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public enum NetworkAction {
    CREATE_ORDER_FROM_SERVER, AAS_FROM_SERVER, YIDUN_CHECK, ALIYUN_SLS
}
