/*
 * Encrypts and decrypts text with DES under the key held in keyData, carrying ciphertext as
 * Base64. The string methods convert between text and bytes with a named charset and then call the
 * private byte methods. Each byte method rebuilds the DES key from keyData and makes a new Cipher
 * on every call, so an instance keeps no cipher state between calls. Checked exceptions in the
 * byte layer are caught inside it rather than thrown to the caller, and the one-argument decrypt
 * turns any failure into an empty string.
 */
package com.fennotec.sdk.utils;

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
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    /**
     * Key material for DESKeySpec, which uses only its first 8 bytes, so it must encode to at
     * least 8 bytes in the platform default charset and bytes after the eighth do not change the
     * key.
     */
    private String keyData = "";

    public DesUtil() {

    }

    public DesUtil(String keyData) {
        this.keyData = keyData;
    }
    /********************************  外部接口  ********************************/
    public String encrypt(String str_in) throws UnsupportedEncodingException {
        return encrypt(str_in, "UTF-8");
    }

    /**
     * Any exception from decoding, decryption or charset conversion is swallowed and reported only
     * as an empty string, so a caller cannot tell a failure from an empty plaintext.
     */
    public String decrypt(String str_in) {
        try {
            return decrypt(str_in, "UTF-8");
        }catch (Exception e) {
        }
        return "";
    }

    public String encrypt(String str_in, String charSetName) throws UnsupportedEncodingException {
        byte[] ret = encrypt(str_in.getBytes(charSetName));
        // Base64.DEFAULT inserts line breaks into long output and ends it with one, so the result
        // is not a single-line token.
        return new String(Base64.encode(ret, Base64.DEFAULT));
    }

    public String decrypt(String str_in, String charSetName) throws UnsupportedEncodingException {
        // When decryption fails, descrypt returns null and the String constructor then throws,
        // which the one-argument decrypt catches.
        byte[] ret = descrypt((Base64.decode(String.valueOf(str_in.toCharArray()), Base64.DEFAULT)));
        return new String(ret, charSetName);
    }

    /********************************  内部调用  ********************************/
    private byte[] encrypt(byte[] str_in) {
        // The generated key is returned but not kept; the cipher below is built from keyData
        // alone.
        getKey();
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = null;
        try {
            // Each step prints its exception and carries on with a possibly null value, so a
            // failure here shows up only in later steps and never reaches the caller as a checked
            // exception.
            dks = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        SecretKey key = null;
        try {
            key = keyFactory.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        Cipher cipher = null;
        try {
            // The bare algorithm name leaves mode and padding to the provider's defaults, and both
            // byte methods must ask for the same name so ciphertext stays decryptable.
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] data = null;
        try {
            data = cipher.doFinal(str_in);
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        }
        return data;
    }

    private byte[] descrypt(byte[] str_in) {
        SecureRandom sr = new SecureRandom();
        getKey();

        DESKeySpec dks = null;
        try {
            dks = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        SecretKey key = null;
        try {
            key = keyFactory.generateSecret(dks);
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
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] data = null;

        try {
            data = cipher.doFinal(str_in);
        } catch (IllegalStateException | IllegalBlockSizeException | BadPaddingException e) {
        }
        return data;
    }

    private byte[] getKey(){
        SecureRandom sr = new SecureRandom();
        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        kg.init(sr);
        SecretKey key = kg.generateKey();
        return key.getEncoded();
    }

    /**
     * Hashes data with the MessageDigest algorithm named by nType and returns lowercase hex, two
     * characters per byte; a byte 0x0a becomes "0a" through the leading-zero step. Null or empty
     * data and an unknown algorithm both give null.
     */
    private String SHA(String data, String nType) {
        if (data != null && data.length() > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance(nType);

                md.update(data.getBytes());
                byte[] hashBytes = md.digest();

                StringBuffer hexString = new StringBuffer();

                for (int i = 0; i < hashBytes.length; i++) {
                    String hex = Integer.toHexString(0xff & hashBytes[i]);
                    if (hex.length() == 1)
                        hexString.append('0');
                    hexString.append(hex);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
