package com.huawei.hms.jos.games.player;

import android.os.Bundle;

/** Stand-in for the HMS player's real-name and play-time info, read from the account's data. */
public class PlayerExtraInfo {
    private final Bundle data;

    public PlayerExtraInfo(Bundle data) {
        this.data = data;
    }

    public boolean getIsRealName() {
        return data.getBoolean("isRealName");
    }

    public boolean getIsAdult() {
        return data.getBoolean("isAdult");
    }

    public String getPlayerId() {
        return data.getString("playerId");
    }

    public String getOpenId() {
        return data.getString("openId");
    }

    public int getPlayerDuration() {
        return data.getInt("playerDuration");
    }
}
