package com.mk.overseas.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers for request signing and password hashing.
 */
public class MKStringUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes, as 32 lowercase hex characters; md5("") is
	 * "d41d8cd98f00b204e9800998ecf8427e". A null string throws NullPointerException.
	 * 
	 * @param str
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String md5(String str) throws NoSuchAlgorithmException {
		// Every Java platform must support MD5, so the checked exception does not occur in
		// practice.
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask maps a negative byte into 0..255: (byte) 0xd4 is -44 and becomes 212,
			// printed as "d4".
			int b = bytes[i] & 0xff;
			hex[i * 2] = HEX[b >>> 4];
			hex[i * 2 + 1] = HEX[b & 0x0f];
		}
		return new String(hex);
	}

}
