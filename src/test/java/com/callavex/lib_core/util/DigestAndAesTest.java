/*
 * Checks DigestUtil's MD5 hex strings against known digests and AESUtil.encrypt against fixed
 * ciphertexts. It then decrypts AESUtil's output with the JDK's AES/ECB/PKCS5Padding cipher and
 * the same key, and expects the input back. Empty and null input both give an empty string.
 */
package com.callavex.lib_core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 against RFC 1321's test suite; AES against values openssl gave for the key in AESUtil
 * (aes-128-ecb, PKCS#7 padding) and against the JDK's cipher decrypting it back.
 */
public class DigestAndAesTest {

    /** AESUtil's key as the sources hold it (a placeholder until the real one is set). */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * Each expected digest is 32 lowercase hex characters; upper-case output would fail.
     */
    @Test
    public void md5GivesTheRfc1321Digests() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtil.getMD5String(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", DigestUtil.getMD5String("a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.getMD5String("abc"));
        assertEquals("f96b697d7cb7938d525a2f31aaf161d0", DigestUtil.getMD5String("message digest"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", DigestUtil.getMD5String(
                "12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }

    @Test
    public void aesIsEcbWithPaddingInLowerHexAndDecryptsBack() throws Exception {
        // openssl enc -aes-128-ecb -K <hex of the key> -nosalt
        assertEquals("fc1bee4fcd6c9ba619783927d761e9d3", AESUtil.encrypt("demo01"));
        // A whole block gets a whole block of padding.
        assertEquals("197580f4a9021414120b34d50d2f4ea05e4fdee5aabb48e5c6868fbe7b529536", AESUtil.encrypt("0123456789abcdef"));

        // The Chinese characters take several UTF-8 bytes each, so the round trip also checks the
        // character encoding on both sides.
        String userCode = "演示用户demo01";
        String hex = AESUtil.encrypt(userCode);
        // Two hex digits make one byte, so the byte array is half the hex length.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // For 16-byte AES blocks, the JDK's PKCS5Padding pads the same way as PKCS#7.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are taken as UTF-8; a key that differs from AESUtil's makes doFinal throw
        // a padding error or give different text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(userCode, new String(cipher.doFinal(bytes), StandardCharsets.UTF_8));

        // Empty and null input both give an empty string rather than an exception.
        assertEquals("", AESUtil.encrypt(""));
        assertEquals("", AESUtil.encrypt(null));
    }
}
