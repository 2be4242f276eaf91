/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding, using two fixed key
 * and IV pairs: the plain-named methods use one pair and the 2016-suffixed methods the other.
 * Encryption sends the UTF-8 bytes through the cipher, then through the class's own Base64
 * encoder, then URL-encodes the text so it can sit in a query string. Decryption strips newlines,
 * decodes the Base64 and decrypts; only decoderByDESForTest undoes the URL-encoding first. Every
 * cipher method prints any exception and returns its input unchanged.
 */
package com.lorlenix.newssdk.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DES_ALGORITHM_AES = "AES";

    private static final String ENCODEING_UTF8 = "UTF-8";

    /**
     * Key and IV strings are turned into bytes with the platform default charset. AES needs a
     * 16-byte IV and a key of 16, 24 or 32 bytes, or init throws.
     */
    private static final String KEY = "KEY_PLACEHOLDER1";
    private static final String IV = "0123498765#@2017";

    private static final String KEY2016 = "KEY_PLACEHOLDER2";
    private static final String IV2016 = "0123498765#@2016";

    /**
     * 标准 Base64 编码字符清单：62 个常规字符 + 2 个特殊字符
     */
    static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            + "+/";

    /**
     * Lookup table from a 6-bit value (0 to 63) to its Base64 character byte, filled once from
     * charSet.
     */
    static byte[] encodeData = new byte[64];

    static {

        // 将 byte 类型的字符定义为静态数据
        int max = charSet.length();
        for (int i = 0; i < max; i++) {
            encodeData[i] = (byte) charSet.charAt(i);
        }
    }

    /**
     * Prints a round trip of a fixed sample through encoderByDES and decoderByDES.
     */
    public static void main(String[] args) throws Exception {
        String s = "1111";
        System.out.println("string to encoderByDES is  " + s);
        String enString = encoderByDES(s);
        System.out.println("encoderByDES string: " + enString);
        s = decoderByDES(enString);
        System.out.println("decoderByDES string: " + s);
    }

    // 加密
    public static String encoderByDES(String encryptString) {
        // Starts as the input, so if any step throws, the caller gets the plaintext back.
        String result = encryptString;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY.getBytes(),
                    DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skey, zeroIv);
            byte[] encryptedData;
            encryptedData = cipher
                    .doFinal(encryptString.getBytes(ENCODEING_UTF8));
            result = encodeBase64(encryptedData);
            // URL-encoding turns '+', '/', '=' and any newline from the Base64 step into percent
            // escapes.
            result = URLEncoder.encode(result, ENCODEING_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 加密
    public static String encoderByDES2016(String encryptString) {
        String result = encryptString;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(IV2016.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY2016.getBytes(),
                    DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skey, zeroIv);
            byte[] encryptedData;
            encryptedData = cipher
                    .doFinal(encryptString.getBytes(ENCODEING_UTF8));
            result = encodeBase64(encryptedData);
            result = URLEncoder.encode(result, ENCODEING_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解密
    public static String decoderByDES(String decryptString) {
        String result = decryptString;
        try {
            // Newlines are removed because decodeBase64 stops at the first character outside the
            // alphabet, and encodeBase64 inserts one after every 72 input bytes.
            byte[] byteMi = decodeBase64(decryptString.replaceAll("\\n", ""));
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY.getBytes(),
                    DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);
            result = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decoderByDES2016(String decryptString) {
        String result = decryptString;
        try {
            byte[] byteMi = decodeBase64(decryptString.replaceAll("\\n", ""));
            IvParameterSpec zeroIv = new IvParameterSpec(IV2016.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY2016.getBytes(),
                    DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);
            result = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decoderByDESForTest(String decryptString) {
        String result = decryptString;
        try {
            // URL-decodes first, so it accepts the exact text the encoder produced, percent
            // escapes included.
            byte[] byteMi = decodeBase64(URLDecoder.decode(decryptString, ENCODEING_UTF8).replaceAll("\\n", ""));
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY.getBytes(),
                    DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);
            result = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encodeBase64(String s) {
        return encodeBase64(s.getBytes());
    }

    /**
     * To Use Base64 The main method of coding
     */
    public static String encodeBase64(byte[] src) {
        return encodeBase64(src, 0, src.length);
    }

    /**
     * Main code
     *
     * @param src
     *            Coded data
     * @param start
     *            Start bits coded data
     * @param length
     *            Length of the data to code
     */
    public static String encodeBase64(byte[] src, int start, int length) {
        // Four characters for each started group of three bytes, plus one newline for each full 72
        // bytes; 5 bytes gives (5+2)/3*4 + 0 = 8.
        byte[] dst = new byte[(length + 2) / 3 * 4 + length / 72];
        int x = 0;
        int dstIndex = 0;
        int state = 0; // which char in pattern
        int old = 0; // previous byte
        // number of bytes in this line
        int len = 0;
        int max = length + start;
        for (int srcIndex = start; srcIndex < max; srcIndex++) {
            x = src[srcIndex];
            // Byte 1 of a group gives one char from its top 6 bits, and byte 2 one char from the
            // previous byte's low 2 bits plus its own top 4. Byte 3 gives two chars. The masks
            // also clear the sign bits of negative bytes.
            switch (++state) {
                case 1:
                    dst[dstIndex++] = encodeData[(x >> 2) & 0x3f];
                    break;
                case 2:
                    dst[dstIndex++] = encodeData[(old << 4) & 0x30
                            | ((x >> 4) & 0xf)];
                    break;
                case 3:
                    dst[dstIndex++] = encodeData[(old << 2) & 0x3c
                            | ((x >> 6) & 0x3)];
                    dst[dstIndex++] = encodeData[x & 0x3f];
                    state = 0;
                    break;
            }
            old = x;
            if (++len >= 72) {
                // line break after every 72 input bytes
                dst[dstIndex++] = (byte) '\n';
                len = 0;
            }
        }

        // finish up
        switch (state) {
            // One leftover byte emits its low 2 bits and "=="; two leftover bytes emit the last
            // one's low 4 bits and "=". For "Ma" (0x4D, 0x61): 19 gives 'T', 16|6 = 22 gives 'W',
            // then (0x61<<2)&0x3c = 4 gives 'E', and '=' follows, making "TWE=".
            case 1:
                dst[dstIndex++] = encodeData[(old << 4) & 0x30];
                dst[dstIndex++] = (byte) '=';
                dst[dstIndex++] = (byte) '=';
                break;
            case 2:
                dst[dstIndex++] = encodeData[(old << 2) & 0x3c];
                dst[dstIndex++] = (byte) '=';
                break;
        }
        return new String(dst);
    }

    /**
     * the main method
     *
     * @param s
     *            need to decipher the string
     */
    public static byte[] decodeBase64(String s) {
        int end = 0;
        if (s.endsWith("=")) {
            end++;
        }
        if (s.endsWith("==")) {
            end++;
        }
        // end counts the trailing '=' padding; the size is three bytes per started group of four
        // characters, less that count, so "TWE=" gives (4+3)/4*3 - 1 = 2.
        int len = (s.length() + 3) / 4 * 3 - end;
        byte[] result = new byte[len];
        // For "TWE=" the third character starts a third byte in a 2-byte array. The resulting
        // ArrayIndexOutOfBoundsException is caught and ends the loop with both bytes already
        // complete.
        try {
            for (int src = 0, dst = 0; src < s.length(); src++) {
                int code = charSet.indexOf(s.charAt(src));
                // The first character outside the alphabet, such as '=' padding or a newline, ends
                // decoding, and any later input is ignored.
                if (code == -1) {
                    // out of the charSet
                    break;
                }
                // Each character adds 6 bits: case 0 fills the top of a byte, cases 1 and 2 finish
                // one byte and start the next, and case 3 finishes it.
                switch (src % 4) {
                    case 0:
                        result[dst] = (byte) (code << 2);
                        break;
                    case 1:
                        result[dst++] |= (byte) ((code >> 4) & 0x3);
                        result[dst] = (byte) (code << 4);
                        break;
                    case 2:
                        result[dst++] |= (byte) ((code >> 2) & 0xf);
                        result[dst] = (byte) (code << 6);
                        break;
                    case 3:
                        result[dst++] |= (byte) (code & 0x3f);
                        break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return result;
    }
}
