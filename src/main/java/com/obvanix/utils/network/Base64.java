/*
 * Forwards to Base64Utils.encode, giving single-line Base64.
 */
package com.obvanix.utils.network;

import com.obvanix.utils.http.Base64Utils;

public class Base64 {

    public static String encode(byte[] data) {
        return Base64Utils.encode(data);
    }
}
