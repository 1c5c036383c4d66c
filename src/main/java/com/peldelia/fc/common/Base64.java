/*
 * Encodes with the basic Base64 encoder and decodes with the MIME one, answering null for null or
 * malformed input.
 */
package com.peldelia.fc.common;

/**
 * Base64编码, 标准字母表, 不换行.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * @return 解码后的字节; 输入为null或不是Base64时返回null
	 */
	public static byte[] decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
