/*
 * Holds the player's role data as the game reports it; the constructor stores each value as given,
 * and InstanceCore keeps the current instance for the platform.
 */
package com.obvanix.sdk.channel.platform.bean;

/**
 * The game's role as ZlongStartGame reports it.
 */
public class ChannelGameInfo {
    private String roleId;
    private String gameUid;
    private String roleLevel;
    /**
     * serverId and serverName are stored independently, and nothing checks that they match.
     */
    private String serverId;
    private String serverName;
    private String gameName;
    private int balance;
    private String partyName;
    private int vipLevel;
    private String userInfo;
    private long roleCreateTime;

    /**
     * No value is checked: null strings and zero numbers are kept exactly as passed.
     */
    public ChannelGameInfo(String roleId, String gameUid, String roleLevel, String serverId, String serverName,
                           String gameName, int balance, String partyName, int vipLevel, String userInfo,
                           long roleCreateTime) {
        this.roleId = roleId;
        this.gameUid = gameUid;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gameName = gameName;
        this.balance = balance;
        this.partyName = partyName;
        this.vipLevel = vipLevel;
        this.userInfo = userInfo;
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getGameUid() {
        return gameUid;
    }

    /**
     * The level is kept as text, so a caller must parse it for any numeric comparison.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /** The role's name. */
    public String getGameName() {
        return gameName;
    }

    public String getPartyName() {
        return partyName;
    }
}
