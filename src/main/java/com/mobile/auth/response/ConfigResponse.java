package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.model.ConfigRule;

/** The answer of the config request: its upload rule, null when none came. */
public class ConfigResponse {
    public final ConfigRule rule;

    public ConfigResponse(ConfigRule rule) {
        this.rule = rule;
    }
}
