package com.ixrenia.bepay.RSA;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类。
 * Passwords and the random card-detail key are encrypted with the server's RSA public key
 * (RSA/ECB/PKCS1Padding, result Base64 without line breaks). Card details come back encrypted
 * with AES/CBC/PKCS5Padding under that random key and are decrypted with decryptAES.
 */
public class RsaUtils {
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 服务器 RSA 公钥（2048 位，X.509 格式的 Base64）。
     */
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtF3WHeeWVQ4bppxiApBEi2dsZorqVW+BVYS4V1sirx90nH/89s5/ixo1ggGNyIkOZSHKGv885Vtlr/z6vpLuYcJzrqvpCrueFiznMfImOxBWpr2EHOqyJq17tJHAHPMSjP4Celf3VtYkAFWmVin1U7KuMVLQQ4h2PNd9H3ObgMw7nq9k8mBpfXt9QFozh1QYHFeAElABud9uFxV2D5yT+sGfffDljNTy+P1MdsuVvtb7L4BXko6aerAtwFUxiNBBo0hJ9NZXPbxpSd2qiFeHCH7eDcFlaurF8/UgMzKnlVHY6mQALcAwhel+UGzscBy0iCvwhbHC94DncSZgF7mMKwIDAQAB";

    /**
     * 公钥加密：RSA/ECB/PKCS1Padding，明文按 UTF-8 编码，返回 Base64（NO_WRAP）。
     */
    public static String encryptByPublicKey(String publicKey, String data) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * AES 解密：AES/CBC/PKCS5Padding，key 与 iv 为16位字符串（UTF-8 字节，即 AES-128），
     * data 为 Base64 密文，返回 UTF-8 明文。
     */
    public static String decryptAES(String data, String key, String iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
