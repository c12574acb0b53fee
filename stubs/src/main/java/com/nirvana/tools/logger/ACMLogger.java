package com.nirvana.tools.logger;

import android.content.Context;

import com.nirvana.tools.logger.model.ACMRecord;

/** Stand-in for the logger library's log recorder: keeps log records, uploads those of a time range. */
public class ACMLogger extends ACMRecorder {

    public ACMLogger(Context context, ACMUploader uploader) {
        super(context, uploader);
    }

    public void debug(ACMRecord record) {
        add(record);
    }

    public void info(ACMRecord record) {
        add(record);
    }

    public void warning(ACMRecord record) {
        add(record);
    }

    public void error(ACMRecord record) {
        add(record);
    }

    public void crash(ACMRecord record) {
        add(record);
    }

    public void uploadLog(long startTime, long endTime, int type) {
        upload(startTime, endTime, type);
    }
}
