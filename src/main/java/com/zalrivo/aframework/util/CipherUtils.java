/*
 * Static crypto helpers: an MD5 hex digest, which AuthorizationInterceptor uses for request
 * signatures, and AES encryption of UTF-8 text with a key built into the class. Checked exceptions
 * from the crypto APIs are rethrown unchecked.
 */
package com.zalrivo.aframework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /** AES密钥（16字节），服务端用同一密钥解密 */
    private static final String AES_KEY = "yoniAesKey123456";

    /** MD5，小写十六进制 */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte non-negative and %02x pads it to two digits, so the
                // result is always 32 characters; e.g. the byte 0x0a becomes '0a'.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** AES/ECB/PKCS5Padding加密，Base64(NO_WRAP)文本 */
    public static String AESEncrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
