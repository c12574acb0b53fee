/*
 * Reads upload limits from JSON and returns null for a null object, so callers can test one value
 * for the whole block.
 */
package com.mobile.auth.gatewayauth.model.pns_vendor_query;

import org.json.JSONObject;

/** Upload limits: whether limited, how many records per how many hours. */
public class LimitedInfo {
    private String is_limited;
    private int limit_count;
    private int limit_time_hour;

    public static LimitedInfo fromJson(JSONObject json) {
        if (json == null) return null;
        LimitedInfo info = new LimitedInfo();
        // A missing is_limited stays null. Missing or non-numeric counts become 0, so
        // {"limit_count":100} gives 100 records in 0 hours.
        info.is_limited = json.optString("is_limited", null);
        info.limit_count = json.optInt("limit_count");
        info.limit_time_hour = json.optInt("limit_time_hour");
        return info;
    }

    public String getIs_limited() {
        return is_limited;
    }

    public int getLimit_count() {
        return limit_count;
    }

    public int getLimit_time_hour() {
        return limit_time_hour;
    }
}
