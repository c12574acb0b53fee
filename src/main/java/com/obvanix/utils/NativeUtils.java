package com.obvanix.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the helpers' encrypted POST (plain Java, no native library).
 */
public class NativeUtils {

    /** AES/GCM/NoPadding with key, a random 12-byte IV and a 128-bit tag; returns Base64 (NO_WRAP) of IV + cipher text + tag. */
    public static String encryptData(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] out = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(data.length));
        cipher.doFinal(data, 0, data.length, out, iv.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Wraps key with the RSA public key given as Base64 X.509 text (RSA/ECB/OAEPWithSHA-1AndMGF1Padding). */
    public static byte[] encryptKey(String publicKey, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        return cipher.doFinal(key);
    }
}
