/*
 * Holds the text transform applied to payloads flagged as encrypted and a hand-written Base64
 * codec. encoderByDES and decoderByDES return their argument unchanged. decoderByDESForTest does a
 * real AES/CBC/PKCS5Padding decryption: it URL-decodes the input, removes newlines, Base64-decodes
 * with decodeBase64, then decrypts with the class key and IV. encodeBase64 and decodeBase64 share
 * the alphabet in charSet, which the static initializer copies byte by byte into encodeData.
 */
package org.jz.fl.utils;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密串
 */
public class AESEncryptUtil {
    /**
     * 加密算法常量AES
     */
    private static final String DES_ALGORITHM_AES = "AES";
    /**
     * AES needs a 16, 24 or 32 byte key and CBC a 16-byte IV; otherwise cipher.init throws and
     * decoderByDESForTest returns its input.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "PLACEHOLDER_KEY_";
    private static final String IV = "PLACEHOLDER_IV__";
    private static final String ENCODEING_UTF8 = "UTF-8";


    /**
     * 加解密测试函数
     */
    public static void main(String[] args) throws Exception {
        // Round trip of a short string through encoderByDES and decoderByDES, printing each step.
        String str = "1111";

        System.out.println("string to encoderByDES is  " + str);

        String encodedStr = encoderByDES(str);
        System.out.println("encoderByDES string: " + encodedStr);

        String decodedStr = decoderByDES(encodedStr);
        System.out.println("decoderByDES string: " + decodedStr);
    }

    /**
     * AES 加密操作（当前直接返回原字符串）
     *
     * @param encryptString 待加密字符串
     * @return 原字符串
     */
    public static String encoderByDES(String encryptString) {


        return encryptString;
    }


    /**
     * AES 解密操作（当前直接返回原字符串）
     *
     * @param decryptString 待解密字符串
     * @return 原字符串
     */
    public static String decoderByDES(String decryptString) {


        return decryptString;
    }

    /**
     * 测试接口
     * AES 解密操作
     *
     * @param decryptString 待解密字符串
     * @return 解密后的字符串，解密失败返回原字符串
     */
    public static String decoderByDESForTest(String decryptString) {
        try {
            // Newlines are stripped because decodeBase64 stops at the first character outside the
            // alphabet. encodeBase64 inserts a newline after every 72 input bytes.
            byte[] byteMi = decodeBase64(URLDecoder.decode(decryptString, ENCODEING_UTF8).replaceAll("\\n", ""));
            IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
            SecretKeySpec skey = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skey, zeroIv);
            byte[] decryptedData = cipher.doFinal(byteMi);
            // new String uses the default charset to turn the plaintext bytes into text.
            decryptString = new String(decryptedData);
        } catch (Exception e) {
            // On any failure the original argument is returned, so the caller cannot tell a failed
            // decryption from plain input.
            e.printStackTrace();
        }
        return decryptString;
    }

    /**
     * 自定义BASE64编码
     */
    static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Byte form of charSet, indexed by a 6-bit value to get its output character.
     */
    static byte encodeData[] = new byte[64];

    static {
        for (int i = 0; i < 64; i++) {
            encodeData[i] = (byte) charSet.charAt(i);
        }
    }

    public static String encodeBase64(String s) {
        return encodeBase64(s.getBytes());
    }

    public static String encodeBase64(byte src[]) {
        return encodeBase64(src, 0, src.length);
    }

    public static String encodeBase64(byte src[], int start, int length) {
        // Four characters per 3 input bytes, rounded up, plus one newline per 72 input bytes. For
        // 5 bytes: (7)/3*4 = 8, giving "QUJDREU=" for "ABCDE". For 72 bytes: 96 + 1 = 97.
        byte dst[] = new byte[(length + 2) / 3 * 4 + length / 72];
        int x = 0;
        int dstIndex = 0;
        int state = 0;
        int old = 0;
        int len = 0;
        int srcLen = length + start;
        for (int srcIndex = start; srcIndex < srcLen; ++srcIndex) {
            // x is the sign-extended byte; the masks below drop the extended bits.
            x = src[srcIndex];
            // state counts 1, 2, 3 through each 3-byte group. Step 3 emits two characters and
            // resets to 0, so every full group yields four characters.
            switch (++state) {
                case 1:
                    dst[dstIndex++] = encodeData[(x >> 2) & 0x3f];
                    break;
                case 2:
                    dst[dstIndex++] = encodeData[((old << 4) & 0x30)
                            | ((x >> 4) & 0xf)];
                    break;
                case 3:
                    dst[dstIndex++] = encodeData[((old << 2) & 0x3c)
                            | ((x >> 6) & 0x3)];
                    dst[dstIndex++] = encodeData[x & 0x3f];
                    state = 0;
                    break;
                default:
                    break;
            }
            // The previous byte is kept because its low bits start the next character.
            old = x;
            if (++len >= 72) {
                dst[dstIndex++] = (byte) '\n';
                len = 0;
            }
        }

        // Leftover state 1 means one unfinished byte: two characters plus "==". State 2 means two
        // bytes: three characters plus "=". "ABCDE" ends in state 2, so its output ends with "=".
        switch (state) {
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
        // Every output byte is ASCII, so the default-charset conversion keeps the text as written.
        return new String(dst);
    }


    public static byte[] decodeBase64(String s) {
        // Counts 0 to 2 trailing '=' so the output length excludes padding.
        int equal = 0;
        if (s.endsWith("="))
            equal++;
        if (s.endsWith("=="))
            equal++;
        // "QUJDREU=" has 8 characters: (11)/4*3 = 6, minus 1 for '=', gives 5 bytes.
        int len = (s.length() + 3) / 4 * 3 - equal;
        byte bb[] = new byte[len];
        try {
            int i = 0;
            int dstIndex = 0;
            while (i < s.length()) {
                int code = charSet.indexOf(s.charAt(i));
                // Any character outside the alphabet, including '=' and newline, ends decoding and
                // returns the buffer as filled so far; padding is handled by stopping here.
                if (code == -1)
                    return bb;
                // Position in the 4-character group decides where the 6 bits land: 0 sets the top
                // 6 bits of a byte, 1 adds 2 bits and starts the next byte with 4, 2 adds 4 and
                // starts the next with 2, and 3 adds the last 6.
                switch (i % 4) {
                    case 0:
                        bb[dstIndex] = (byte) (code << 2);
                        break;
                    case 1:
                        try {
                            int current = dstIndex;
                            dstIndex++;
                            bb[current] |= (byte) ((code >> 4) & 3);
                            // On the final padded group the next byte can lie past len. For "QUI="
                            // (len 2), 'I' completes bb[1], then writing bb[2] throws and the
                            // catch returns "AB".
                            bb[dstIndex] = (byte) (code << 4);
                        } catch (ArrayIndexOutOfBoundsException _ex) {
                            return bb;
                        }
                        break;
                    case 2:
                        try {
                            int current = dstIndex;
                            dstIndex++;
                            bb[current] |= (byte) ((code >> 2) & 0xf);
                            bb[dstIndex] = (byte) (code << 6);
                        } catch (ArrayIndexOutOfBoundsException _ex) {
                            return bb;
                        }
                        break;
                    case 3:
                        try {
                            int current = dstIndex;
                            dstIndex++;
                            bb[current] |= (byte) (code & 0x3f);
                        } catch (ArrayIndexOutOfBoundsException _ex) {
                            return bb;
                        }
                        break;
                }
                i++;
            }
        } catch (ArrayIndexOutOfBoundsException _ex) {
            return bb;
        }
        return bb;
    }
}
