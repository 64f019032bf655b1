/*
 * Computes an HMAC-SHA1 of a text under a string key and returns it Base64-encoded.
 */
package com.braletor.lib_billing.common.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {
    /**
     * 使用 HMAC-SHA1 签名方法对encryptText进行签名
     *
     * @param encryptKey  密钥
     * @param encryptText 被签名的字符串
     * @return Base64 编码的签名，失败时返回 null
     */
    public static String hmacSHA1(String encryptKey, String encryptText) {
        String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        // Built outside the try, so a null key throws here instead of returning null; key and text
        // bytes use the platform default charset.
        SecretKeySpec signingKey = new SecretKeySpec(encryptKey.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(encryptText.getBytes());
            // The 20-byte MAC encodes to 28 Base64 characters, and trim drops the line terminator
            // that the DEFAULT flag appends.
            return Base64.encodeToString(rawHmac, android.util.Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
