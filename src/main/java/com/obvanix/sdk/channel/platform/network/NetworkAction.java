package com.obvanix.sdk.channel.platform.network;

/**
 * What a request to the game's server is for.
 */
public enum NetworkAction {
    CREATE_ORDER_FROM_SERVER, AAS_FROM_SERVER, YIDUN_CHECK, ALIYUN_SLS, HTTP_KEY, PRODUCT_LIST, NOTICE_NODE, MBI_LOG,
    WX_MINI_PARAMS
}
