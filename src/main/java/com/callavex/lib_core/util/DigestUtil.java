/*
 * Turns a string into the lower-case hex form of its MD5 digest. Each digest byte becomes two
 * characters, looked up in HEX_DIGITS.
 */
package com.callavex.lib_core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests.
 */
public class DigestUtil {

    /**
     * Index i holds the hex digit for the value i, from 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The MD5 of the UTF-8 bytes of the text as 32 lower-case hex digits. A null text gives "".
     */
    public static String getMD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes, so the result has 32 characters.
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The byte is signed, so the shift keeps its sign. The mask keeps only the high
                // nibble: 0xAB is -85, and -85 >> 4 is -6, which & 0x0f gives 10, 'a'.
                chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
