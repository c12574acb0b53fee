/*
 * Parses the server's upload rule from JSON into two demotion flags, kept as text, and an optional
 * sls limit block.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.model.pns_vendor_query.LimitedInfo;

import org.json.JSONObject;

/** The server's upload rule: demotion flags and the sls limits. */
public class ConfigRule {
    private String is_demoted;
    private String is_sls_demoted;
    private LimitedInfo sls;

    public static ConfigRule fromJson(JSONObject json) {
        ConfigRule rule = new ConfigRule();
        // A missing flag stays null; UploadManager demotes only on the exact text "true".
        rule.is_demoted = json.optString("is_demoted", null);
        rule.is_sls_demoted = json.optString("is_sls_demoted", null);
        // sls is null when the JSON has no "sls" object.
        rule.sls = LimitedInfo.fromJson(json.optJSONObject("sls"));
        return rule;
    }

    public String getIs_demoted() {
        return is_demoted;
    }

    public String getIs_sls_demoted() {
        return is_sls_demoted;
    }

    public LimitedInfo getSls() {
        return sls;
    }
}
