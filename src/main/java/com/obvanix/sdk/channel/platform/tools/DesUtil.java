package com.obvanix.sdk.channel.platform.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding the game's server shares with the SDK: bodies and replies are DES (ECB, PKCS5 padding) with the http
 * key that NetworkPlatform obtains, then Base64. The key id goes with each encrypted request so the server finds it.
 */
public class DesUtil {
    private static String sKeyId;
    private static String sKey;

    public static synchronized void setHttpKey(String keyId, String key) {
        sKeyId = keyId;
        sKey = key;
    }

    public static synchronized String getHttpKeyId() {
        return sKeyId;
    }

    /** Encrypts a body to send; needs the http key. */
    public static String getPdxvSendString(String plain) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Decrypts a reply; "" when it cannot be decrypted. */
    public static String getPdxvReceiveString(String received) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(received.trim(), Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PlatformLog.e("decrypt reply failed");
            PlatformLog.e(e);
            return "";
        }
    }

    private static synchronized Cipher cipher(int mode) throws Exception {
        if (sKey == null) {
            throw new IllegalStateException("no http key");
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(sKey.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher;
    }
}
