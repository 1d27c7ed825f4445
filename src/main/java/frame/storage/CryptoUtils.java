/*
 * hash chains encrypt and digest to turn text into a 32-character lowercase hex MD5, the form used
 * for cache file names.
 */
package frame.storage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class CryptoUtils {

	/**
	 * 文本的MD5，小写十六进制
	 */
	public static String hash(String text) {
		return digest(encrypt(text, true));
	}

	/**
	 * 文本的MD5字节；utf8为false时用平台默认编码
	 */
	public static byte[] encrypt(String text, boolean utf8) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(utf8 ? text.getBytes("UTF-8") : text.getBytes());
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions become unchecked, since Java requires every platform to
			// provide MD5 and UTF-8.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 字节转小写十六进制
	 */
	public static String digest(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Each byte gives exactly two digits, high nibble first, so 0x0a becomes 0a and not a.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
