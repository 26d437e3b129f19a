/*
 * Turns a picked file's Uri into a local path, and reads text assets. getPath returns a file Uri's
 * path directly. For other Uris, getPath asks getDisplayName for a name, copies the stream into
 * cache/upload under that name and returns the copy's path. loadAssetTextAsString reads a whole
 * asset into memory as UTF-8. Read failures are logged through CommLogger and reported as null.
 */
package com.ixrenia.bepay.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具类。
 */
public class FileUtils {

    /**
     * 选择文件返回的 Uri 转为文件路径。A file:// Uri gives its path; a content:// Uri is copied
     * into the app cache (keeping the file's display name) and the copy's path is returned.
     * Returns null when the Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = getDisplayName(resolver, uri);
        if (TextUtils.isEmpty(name)) {
            // A timestamp name is used when the provider gives none, so the copy still gets a file
            // name.
            name = "upload_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A later pick with the same display name overwrites the earlier copy in this folder.
        File target = new File(dir, name);
        // try-with-resources closes both streams on every exit path, including the early null
        // return.
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            CommLogger.e("FileUtils", "读取文件失败: " + uri + " " + e);
            return null;
        }
    }

    private static String getDisplayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Only the first row is read. A null cursor or an empty result falls through to the
            // Uri's last path segment.
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                // 只保留文件名部分
                return name == null ? null : new File(name).getName();
            }
        } catch (Exception e) {
            CommLogger.e("FileUtils", "读取文件名失败: " + e);
        }
        // Fallback for when the query fails or finds nothing; it also keeps only the last name
        // part, so the copy lands directly in the upload folder.
        return uri.getLastPathSegment() == null ? null : new File(uri.getLastPathSegment()).getName();
    }

    /**
     * 读取 assets 下的文本文件（UTF-8），读取失败返回 null。
     */
    public static String loadAssetTextAsString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole asset is buffered and then decoded once, so a multi-byte UTF-8 character
            // split across two 4 KB reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            CommLogger.e("FileUtils", "读取 assets 文件失败: " + assetName + " " + e);
            return null;
        }
    }
}
