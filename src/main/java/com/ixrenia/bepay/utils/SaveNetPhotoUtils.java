/*
 * Saves an image into the device's shared photo collection through MediaStore, either downloaded
 * from a URL or drawn from a View. Both entry points hand a Bitmap to saveBitmap on a new thread
 * and report the outcome through showResult. saveBitmap first inserts a MediaStore row, then
 * writes JPEG bytes into the stream it opens for that row. The background runnables reference only
 * the application context and their own inputs.
 */
package com.ixrenia.bepay.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ixrenia.bepay.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 保存图片到手机相册（Pictures 目录，文件名为当前毫秒数.jpg）。
 * Work runs on a background thread; the start, success and failure toasts are shown on the
 * main thread.
 */
public class SaveNetPhotoUtils {

    /**
     * 下载网络图片并保存到相册。
     */
    public static void savePhoto(final Context context, final String imageUrl) {
        // The application context is taken before the thread starts, so the runnable does not
        // refer to the caller's context.
        final Context appContext = context.getApplicationContext();
        CommUtils.showToast(appContext.getString(R.string.startsavepicture));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    // The timeouts end a stalled attempt: 15 s to connect, or 30 s waiting on a
                    // read. Without them the thread could wait with no limit.
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream returns null when the bytes are not a decodable image. That
                        // null later turns into the failure toast.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // Any exception leaves bitmap null and ends in the failure toast. This
                    // includes a malformed URL, a timeout, or an HTTP error status, which
                    // getInputStream raises as an IOException.
                    CommLogger.e("SaveNetPhotoUtils", "下载图片失败: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The && short-circuits, so saveBitmap runs only when decoding produced a bitmap.
                // Success needs both the download and the write.
                showResult(appContext, bitmap != null && saveBitmap(appContext, bitmap));
            }
        }).start();
    }

    /**
     * 把 View 当前显示的内容（如二维码）保存到相册。
     */
    public static void savePhotoWithView(Activity activity, View view) {
        final Context appContext = activity.getApplicationContext();
        // A view that has not been laid out has a zero width or height, and createBitmap cannot
        // take a zero dimension. In that case only the failure toast is shown, without the start
        // toast.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            showResult(appContext, false);
            return;
        }
        CommUtils.showToast(appContext.getString(R.string.startsavepicture));
        // 在主线程绘制，后台线程写入
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha channel, so transparent parts of the view are filled white before the
        // view draws on top.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        new Thread(new Runnable() {
            @Override
            public void run() {
                showResult(appContext, saveBitmap(appContext, bitmap));
            }
        }).start();
    }

    private static boolean saveBitmap(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds followed by .jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The RELATIVE_PATH column exists only from Android 10 (Q). Before that it is left out and
        // the provider picks the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert returns null when the provider refuses the row, which is reported as failure.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try {
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // Quality 100 is the top JPEG setting. compress returns false when writing fails,
                // and that false becomes the result.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed in finally even if compress throws.
                out.close();
            }
        } catch (Exception e) {
            CommLogger.e("SaveNetPhotoUtils", "保存图片失败: " + e);
            return false;
        }
    }

    /**
     * The boolean picks one of two string resources for the result toast.
     */
    private static void showResult(Context context, boolean success) {
        CommUtils.showToast(context.getString(success ? R.string.savepicturesuccess : R.string.savepicturefailed));
    }
}
