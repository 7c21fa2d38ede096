/*
 * Hashes text to a 32-character string; failures, including null text, come out as a
 * RuntimeException wrapping the cause.
 */
package com.evtetec.better.utils;

import java.security.MessageDigest;

/**
 * 密码、验证码和签名串的编码：UTF-8 字节的 MD5，32 位小写十六进制
 */
public class CodeEncoder {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns each byte into 0 to 255, so e.g. byte -1 prints as "ff" and 10 as
				// "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
