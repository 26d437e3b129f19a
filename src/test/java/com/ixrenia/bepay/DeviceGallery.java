package com.ixrenia.bepay;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photo gallery, as the system's media store would serve it (Robolectric has none):
 * the pictures a user could pick in PictureSelector's own screen. addPhoto puts a picture (a QR
 * code image, as a user's payment QR would be) into the app's storage and the gallery; the media
 * store answers PictureSelector's queries (its albums and its pages of images) with those files,
 * and opens them for the thumbnails.
 */
public class DeviceGallery extends ContentProvider {
    private static final List<File> PHOTOS = new ArrayList<>();
    private static final long BUCKET = 1;

    /** Writes a QR code of text as a PNG into the app's pictures folder and adds it to the gallery. */
    public static synchronized File addPhoto(String name, String text) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name.endsWith(".png") ? name : name + ".png");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        javax.imageio.ImageIO.write(img, "png", f);
        PHOTOS.remove(f);
        PHOTOS.add(0, f);
        return f;
    }

    /**
     * Makes this the media store of the running app, which the user has allowed to read the
     * gallery (PictureSelector asks for the permission twice at once, through its fragment and its
     * activity, and listens to one answer only).
     */
    static synchronized void install() {
        PHOTOS.clear();
        // a new app process: PictureSelector's double-tap guard keeps the last open's clock time in
        // a static field, which a later test (whose clock starts again) would take for a double tap
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        org.robolectric.Robolectric.setupContentProvider(DeviceGallery.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        int offset = args == null ? 0 : args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        return rows(projection, offset);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int offset = 0;
        if (sortOrder != null && sortOrder.contains(" offset ")) {
            offset = Integer.parseInt(sortOrder.substring(sortOrder.lastIndexOf(" offset ") + 8).trim());
        }
        return rows(projection, offset);
    }

    /** Every photo as one row of the asked columns (all in one album); nothing past the first page. */
    private static synchronized Cursor rows(String[] projection, int offset) {
        String[] columns = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String c = projection[i];
            columns[i] = c.contains(" AS ") ? c.substring(c.lastIndexOf(" AS ") + 4).trim() : c;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (offset > 0) return cursor;
        for (int n = 0; n < PHOTOS.size(); n++) {
            File f = PHOTOS.get(n);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = column(columns[i], n, f);
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, int n, File f) {
        switch (name) {
            case "_id": return (long) (PHOTOS.size() - n);
            case "_data": return f.getAbsolutePath();
            case "mime_type": return "image/png";
            case "width":
            case "height": return 240;
            case "duration":
            case "orientation": return 0;
            case "_size": return f.length();
            case "bucket_display_name": return "Camera";
            case "_display_name": return f.getName();
            case "bucket_id": return BUCKET;
            case "date_added":
            case "date_modified": return f.lastModified() / 1000;
            case "media_type": return 1;
            case "count": return PHOTOS.size();
            default: return null;
        }
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = Long.parseLong(uri.getLastPathSegment());
        int n = PHOTOS.size() - (int) id;
        if (n < 0 || n >= PHOTOS.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(PHOTOS.get(n), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
