package com.nirvana.tools.logger;

import com.nirvana.tools.logger.model.ACMRecord;

import java.util.List;

/** Stand-in for the logger library's upload callback: receives each batch the recorders upload. */
public interface ACMUploader {
    void upload(List<ACMRecord> records, int type);
}
