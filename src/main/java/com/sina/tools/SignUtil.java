/*
 * Builds request signatures; signType is matched ignoring case, and every type other than MD5
 * falls through to SHA1withRSA.
 */
package com.sina.tools;

import org.apache.commons.codec.digest.DigestUtils;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtil {

	/**
	 * MD5：content+key 的小写十六进制摘要；其他：以 Base64 编码的 PKCS#8 私钥做 SHA1withRSA 签名
	 */
	public static String sign(String content, String signType, String key, String charset) throws Exception {
		if("MD5".equalsIgnoreCase(signType)){
			// The key is appended before encoding with charset, so content a=1 with key k hashes
			// the text a=1k.
			return DigestUtils.md5Hex((content+key).getBytes(charset));
		}
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key))));
		signature.update(content.getBytes(charset));
		return Base64.encode(signature.sign());
	}
}
