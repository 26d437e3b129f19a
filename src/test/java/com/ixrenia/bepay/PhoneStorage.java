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
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's media store (authority "media"; Robolectric has none): the pictures and
 * files a run puts on the phone, as MediaStore rows (the columns galleries such as PictureSelector
 * read), each readable through its content URI. Collection queries list the pictures; a row's URI
 * (…/images/media/ID, …/file/ID) gives that one file.
 */
public class PhoneStorage extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    /** Puts a file on the phone; returns its content URI. */
    public Uri add(File f) {
        files.add(f.getAbsoluteFile());
        long id = files.size();
        return ContentUris.withAppendedId(isImage(f) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external"), id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File byUri(Uri uri) {
        try {
            long id = ContentUris.parseId(uri);
            return id >= 1 && id <= files.size() ? files.get((int) id - 1) : null;
        } catch (RuntimeException collection) {
            return null;
        }
    }

    /** Collection queries as galleries page them: "android:query-arg-sql-limit" = "N offset M". */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        int size = Integer.MAX_VALUE, offset = 0;
        if (limit != null) {
            String[] w = limit.trim().split("\\s+");
            size = Integer.parseInt(w[0]);
            if (w.length == 3) offset = Integer.parseInt(w[2]);
        }
        return cursor(uri, projection, offset, size);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return cursor(uri, projection, 0, Integer.MAX_VALUE);
    }

    /** One file's row, or the pictures, newest first; other tables (thumbnails...) are empty. */
    private Cursor cursor(Uri uri, String[] projection, int offset, int size) {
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

    private Object column(String name, File f, int count) {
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
