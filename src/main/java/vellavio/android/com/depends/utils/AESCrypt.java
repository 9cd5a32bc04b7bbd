/*
 * One static call turns a key and a text into the sign string.
 */
package vellavio.android.com.depends.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signs: AES-256/CBC/PKCS5Padding under the SHA-256 of the key, a zero IV, Base64 of
 * the ciphertext.
 */
public class AESCrypt {

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        // Hashing turns a key string of any length into exactly the 32 bytes AES-256 needs.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // With a fixed IV the output depends only on key and text, so the same pair always gives
        // the same sign.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        // NO_WRAP keeps the Base64 on one line, without the newlines the default flags insert.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
