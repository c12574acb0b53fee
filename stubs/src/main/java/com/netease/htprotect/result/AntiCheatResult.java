package com.netease.htprotect.result;

/**
 * Stand-in for HTProtect's token result (anti-cheat SDK, not served): 200 and the token, or a failure code.
 */
public class AntiCheatResult {
    public int code;
    public String token;

    public AntiCheatResult(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
