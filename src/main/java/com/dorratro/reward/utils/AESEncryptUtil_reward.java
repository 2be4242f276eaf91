/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed class-level
 * key and IV. Ciphertext travels as Base64 text, using Base64 helpers inherited from the parent
 * class. Both methods catch every exception, print it and return their input unchanged.
 */
package com.dorratro.reward.utils;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jz.virtual.utils.AESEncryptUtil;

public class AESEncryptUtil_reward extends AESEncryptUtil {

    /**
     * Both constants are turned into bytes with the platform default charset. The key bytes must
     * be 16, 24 or 32 long and the IV bytes 16 long; otherwise init throws and the caller gets its
     * own input back.
     */
    protected static final String IV = "IV_PLACEHOLDER16"; //偏移量
    protected static final String KEY = "KEYPLACEHOLDER16";//秘钥

    /**
     * 加密
     *
     * @param encryptString
     * @return
     */
    public static String encoderByDES(String encryptString) {
        String encrypteStr = encryptString;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            byte[] encryptedData = cipher.doFinal(encrypteStr.getBytes("UTF-8"));
            // The Base64 text is URL-encoded so it can go into a query string. decoderByDES does
            // not URL-decode, so its input must be plain Base64.
            encrypteStr = URLEncoder.encode(encodeBase64(encryptedData), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypteStr;
    }

    /**
     * 解密
     *
     * @return
     */
    public static String decoderByDES(String decryptString) {
        String decrypteStr = decryptString;
        try {
            // Newlines are removed first, because Base64 text may arrive wrapped across lines.
            byte[] byteMi = decodeBase64(decrypteStr.replaceAll("\\n", ""));
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);
            decrypteStr = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypteStr;
    }

}
