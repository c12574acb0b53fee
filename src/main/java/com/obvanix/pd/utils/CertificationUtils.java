package com.obvanix.pd.utils;

import org.json.JSONObject;

public class CertificationUtils {
    /** "1" when the reply says real-name certification is required before playing, else "0". */
    public static String getCertificationFlag(JSONObject data) {
        return "1".equals(data.optString("certificate")) ? "1" : "0";
    }
}
