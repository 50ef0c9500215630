/*
 * Encrypts bytes with an RSA public key supplied as Base64 text of an X.509 encoding, using PKCS#1
 * v1.5 padding.
 */
package com.sina.tools;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

	/**
	 * 用 Base64 编码的 X.509 公钥加密
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
		// One doFinal accepts at most the key size in bytes minus 11, e.g. 117 bytes for a
		// 1024-bit key; longer data throws.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
