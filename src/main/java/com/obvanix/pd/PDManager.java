package com.obvanix.pd;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;

/**
 * Entry of the account SDK; its settings come from the platform's channel settings.
 */
public class PDManager {
    private static final PDManager instance = new PDManager();
    private final PdInfo pdInfo = new PdInfo();

    public static PDManager getInstance() {
        return instance;
    }

    public PdInfo getPdInfo() {
        return pdInfo;
    }

    public static class PdInfo {
        /** The WeChat app id, the same "wx_key" setting the platform registers with WeChat. */
        public String getWxKey() {
            return PlatformConfig.getChannelParam("wx_key");
        }
    }
}
