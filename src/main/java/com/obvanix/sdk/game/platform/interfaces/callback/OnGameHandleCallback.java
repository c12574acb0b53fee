package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

/**
 * The game's side of the platform SDK: every result comes back as one JSON text with a state_code.
 */
public interface OnGameHandleCallback {
    void onCommonResult(String resultString);

    void onPlatformConfig(PlatformConfigAble configAble);
}
