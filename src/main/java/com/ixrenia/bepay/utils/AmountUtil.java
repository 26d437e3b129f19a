/*
 * Converts money amounts between fen and yuan as decimal strings, using BigDecimal so binary
 * floating-point error never enters. Both public methods run their input through parse, which
 * strips spaces and commas and maps null, empty or invalid text to zero.
 */
package com.ixrenia.bepay.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额单位转换：分 <-> 元（字符串）。
 */
public class AmountUtil {

    /**
     * 分转元，保留两位小数，例如 "1050" -> "10.50"。Empty or non-numeric input gives "0.00".
     */
    public static String changeF2Y(String fen) {
        BigDecimal value = parse(fen);
        // Example: "1050" divided by 100 at scale 2 is 10.50. toPlainString keeps the result out
        // of exponent notation.
        return value.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 元转分，返回整数字符串，例如 "100.00" -> "10000"，"10.5" -> "1050"。Digits beyond
     * two decimals are rounded half up; empty or non-numeric input gives "0".
     */
    public static String changeY2F(String yuan) {
        BigDecimal value = parse(yuan);
        // Example: "10.555" times 100 is 1055.5, which rounds half up to "1056".
        return value.multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal parse(String number) {
        if (number == null) {
            return BigDecimal.ZERO;
        }
        // Commas are removed so "1,050.5" parses as 1050.5.
        String text = number.trim().replace(",", "");
        if (text.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            CommLogger.e("AmountUtil", "金额格式错误: " + number);
            return BigDecimal.ZERO;
        }
    }
}
