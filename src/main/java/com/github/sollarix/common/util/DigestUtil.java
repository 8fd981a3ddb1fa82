/*
 * Wraps Apache Commons Codec to give MD5 and SHA-256 digests, as raw bytes or lowercase hex, and
 * Base64 encoding and decoding. The varargs encoders first concatenate their strings with
 * StringUtil.join.
 */
package com.github.sollarix.common.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public class DigestUtil {

	public static byte[] md5(byte[] input) {
		return DigestUtils.md5(input);
	}

	public static byte[] sha256(byte[] input) {
		return DigestUtils.sha256(input);
	}

	/**
	 * The String overloads hash the UTF-8 bytes of the input and return hex, while the byte[]
	 * overloads return the raw digest.
	 */
	public static String sha256(String input) {
		return DigestUtils.sha256Hex(input);
	}

	public static String md5(String input) {
		return DigestUtils.md5Hex(input);
	}

	public static String encodeBase64(String... d) {
		// Null or empty input yields null rather than an empty string; the joined text is turned
		// into bytes with the platform default charset.
		if(null == d || d.length == 0) {
			return null;
		}
		return new String(Base64.encodeBase64(StringUtil.join(d).getBytes()));
	}

	public static String encodeBase64(byte[] data) {
		if(null == data || data.length == 0) {
			return null;
		}
		return new String(Base64.encodeBase64(data));
	}

	public static String decodeBase64(String d) {
		if(StringUtil.isNullOrEmpty(d)) {
			return null;
		}
		return new String(Base64.decodeBase64(d));
	}

	public static String encodeBase64URLSafeString(String... d) {
		if(null == d || d.length == 0) {
			return null;
		}
		// The URL-safe form uses '-' and '_' and has no '=' padding; Commons Codec's decodeBase64
		// reads both alphabets, which is why the decoder below can use it.
		return Base64.encodeBase64URLSafeString(StringUtil.join(d).getBytes());
	}

	public static String decodeBase64URLSafeString(String d) {
		if(StringUtil.isNullOrEmpty(d)) {
			return null;
		}
		return new String(Base64.decodeBase64(d));
	}

	public static void main(String[] args) {
		System.out.println(DigestUtil.md5("123123"));
		System.out.println(DigestUtil.sha256("123123"));
	}
}
