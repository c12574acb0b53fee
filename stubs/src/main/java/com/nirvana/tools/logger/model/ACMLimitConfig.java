package com.nirvana.tools.logger.model;

/** Stand-in for the logger library's upload limit: when limited, at most limitCount records per limitHours hours. */
public class ACMLimitConfig {
    private final boolean limited;
    private final int limitCount;
    private final int limitHours;

    private ACMLimitConfig(Builder builder) {
        limited = builder.limited;
        limitCount = builder.limitCount;
        limitHours = builder.limitHours;
    }

    public static Builder newACMLimitConfig() {
        return new Builder();
    }

    public boolean isLimited() {
        return limited;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getLimitHours() {
        return limitHours;
    }

    public static class Builder {
        private boolean limited;
        private int limitCount;
        private int limitHours;

        public Builder isLimited(boolean limited) {
            this.limited = limited;
            return this;
        }

        public Builder limitCount(int limitCount) {
            this.limitCount = limitCount;
            return this;
        }

        public Builder limitHours(int limitHours) {
            this.limitHours = limitHours;
            return this;
        }

        public ACMLimitConfig build() {
            return new ACMLimitConfig(this);
        }
    }
}
