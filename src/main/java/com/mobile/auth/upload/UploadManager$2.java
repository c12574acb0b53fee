package com.mobile.auth.upload;

import com.mobile.auth.gatewayauth.ExceptionHandler;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.LimitedInfo;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.nirvana.tools.logger.model.ACMLimitConfig;

class UploadManager$2 implements Runnable {
    final UploadManager manager;
    final UploadRB uploadResponse;

    UploadManager$2(UploadManager manager, UploadRB uploadResponse) {
        this.manager = manager;
        this.uploadResponse = uploadResponse;
    }

    @Override
    public void run() {
        try {
            // Every link of the response chain must be non-null. If any link is missing, neither
            // limit config changes.
            if ((this.uploadResponse != null)
                    && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response() != null)
                    && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult() != null)
                    && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult().getModule() != null)
                    && (this.uploadResponse.getAlibaba_aliqin_psc_info_upload_response().getResult().getModule().getLimited_info() != null)) {
                LimitedInfo limitedInfo = this.uploadResponse
                        .getAlibaba_aliqin_psc_info_upload_response().getResult()
                        .getModule().getLimited_info();
                // Only the exact, case-sensitive text "true" sets the limit flag. Null or any
                // other value means not limited.
                ACMLimitConfig limitConfig = ACMLimitConfig
                        .newACMLimitConfig()
                        .isLimited(
                                "true".equals(limitedInfo.getIs_limited()))
                        .limitCount(limitedInfo.getLimit_count())
                        .limitHours(limitedInfo.getLimit_time_hour()).build();
                // The monitor and the logger receive the same config instance.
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
