package com.mobile.auth.logging;

import com.nirvana.tools.logger.ACMUploader;
import com.nirvana.tools.logger.model.ACMRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Upload target of the log recorder: keeps each uploaded record as a formatted line, prefixed by the upload type. */
public class UploadStorage implements ACMUploader {
    private final List<String> uploaded = new CopyOnWriteArrayList<>();
    private LogFormatter formatter;

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    public List<String> getUploaded() {
        return uploaded;
    }

    @Override
    public void upload(List<ACMRecord> records, int type) {
        for (ACMRecord record : records) uploaded.add(type + " " + formatter.format(record));
    }
}
