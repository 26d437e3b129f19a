package com.ixrenia.bepay.ZXing;

import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * 扫码结果工具类。
 */
public class ScanUtils {

    /**
     * 在 onActivityResult 中取扫码内容。Returns null when the result is not a scan result or
     * the scan was cancelled.
     */
    public static String getscanResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            return null;
        }
        return result.getContents();
    }
}
