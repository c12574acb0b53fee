package com.nirvana.tools.logger;

import android.content.Context;

import com.nirvana.tools.logger.model.ACMRecord;

/** Stand-in for the logger library's monitor recorder: keeps monitor records with their urgency, uploads them on request. */
public class ACMMonitor extends ACMRecorder {
    private int uploadType;

    public ACMMonitor(Context context, ACMUploader uploader) {
        super(context, uploader);
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void monitor(String content, int urgency) {
        add(new ACMRecord(content, urgency, System.currentTimeMillis()));
    }

    public void uploadManual() {
        upload(0, Long.MAX_VALUE, uploadType);
    }
}
