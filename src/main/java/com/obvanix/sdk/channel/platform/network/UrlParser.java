package com.obvanix.sdk.channel.platform.network;

import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * Builds the game server's URLs from the base addresses in the settings (gateway_url, aas_url, act_url).
 */
public class UrlParser {
    private static final UrlParser instance = new UrlParser();

    public static UrlParser getInstance() {
        return instance;
    }

    public String getGatewayURL(String path) {
        return join("gateway_url", path);
    }

    public String getAASRequest(String path) {
        return join("aas_url", path);
    }

    public String getACTRequest(String path) {
        return join("act_url", path);
    }

    /** The base address of the setting and the path, with one slash between them. */
    public String join(String baseKey, String path) {
        String base = PropertiesUtil.getCommPro(MBIServiceManager.getContext(), baseKey);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}
