/*
 * Loads an RSA public key from Base64 text holding an X.509-encoded key and encrypts bytes with it
 * as raw RSA. encryptData takes the key that loadPublicKey returns and reports any failure,
 * unusable input included, as null rather than an exception.
 */
package com.welnera.library.algorithms;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密，无填充（即Android上"RSA"的做法），同一明文总得到同一密文
 */
public class RSAUtils {

	private static final String KEY_ALGORITHM = "RSA";
	// 桌面JVM上"RSA"默认PKCS#1填充，所以写明NoPadding
	private static final String CIPHER_TRANSFORMATION = "RSA/ECB/NoPadding";

	/**
	 * 从Base64编码的公钥文本载入公钥
	 */
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		// Blank text fails here with a clear message instead of failing inside the decoder or the
		// key factory.
		if (publicKeyStr == null || publicKeyStr.trim().length() == 0) {
			throw new IllegalArgumentException("Public key is empty");
		}
		byte[] buffer = Base64Utils.decode(publicKeyStr);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 公钥加密，失败时返回null
	 */
	public static byte[] encryptData(byte[] data, PublicKey publicKey) {
		if (data == null || publicKey == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
