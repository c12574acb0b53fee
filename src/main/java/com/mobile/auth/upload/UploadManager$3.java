package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.nirvana.tools.logger.model.ACMLimitConfig;

class UploadManager$3 implements Runnable {
    final UploadManager manager;
    final ConfigRule configRule;

    UploadManager$3(UploadManager manager, ConfigRule configRule) {
        this.manager = manager;
        this.configRule = configRule;
    }

    @Override
    public void run() {
        try {
            // Without an sls part, the demotion state, the upload switches and the limits all stay
            // as they were.
            if ((this.configRule != null) && (this.configRule.getSls() != null)) {
                ACMLimitConfig limitConfig = ACMLimitConfig
                        .newACMLimitConfig()
                        .isLimited(
                                "true".equals(this.configRule.getSls().getIs_limited()))
                        .limitCount(this.configRule.getSls().getLimit_count())
                        .limitHours(this.configRule.getSls().getLimit_time_hour()).build();
                // Either flag equal to exactly "true" demotes.
                if (("true".equals(this.configRule.getIs_sls_demoted()))
                        || ("true".equals(this.configRule.getIs_demoted())))
                    UploadManager.setDemoted(this.manager, true);
                else {
                    // Demotion is cleared explicitly, so a later rule can lift it.
                    UploadManager.setDemoted(this.manager, false);
                }
                // Uploading stays off while logging is demoted.
                if (UploadManager.isDemoted(this.manager)) {
                    UploadManager.getMonitor(this.manager).setUploadEnabled(false);
                    UploadManager.getLogger(this.manager).setUploadEnabled(false);
                } else {
                    UploadManager.getMonitor(this.manager).setUploadEnabled(true);
                    UploadManager.getLogger(this.manager).setUploadEnabled(true);
                }
                // The limits are applied even while demoted.
                UploadManager.getMonitor(this.manager).setLimitConfig(limitConfig);
                UploadManager.getLogger(this.manager).setLimitConfig(limitConfig);
            }
        } catch (Throwable e) {
            try {
                ExceptionHandler.handle(e);
            } catch (Throwable e1) {
                ExceptionHandler.handle(e1);
            }
        }
    }
}
