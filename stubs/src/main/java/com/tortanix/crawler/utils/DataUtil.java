package com.tortanix.crawler.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * member the program calls, on the JDK's MessageDigest.
 */
public class DataUtil {

	/**
	 * @return the MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits
	 */
	public static String calcMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
