package com.obvanix.sdk.game.platform.interfaces;

/**
 * The platform's settings as the game may read them, handed to OnGameHandleCallback.onPlatformConfig.
 */
public interface PlatformConfigAble {
}
