/*
 * Call data for a monitor record, made through a Builder that collects API parameters in insertion
 * order plus a start and end time. build snapshots the builder, so one builder can go on to
 * produce further structs.
 */
package com.mobile.auth.gatewayauth.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The call data of one monitor record: API parameters and the time window. */
public class UStruct {
    private final Map<String, String> apiParams;
    private final long startTime;
    private final long endTime;

    private UStruct(Builder builder) {
        // Copying the map means later puts on the builder do not reach a struct that is already
        // built.
        apiParams = new LinkedHashMap<>(builder.apiParams);
        startTime = builder.startTime;
        endTime = builder.endTime;
    }

    public static Builder newUStruct() {
        return new Builder();
    }

    /**
     * Returns the struct's own map, so changes made through it show up in this struct.
     */
    public Map<String, String> getApiParams() {
        return apiParams;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public static class Builder {
        private final Map<String, String> apiParams = new LinkedHashMap<>();
        /**
         * Times left unset stay 0.
         */
        private long startTime;
        private long endTime;

        public Builder putApiParams(String key, String value) {
            // Putting a key again replaces its value but keeps the key's first position.
            apiParams.put(key, value);
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public UStruct build() {
            return new UStruct(this);
        }
    }
}
