package com.ixrenia.bepay;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's media store (authority "media"; Robolectric has none): the pictures and
 * files a run puts on the phone, as MediaStore rows (the columns galleries such as PictureSelector
 * read), each readable through its content URI. Collection queries list the pictures, newest first
 * (the gallery a user picks from in PictureSelector's own screen); a row's URI
 * (…/images/media/ID, …/file/ID) gives that one file.
 */
public class PhoneStorage extends ContentProvider {
    private static final List<File> files = new ArrayList<>();

    /**
     * Makes an empty store the media store of the running app, which the user has allowed to read
     * the gallery (PictureSelector asks for the permission twice at once, through its fragment and
     * its activity, and listens to one answer only).
     */
    static synchronized void install() {
        files.clear();
        // a new app process: PictureSelector's double-tap guard keeps the last open's clock time in
        // a static field, which a later test (whose clock starts again) would take for a double tap
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        org.robolectric.Robolectric.setupContentProvider(PhoneStorage.class, MediaStore.AUTHORITY);
    }

    /** Puts a file on the phone; returns its content URI. */
    public static synchronized Uri add(File f) {
        files.add(f.getAbsoluteFile());
        long id = files.size();
        return ContentUris.withAppendedId(isImage(f) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external"), id);
    }

    /** Writes a QR code of text as a PNG into the app's pictures folder and puts it on the phone (a user's payment QR, say). */
    public static File addPhoto(String name, String text) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name.endsWith(".png") ? name : name + ".png");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        javax.imageio.ImageIO.write(img, "png", f);
        add(f);
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static synchronized File byUri(Uri uri) {
        try {
            long id = ContentUris.parseId(uri);
            return id >= 1 && id <= files.size() ? files.get((int) id - 1) : null;
        } catch (RuntimeException collection) {
            return null;
        }
    }

    /** Collection queries as galleries page them: a limit and offset, or "android:query-arg-sql-limit" = "N offset M". */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        if (args == null) return cursor(uri, projection, 0, Integer.MAX_VALUE);
        String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit != null) return cursor(uri, projection, limit);
        return cursor(uri, projection, args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0), args.getInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE));
    }

    /** The older form pages in the sort order: "... limit N offset M". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int at = sortOrder == null ? -1 : sortOrder.toLowerCase(Locale.ROOT).lastIndexOf(" limit ");
        return at < 0 ? cursor(uri, projection, 0, Integer.MAX_VALUE) : cursor(uri, projection, sortOrder.substring(at + 7));
    }

    private Cursor cursor(Uri uri, String[] projection, String limit) {
        String[] w = limit.trim().split("\\s+");
        return cursor(uri, projection, w.length == 3 ? Integer.parseInt(w[2]) : 0, Integer.parseInt(w[0]));
    }

    /** One file's row, or the pictures, newest first; other tables (thumbnails...) are empty. */
    private static synchronized Cursor cursor(Uri uri, String[] projection, int offset, int size) {
        List<File> rows = new ArrayList<>();
        File one = byUri(uri);
        if (one != null) {
            rows.add(one);
        } else if (!uri.getLastPathSegment().equals("thumbnails")) {
            for (int i = files.size() - 1; i >= 0; i--) if (isImage(files.get(i))) rows.add(files.get(i));
        }
        int count = rows.size();
        rows = rows.subList(Math.min(offset, count), (int) Math.min((long) offset + size, count));
        if (projection == null) projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        String[] names = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            int as = projection[i].toUpperCase(Locale.ROOT).lastIndexOf(" AS ");
            names[i] = as < 0 ? projection[i] : projection[i].substring(as + 4).trim();
        }
        MatrixCursor c = new MatrixCursor(names);
        for (File f : rows) {
            Object[] row = new Object[names.length];
            for (int i = 0; i < names.length; i++) row[i] = column(names[i], f, count);
            c.addRow(row);
        }
        return c;
    }

    private static Object column(String name, File f, int count) {
        switch (name) {
            case "_id": return (long) files.indexOf(f) + 1;
            case "_data": return f.getPath();
            case "_display_name": case "title": return f.getName();
            case "_size": return f.length();
            case "mime_type": return mime(f);
            case "media_type": return isImage(f) ? 1 : 0;
            case "bucket_id": return 1L;
            case "bucket_display_name": return "Camera";
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "datetaken": return f.lastModified();
            case "width": case "height": case "orientation": case "duration": return 0;
            case "count": return count;
            default: return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = byUri(uri);
        if (f == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        File f = byUri(uri);
        return f == null ? null : mime(f);
    }

    private static boolean isImage(File f) {
        return mime(f).startsWith("image/");
    }

    private static String mime(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
