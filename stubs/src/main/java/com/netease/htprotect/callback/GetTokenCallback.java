package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

/**
 * Stand-in for HTProtect's token callback (anti-cheat SDK, not served).
 */
public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
