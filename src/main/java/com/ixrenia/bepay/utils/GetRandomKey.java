/*
 * Builds a random string of the requested length from 62 letters and digits, using one shared
 * SecureRandom.
 */
package com.ixrenia.bepay.utils;

import java.security.SecureRandom;

/**
 * 生成随机密钥字符串（字母和数字）。
 */
public class GetRandomKey {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each index uniformly. A length of 0 gives an empty string, and a
            // negative length throws from the StringBuilder constructor.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
