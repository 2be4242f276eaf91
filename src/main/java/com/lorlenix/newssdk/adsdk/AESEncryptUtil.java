/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the fixed key and
 * IV constants, and carries its own Base64 codec for the ciphertext. encoderByDES encrypts the
 * UTF-8 bytes, Base64-encodes them with encodeBase64 and then URL-encodes the result.
 * decoderByDESForTest undoes all three steps, while decoderByDES skips URL decoding and expects
 * plain Base64. Each crypto method prints any exception and returns its input unchanged.
 */
package com.lorlenix.newssdk.adsdk;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptUtil {

	private static final String ENCODEING_UTF8 = "UTF-8";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String DES_ALGORITHM_AES = "AES";

	// 密钥
	private static final String KEY = "YOUR_AES_KEY_16B";
	// 向量
	private static final String IV = "0123498765#@2016";

	/**
	 * Prints a sample input, its encoded form, and what decoderByDES returns for that form.
	 */
	public static void main(String[] args) throws Exception {
		String en;
		String check = "1111";
		System.out.println("string to encoderByDES is  " + check);
		en = encoderByDES(check);
		System.out.println("encoderByDES string: " + en);
		String decoderStr = decoderByDES(en);
		System.out.println("decoderByDES string: " + decoderStr);
	}


	/**
	 * 加密
	 */
	public static String encoderByDES(String encryptString) {
		try {
			// Key and IV bytes come from String.getBytes with the platform default charset. AES
			// needs a 16, 24 or 32-byte key and CBC needs a 16-byte IV; otherwise init throws and
			// the input is returned as is.
			IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
			SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
			byte[] encryptedData = cipher.doFinal(encryptString.getBytes(ENCODEING_UTF8));
			encryptString = URLEncoder.encode(encodeBase64(encryptedData), ENCODEING_UTF8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptString;
	}

	/**
	 * 解密
	 */
	public static String decoderByDES(String decryptString) {

		byte[] byteMi;
		try {
			// Newlines are stripped first, because encodeBase64 inserts one after every 72 input
			// bytes and decodeBase64 stops at the first character outside its alphabet.
			byteMi = decodeBase64(decryptString.replaceAll("\\n",""));
			IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
			SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			byte decryptedData[] = cipher.doFinal(byteMi);

			decryptString = new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * 解密
	 */
	public static String decoderByDESForTest(String decryptString) {

		byte[] byteMi;
		try {
			byteMi = decodeBase64(URLDecoder.decode(decryptString, ENCODEING_UTF8).replaceAll("\\n",""));
			IvParameterSpec zeroIv = new IvParameterSpec(IV.getBytes());
			SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), DES_ALGORITHM_AES);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			byte decryptedData[] = cipher.doFinal(byteMi);

			decryptString = new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * long String to BASE64
	 */


	static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/**
	 * Byte copy of charSet, indexed by a 6-bit value to produce each output character.
	 */
	static byte[] encodeData = new byte[64];

	static {
		for (int i = 0; i < 64; i++)
			encodeData[i] = (byte) charSet.charAt(i);
	}

	public static String encodeBase64(String s) {
		return encodeBase64(s.getBytes());
	}

	public static String encodeBase64(byte[] src) {
		return encodeBase64(src, 0, src.length);
	}

	public static String encodeBase64(byte[] src, int start, int length) {
		// Four output bytes are reserved for each started group of three input bytes, plus one
		// newline per 72 input bytes: 3 bytes give 4, and 72 give 96 + 1 = 97.
		byte[] dst = new byte[(length + 2) / 3 * 4 + length / 72];
		int x = 0;
		int dstIndex = 0;
		int state = 0;
		int old = 0;
		int len = 0;
		int srcIndex = start;
		int max = length + start;
		for (; srcIndex < max; srcIndex++) {
			// x is a signed byte, so every shift below is masked to drop sign-extension bits.
			x = src[srcIndex];
			// state counts the bytes within the current 3-byte group. old holds the previous byte,
			// so its low bits can be joined with the current byte's high bits.
			switch (++state) {
				case 1:
					dst[dstIndex++] = encodeData[(x >> 2) & 0x3f];
					break;
				case 2:
					dst[dstIndex++] = encodeData[((old << 4) & 0x30)
							+ ((x >> 4) & 0xf)];
					break;
				case 3:
					dst[dstIndex++] = encodeData[((old << 2) & 0x3c)
							+ ((x >> 6) & 0x3)];
					dst[dstIndex++] = encodeData[x & 0x3f];
					state = 0;
					break;
			}
			old = x;
			// len counts input bytes, not output characters, so the newline lands after every 96
			// output characters.
			if (++len >= 72) {
				dst[dstIndex++] = (byte) '\n';
				len = 0;
			}
		}
		// Leftover bytes are padded. One extra byte (state 1) gives one more character plus "==",
		// and two extra bytes (state 2) give one more plus "=". So 4 input bytes yield 4 + 4 = 8
		// characters.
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
		return new String(dst);
	}

	public static byte[] decodeBase64(String s) {
		int dstIndex = 0;
		// Sizes the output for padded input: 4 characters give 3 bytes, less one per trailing "=".
		// So a 4-character string ending in "==" gives 1 byte.
		int len = (s.length() + 3) / 4 * 3;
		if (s.endsWith("=")) {
			len--;
		}
		if (s.endsWith("==")) {
			len--;
		}
		byte[] result = new byte[len];
		// A padded final group starts a partial byte that can index one past the array. For a
		// 4-character input ending in "==", the write to index 1 of the 1-byte array throws and is
		// swallowed here, which leaves the one complete byte.
		try {
			for (int i = 0; i < s.length(); i++) {
				int b = charSet.indexOf(s.charAt(i));
				// Stops at the first character outside the alphabet, such as "=" or a newline.
				if (b == -1) {
					break;
				}
				switch (i % 4) {
					case 0:
						result[dstIndex] = (byte) (b << 2);
						break;
					case 1:
						result[dstIndex++] |= (byte) ((b >> 4) & 3);
						result[dstIndex] = (byte) (b << 4);
						break;
					case 2:
						result[dstIndex++] |= (byte) ((b >> 2) & 0xf);
						result[dstIndex] = (byte) (b << 6);
						break;
					case 3:
						result[dstIndex++] |= (byte) (b & 0x3f);
						break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return result;
	}
}
