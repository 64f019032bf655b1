/*
 * Computes an HMAC-SHA1 of a message under a key and returns it Base64-encoded, or null when the
 * MAC cannot be set up.
 */
package com.fennotec.sdk.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {

    /**
     * HMAC-SHA1/Base64
     */
    public static String hmacSHA1(String key, String msg) {
        SecretKeySpec sHmac = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sHmac);
            // Base64.DEFAULT ends the output with a newline, so callers comparing or sending the
            // result may need to trim it.
            return Base64.encodeToString(mac.doFinal(msg.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
