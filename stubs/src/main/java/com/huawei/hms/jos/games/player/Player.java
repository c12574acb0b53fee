package com.huawei.hms.jos.games.player;

import android.os.Bundle;

/** Stand-in for the HMS game player, read from the signed-in account's data. */
public class Player {
    private final Bundle data;

    public Player(Bundle data) {
        this.data = data;
    }

    public String getPlayerId() {
        return data.getString("playerId");
    }

    public String getPlayerSign() {
        return data.getString("playerSign");
    }

    public String getSignTs() {
        return data.getString("signTs");
    }

    public int getLevel() {
        return data.getInt("level");
    }
}
