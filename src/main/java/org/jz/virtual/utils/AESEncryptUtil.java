package org.jz.virtual.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 加解密。加密结果为 Base64 后再 URL 编码，可直接放进请求参数；解密输入为 Base64。
 * 失败时返回原字符串。
 */
public class AESEncryptUtil {

    protected static final String IV = "IV_PLACEHOLDER16"; //偏移量
    protected static final String KEY = "KEYPLACEHOLDER16";//秘钥

    public static String encoderByDES(String encryptString) {
        String encrypteStr = encryptString;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"),
                    new IvParameterSpec(IV.getBytes()));
            byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
            encrypteStr = URLEncoder.encode(encodeBase64(encryptedData), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypteStr;
    }

    public static String decoderByDES(String decryptString) {
        String decrypteStr = decryptString;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"),
                    new IvParameterSpec(IV.getBytes()));
            decrypteStr = new String(cipher.doFinal(decodeBase64(decryptString)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypteStr;
    }

    public static String encodeBase64(byte[] src) {
        return Base64.encodeToString(src, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
