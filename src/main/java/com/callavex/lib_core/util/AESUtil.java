/*
 * Encrypts a string with a fixed AES key and returns the ciphertext as hex. Each call builds a
 * fresh key spec and Cipher and keeps no shared state. PKCS5 padding always adds at least one
 * byte, so a 5-byte text becomes one 16-byte block (32 hex characters), and a 16-byte text becomes
 * 32 bytes (64 characters).
 */
package com.callavex.lib_core.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of values that are put in H5 URLs (e.g. the user code of the report page).
 * AES/ECB/PKCS5Padding with a 16-byte key; the result is lower-case hex, so it can go into a
 * query string without escaping. The H5 side decrypts with the same key.
 */
public class AESUtil {

    /**
     * The shared key (16 ASCII characters, AES-128). Not in the sources; set the real one here.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Encrypts the UTF-8 bytes of the text. A null or empty text gives "", and so does a failure,
     * because callers build URLs from the result while classes initialise.
     */
    public static String encrypt(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[encrypted.length * 2];
            for (int i = 0; i < encrypted.length; i++) {
                // The shift keeps a negative byte's sign, so the mask is needed. Byte 0xA3 (-93)
                // shifted gives -6, and masked it gives 10, written "a"; the low nibble then gives
                // "3".
                chars[i * 2] = HEX_DIGITS[(encrypted[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[encrypted[i] & 0x0f];
            }
            return new String(chars);
        } catch (Exception e) {
            return "";
        }
    }
}
