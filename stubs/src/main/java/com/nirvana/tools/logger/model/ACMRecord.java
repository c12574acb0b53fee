package com.nirvana.tools.logger.model;

/** Stand-in for the logger library's record: text, level (or urgency) and the time it was made. */
public class ACMRecord {
    public final String content;
    public final int level;
    public final long time;

    public ACMRecord(String content, int level, long time) {
        this.content = content;
        this.level = level;
        this.time = time;
    }
}
