package com.ixrenia.bepay.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 金额输入过滤器：只允许数字和一个小数点，小数位数不超过 decimalLength，数值不超过 maxValue。
 * An edit that would break a rule is dropped (the text stays as it was). A dot typed into an
 * empty field becomes "0.", and a second leading zero ("00") is refused.
 */
public class MoneyInputFilter implements InputFilter {
    // 小数位数，默认2位
    private int decimalLength = 2;
    // 最大值
    private double maxValue = Double.MAX_VALUE;

    public void setDecimalLength(int digits) {
        this.decimalLength = digits;
    }

    public void setMaxValue(double max) {
        this.maxValue = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // 第一位输入小数点时补0
        if (result.equals(".") && decimalLength > 0) {
            return "0.";
        }
        if (!result.matches("[0-9]*\\.?[0-9]*")) {
            return "";
        }
        int dotIndex = result.indexOf('.');
        if (dotIndex >= 0) {
            if (decimalLength <= 0 || result.length() - dotIndex - 1 > decimalLength) {
                return "";
            }
        }
        String integerPart = dotIndex >= 0 ? result.substring(0, dotIndex) : result;
        if (integerPart.length() > 1 && integerPart.startsWith("0")) {
            return "";
        }
        String number = result.endsWith(".") ? result.substring(0, result.length() - 1) : result;
        if (!number.isEmpty() && !number.startsWith(".")
                && new BigDecimal(number).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
            return "";
        }
        return null;
    }
}
