package com.netease.htprotect.callback;

/**
 * Stand-in for HTProtect's init callback (anti-cheat SDK, not served): a code and its data.
 */
public interface HTPCallback {
    void onReceive(int code, String msg);
}
