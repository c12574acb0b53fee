package com.netease.htprotect;

/**
 * Stand-in for the settings handed to NetEase's HTProtect anti-cheat SDK (not served): channel and game key.
 */
public class HTProtectConfig {
    String channel = "";
    String gameKey = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
