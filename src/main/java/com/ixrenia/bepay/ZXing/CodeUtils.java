/*
 * Renders a text as a square black-and-white QR code bitmap with ZXing's QRCodeWriter, turning bad
 * input or an encoding failure into a logged null instead of an exception.
 */
package com.ixrenia.bepay.ZXing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixrenia.bepay.utils.CommLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类。
 */
public class CodeUtils {

    /**
     * 生成 size x size 像素的黑白二维码（UTF-8，1格白边）。Empty content or an encoding error
     * gives null.
     */
    public static Bitmap createQRCode(String content, int size) {
        // A zero or negative size is refused here, as empty content is, before the encoder or
        // Bitmap.createBitmap sees it.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a one-module quiet zone, narrower than the encoder's default, so
        // more of the requested size goes to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The size is read back from the matrix rather than taken as size, because the writer
            // can return a larger matrix when size is too small for the content.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: (x, y) goes to y * width + x, so x = 3, y = 2
                    // in a 100-wide matrix lands at index 203.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            CommLogger.e("CodeUtils", "生成二维码失败: " + e);
            return null;
        }
    }
}
