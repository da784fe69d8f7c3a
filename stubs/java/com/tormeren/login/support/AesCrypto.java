/*
 * Stand-in for the sign-in SDK's AES helper: AES/ECB/PKCS5 with a fixed 16-byte key, result in
 * one-line Base64 (the forum's auto-login takes the password in this form).
 */
package com.tormeren.login.support;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final byte[] KEY = "tormeren-login-k".getBytes();

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
