/*
 * Groups three callback interfaces as nested types, each reporting success or failure of an
 * asynchronous result. Only the player-info callback carries data, a PlayerExtraInfo from the HMS
 * games API.
 */
package com.obvanix.sdk.platform.impl;

import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public class HmsInterface {
    public interface PlayerinfoCallback {
        void onSuccess(PlayerExtraInfo info);

        void onFailed();
    }
    public interface IsEnvReadyCallback {
        void onSuccess();

        void onFail();
    }
    public interface IsConsumeCallback {
        void onSuccess();
        void onFail();
    }
}
