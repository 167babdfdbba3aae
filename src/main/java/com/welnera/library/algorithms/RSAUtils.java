package com.welnera.library.algorithms;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（客户端只持有公钥）。
 *
 * <p>加密使用 "RSA/ECB/NoPadding"：即 Android 上裸 "RSA" 变换的实际行为（无填充的教科书 RSA）。
 * 明文按大端整数 m 计算 c = m^e mod n，输出为模长（1024 位密钥为 128 字节）。
 * 相同明文总得到相同密文，服务器无需私钥即可比对。这里显式写出变换名，
 * 因为桌面 JVM 上裸 "RSA" 默认是 PKCS#1 v1.5 填充（随机），结果会与设备不同。</p>
 */
public final class RSAUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/NoPadding";

    private RSAUtils() {
    }

    /**
     * 从 Base64 编码的 X.509 SubjectPublicKeyInfo 载入公钥。
     *
     * @throws Exception 文本为空、不是 Base64 或不是 RSA 公钥
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        if (publicKeyStr == null || publicKeyStr.trim().length() == 0) {
            throw new IllegalArgumentException("Public key is empty");
        }
        byte[] buffer = Base64Utils.decode(publicKeyStr);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 用公钥加密一个数据块。
     *
     * @return 密文（长度等于模长）；data 或 publicKey 为 null、数据不小于模数等任何失败时返回 null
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
