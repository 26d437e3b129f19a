package com.ixrenia.bepay.stubserver;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/** The server half of the app's RsaUtils: the private key of the pair whose public key the app holds. */
public class Crypto {
    static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQC0XdYd55ZVDhumnGICkESLZ2xmiupVb4FVhLhXWyKvH3Scf/z2"
            + "zn+LGjWCAY3IiQ5lIcoa/zzlW2Wv/Pq+ku5hwnOuq+kKu54WLOcx8iY7EFamvYQc6rImrXu0kcAc8xKM/gJ6V/dW1iQAVaZWKfVT"
            + "sq4xUtBDiHY8130fc5uAzDuer2TyYGl9e31AWjOHVBgcV4ASUAG5324XFXYPnJP6wZ998OWM1PL4/Ux2y5W+1vsvgFeSjpp6sC3A"
            + "VTGI0EGjSEn01lc9vGlJ3aqIV4cIft4NwWVq6sXz9SAzMqeVUdjqZAAtwDCF6X5QbOxwHLSIK/CFscL3gOdxJmAXuYwrAgMBAAEC"
            + "ggEADB3DnPWqNSOB+wLFWLu9RwoXD5pkXIHlk8ubII8oONBponu8kA3WJo+HqaiWEDMYyvVmoMKlohiuL5DUfUnchqer4r98o7Jv"
            + "z7iLfWDxbYVO9NuFTPX9Krj7tukVmTxA8kS8AOD45hXzjCw0xNQDvXAi4IBaKjc4DiVBrAO1ngS9MXfjFVEdgul6KT56wzny5zmZ"
            + "NVz9gO2gnc/ZCTxCt2xYJFf0FYIx5MRHUXjbaoU+qdwKTuP+o3RN375Xb8W27NBEO6UOCQX3mgVWQv+osILsIQJ7VS1AEi0NIsh6"
            + "+lHBQE4uyQAGYAUDECwoC/XwlhmlzxUphM8jdyYGMH6DSQKBgQDvJuu10WtXKxGW+hf9auWFFJf/JXSe1Dy8cKx7QHsYZwXphrYl"
            + "qxYa7WVws5kxCFFVsqVf6xQbmM1QI3uzwZocQx6BvFvYIaQ7xkq5ZUY1Oe3PBtJuqtQIkltukgxVpF1njFtliXH5j6Kz/UeN4OoR"
            + "IffyF3AHY5/x3HePfd8U6QKBgQDBErnpf43HvpmiqeNtsHdnyVq04iVjbNLljSWBxIBa8ebTB3n9lHMU7eXyg15NX5SNB7PpJm3C"
            + "ZWSbB5GyOMRssYgCbsXRW01Ria7lI4mW4LPaQtH8Ya3w9qhbuWuH8asOEyROg7Hydc2pX26B/oZA5JNr2nG6iFssDKxpPY878wKB"
            + "gQCTTrYB2Gz11GGRTZtZTW7y+ixlzPx4mOKQcBbOFHm+HjdWENRBf5CuJWxGb1n9CdKPpuqWmoZYOVa99h1MLARxRCaWYx9vkclH"
            + "yGxepjMIthX1X45e/Hp+jSgkg3F1jzi5f4sMkAzUW9UsaOaaTd/fjbzcMfOfmY37vIEosa+ngQKBgAlZA8FHWLD0DHIwsX8tDQrs"
            + "V8TsMg03Rpqwk8FNpz0/+wH6mbBqUIwR3JE6RQWP/Bw75D0EjEneKNnMqwQq9W+hxMkBXfh96CdreBlF+DJi3LJTi+EhRY+mEY6n"
            + "Uop5a+O5j4dxntrzUyrBIROQJCXeKzkMkXcLhQaD8pEB1v57AoGADnBsFdfTeUgbr/wtCjherR+vBnKN1zMpyAQB4gTyDQ6zjpbS"
            + "RTsoizuy7OdqqNDldH1Bn5sU7qZSyutkaZBeX/WrdjTH8g9RJX30gvn0G66pnLksAvOf1cKfdYyXkUuW2Y4Cv+N/endk36rWZx4g"
            + "Of27A3NGjW0h2vDFvicagus=";

    public static String rsaDecrypt(String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5Padding with the client's random key, base64 out, as RsaUtils.decryptAES reads it. */
    public static String aesEncrypt(String plain, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
