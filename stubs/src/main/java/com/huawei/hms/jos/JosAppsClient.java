package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/** Stand-in for the HMS games client: its init succeeds (no HMS core to start). */
public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
