/*
 * Converts strings to Base64 text by DES-encrypting their bytes with a key built from the
 * instance's key string, and converts them back. It also offers static HMAC-SHA1 signing and hex
 * MD5 hashing. The public encrypt and decrypt overloads handle text and Base64 and delegate to
 * encryptDes and decryptDes, which rebuild the key and cipher from the key field on every call.
 */
package com.evlato.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * DESKeySpec uses the first eight bytes of this string in the platform default charset, so it
     * must yield at least eight bytes, and anything after the eighth byte has no effect on the
     * result.
     */
    private String key = "";

    public CryptoUtils() {}

    public CryptoUtils(String key) {
        this.key = key;
    }

    public String encrypt(String message) throws UnsupportedEncodingException {
        return encrypt(message, "UTF-8");
    }

    /**
     * Never throws: any failure, such as malformed Base64 or ciphertext that won't decrypt, yields
     * an empty string, which can't be told apart from a message that decrypted to empty text.
     */
    public String decrypt(String message) {
        try {
            return decrypt(message, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public String encrypt(String message, String encoding) throws UnsupportedEncodingException {
        // The named encoding must match the one given to decrypt to get the same string back; an
        // unknown encoding throws before any encryption.
        byte[] bytes = encryptDes(message.getBytes(encoding));
        if (bytes == null) {
            return "";
        }
        // Base64.DEFAULT wraps output at 76 characters and adds a trailing newline; decrypt's
        // DEFAULT decoding accepts these line breaks.
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    public String decrypt(String message, String encoding) throws UnsupportedEncodingException {
        byte[] bytes = decryptDes(Base64.decode(String.valueOf(message.toCharArray()), Base64.DEFAULT));
        // decryptDes returns null when doFinal fails, and building a String from null throws here;
        // the one-argument decrypt turns that into an empty string.
        return new String(bytes, encoding);
    }

    private byte[] encryptDes(byte[] datasource) {
        generateDesKey();
        SecureRandom random = new SecureRandom();
        DESKeySpec desKeySpec = null;
        try {
            desKeySpec = new DESKeySpec(key.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey securekey = null;
        try {
            securekey = keyFactory.generateSecret(desKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        Cipher cipher = null;
        try {
            // Only the algorithm is named, so mode and padding are the provider's defaults;
            // decryptDes requests the same name, so both sides match.
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        byte[] result = null;
        try {
            result = cipher.doFinal(datasource);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private byte[] decryptDes(byte[] src) {
        SecureRandom random = new SecureRandom();
        generateDesKey();
        DESKeySpec desKeySpec = null;
        try {
            desKeySpec = new DESKeySpec(key.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey securekey = null;
        try {
            securekey = keyFactory.generateSecret(desKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, securekey, random);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] result = null;
        try {
            result = cipher.doFinal(src);
        } catch (IllegalStateException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }
        return result;
    }

    private byte[] generateDesKey() {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        keyGenerator.init(secureRandom);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    /** 使用 HMAC-SHA1签名方法对对encryptText进行签名 */
    public static String hmacSha1(String encryptKey, String encryptText) {
        // Key and text are converted with the platform default charset, so a signature matches
        // another system's only if it encodes them the same way.
        SecretKeySpec signingKey = new SecretKeySpec(encryptKey.getBytes(), "HmacSHA1");
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(encryptText.getBytes());
            // A SHA-1 MAC is 20 bytes, which is 28 Base64 characters plus the newline DEFAULT
            // appends; trim removes that newline. Any failure returns null.
            return Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input returns an empty string, not the hash of empty text; otherwise returns
     * the 16-byte digest as 32 lowercase hex characters, or null if MD5 is unavailable.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) return "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer result = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xff maps bytes to 0..255, so -1 becomes ff; values below 16 give
                // one digit, such as 10 giving a, so a zero is prepended to keep two digits per
                // byte.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    result.append(0);
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
