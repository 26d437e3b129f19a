package com.ixrenia.bepay.utils;

import android.util.Log;

/**
 * 日志工具类，统一封装 android.util.Log。
 * Messages without a tag go out under DEFAULT_TAG. A null message is logged as "null", so callers
 * may pass throwable.getMessage() directly. Set isDebug to false to silence all output.
 */
public class CommLogger {
    public static final String DEFAULT_TAG = "bepay";
    // 日志开关
    public static boolean isDebug = true;
    // Logcat cuts a single line at about 4 KB, so longlog splits below that.
    private static final int LONG_LOG_CHUNK = 3000;

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印长日志：分段输出，避免被 Logcat 截断。
     */
    public static void longlog(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        String text = String.valueOf(msg);
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(start + LONG_LOG_CHUNK, text.length());
            Log.d(tag, text.substring(start, end));
            start = end;
        }
        if (text.length() == 0) {
            Log.d(tag, text);
        }
    }
}
