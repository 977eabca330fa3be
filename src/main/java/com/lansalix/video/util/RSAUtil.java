/*
 * Decodes the key, encrypts the UTF-8 bytes of data in a single block and Base64-encodes the
 * result without line breaks.
 */
package com.lansalix.video.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 X.509), PKCS#1 padding; the answer is Base64.
 */
public class RSAUtil {

    public static String encryptByPubKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // A single doFinal means data must fit one RSA block: with a 2048-bit key and PKCS#1
        // padding, at most 245 bytes.
        byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
