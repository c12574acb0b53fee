package com.mobile.auth.logging;

import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.nirvana.tools.logger.ACMUploader;
import com.nirvana.tools.logger.model.ACMRecord;

import java.util.List;

/** Upload target of the monitor: writes each uploaded record as a formatted line to the local log. */
public class LogSink implements ACMUploader {
    private LogFormatter formatter;

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void upload(List<ACMRecord> records, int type) {
        for (ACMRecord record : records) LogUtils.info("monitor upload " + type + ": " + formatter.format(record));
    }
}
