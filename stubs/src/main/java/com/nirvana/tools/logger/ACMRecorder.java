package com.nirvana.tools.logger;

import android.content.Context;

import com.nirvana.tools.logger.model.ACMLimitConfig;
import com.nirvana.tools.logger.model.ACMRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the logger library's recorder core: keeps records in memory and hands them to the
 * uploader, within the upload switch and the limit; a failed upload puts its records back.
 */
public abstract class ACMRecorder {
    private final ACMUploader uploader;
    private final List<ACMRecord> records = new ArrayList<>();
    private List<ACMRecord> lastUpload = new ArrayList<>();
    private volatile boolean uploadEnabled = true;
    private volatile ACMLimitConfig limitConfig;
    private long windowStart;
    private int windowCount;

    ACMRecorder(Context context, ACMUploader uploader) {
        this.uploader = uploader;
    }

    protected synchronized void add(ACMRecord record) {
        records.add(record);
    }

    public synchronized List<ACMRecord> getRecords() {
        return new ArrayList<>(records);
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public ACMLimitConfig getLimitConfig() {
        return limitConfig;
    }

    public void setLimitConfig(ACMLimitConfig limitConfig) {
        this.limitConfig = limitConfig;
    }

    protected synchronized void upload(long startTime, long endTime, int type) {
        if (!uploadEnabled) return;
        ACMLimitConfig limit = limitConfig;
        boolean limited = limit != null && limit.isLimited();
        long now = System.currentTimeMillis();
        if (limited && now - windowStart >= limit.getLimitHours() * 3600000L) {
            windowStart = now;
            windowCount = 0;
        }
        List<ACMRecord> batch = new ArrayList<>();
        for (Iterator<ACMRecord> it = records.iterator(); it.hasNext(); ) {
            ACMRecord record = it.next();
            if (record.time < startTime || record.time > endTime) continue;
            if (limited && windowCount >= limit.getLimitCount()) break;
            batch.add(record);
            it.remove();
            windowCount++;
        }
        lastUpload = batch;
        if (!batch.isEmpty()) uploader.upload(batch, type);
    }

    public synchronized void uploadFailed() {
        records.addAll(0, lastUpload);
        lastUpload = new ArrayList<>();
    }
}
