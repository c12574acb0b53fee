package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;

/**
 * What the running platform knows: its settings since init and the role since the game started.
 */
public class InstanceCore {
    private static PlatformConfig sConfig;
    private static ChannelGameInfo sGameInfo;

    public static PlatformConfig getConfig() {
        return sConfig;
    }

    public static void setConfig(PlatformConfig config) {
        sConfig = config;
    }

    public static ChannelGameInfo getGameInfo() {
        return sGameInfo;
    }

    public static void setGameInfo(ChannelGameInfo gameInfo) {
        sGameInfo = gameInfo;
    }
}
