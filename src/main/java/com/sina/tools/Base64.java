/*
 * Thin wrapper so the package's callers use Apache Commons Codec Base64 for encoding and decoding.
 */
package com.sina.tools;

public class Base64 {

	public static String encode(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
	}

	public static byte[] decode(String data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}
}
