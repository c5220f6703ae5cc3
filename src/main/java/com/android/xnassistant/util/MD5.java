/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters, wrapping any failure, a
 * null text included, in IllegalStateException.
 */
package com.android.xnassistant.util;

import java.security.MessageDigest;

public class MD5 {

	/** 文本(UTF-8)的MD5摘要，小写十六进制 */
	public static String MD5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending: byte -1 prints as ff
				// instead of ffffffff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
