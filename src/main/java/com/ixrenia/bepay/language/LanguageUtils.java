package com.ixrenia.bepay.language;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 语言工具类。
 */
public class LanguageUtils {

    /**
     * 当前系统语言，使用与 Store 相同的写法："zh_CN"（简体中文）、"zh_TW"（繁體中文：台湾、
     * 香港、澳门或 Hant 书写）、"ar"（阿拉伯语），其它语言一律为 "en"。
     * It reads the system configuration, not the app's, so a language chosen in the app does
     * not change the answer.
     */
    public static String getCurrentLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript())) {
                return "zh_TW";
            }
            return "zh_CN";
        } else if ("ar".equals(language)) {
            return "ar";
        }
        return "en";
    }
}
