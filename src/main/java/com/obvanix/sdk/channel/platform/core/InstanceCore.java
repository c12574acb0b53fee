package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;

// SKELETON (signatures fixed by the callers); area B fills the bodies.
public class InstanceCore {
    public static PlatformConfig getConfig() { return null; }
    public static ChannelGameInfo getGameInfo() { return null; }
}
