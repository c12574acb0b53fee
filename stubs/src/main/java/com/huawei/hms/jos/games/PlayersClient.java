package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Stand-in for the HMS players client: the player and its extra info come from the signed-in
 * account's data. setExtraInfoFailure makes the extra-info query fail with that status code.
 */
public class PlayersClient {
    private static int extraInfoFailure = 0;
    private final AuthHuaweiId account;

    public PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    /** 0 answers the extra-info query again. */
    public static void setExtraInfoFailure(int statusCode) {
        extraInfoFailure = statusCode;
    }

    public Task<Player> getCurrentPlayer() {
        return Task.forResult(new Player(account.getData()));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (extraInfoFailure != 0) {
            return Task.forException(new ApiException(new Status(extraInfoFailure)));
        }
        return Task.forResult(new PlayerExtraInfo(account.getData()));
    }
}
