package com.huawei.hms.jos;

/** Stand-in for the HMS anti-addiction callback: called when a minor must leave the game. */
public interface AntiAddictionCallback {
    void onExit();
}
