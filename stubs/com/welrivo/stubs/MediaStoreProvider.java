// Stand-in for the device's media store (authority "media"): lists the image files found on external storage.
package com.welrivo.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Answers queries on MediaStore.Images.Media.EXTERNAL_CONTENT_URI (and on one image's Uri below it)
 * by walking external storage on every query. Ids are positions in that walk, which visits folders
 * and files in name order, so they stay the same while the files do.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String ID = "_id";
    private static final String DATA = "_data";
    private static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
    private static final String DATE_ADDED = "date_added";
    private static final String[] ALL_COLUMNS = {ID, DATA, BUCKET_DISPLAY_NAME, DATE_ADDED};

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Returns null for Uris it does not serve (videos, audio, anything else). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        String[] columns = projection == null ? ALL_COLUMNS : projection;
        for (String column : columns) {
            if (!Arrays.asList(ALL_COLUMNS).contains(column)) {
                throw new IllegalArgumentException("Unknown column: " + column);
            }
        }
        // Only this id is wanted when the Uri names one or the selection is "_id=?"; -1 matches none.
        Long onlyId = match == IMAGE_ID ? parseId(uri.getLastPathSegment()) : null;
        if (selection != null) {
            if (!selection.replace(" ", "").equalsIgnoreCase(ID + "=?") || selectionArgs == null || selectionArgs.length != 1) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            long id = parseId(selectionArgs[0]);
            onlyId = onlyId == null || onlyId == id ? id : -1L;
        }

        List<File> images = new ArrayList<>();
        collectImages(Environment.getExternalStorageDirectory(), images);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            long id = i + 1;
            if (onlyId == null || onlyId == id) {
                File file = images.get(i);
                File parent = file.getParentFile();
                rows.add(new Object[]{id, file.getAbsolutePath(), parent == null ? "" : parent.getName(),
                        file.lastModified() / 1000});
            }
        }
        sortRows(rows, sortOrder);

        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row[Arrays.asList(ALL_COLUMNS).indexOf(columns[c])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static long parseId(String text) {
        try {
            return text == null ? -1 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Keeps walk order for null; otherwise sorts by date_added (ASC by default, or DESC). */
    private static void sortRows(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String order = sortOrder.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        Comparator<Object[]> byDate = new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[3], (Long) b[3]);
            }
        };
        if (order.equals(DATE_ADDED) || order.equals(DATE_ADDED + " asc")) {
            Collections.sort(rows, byDate);
        } else if (order.equals(DATE_ADDED + " desc")) {
            Collections.sort(rows, Collections.reverseOrder(byDate));
        } else {
            throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
        }
    }

    private static void collectImages(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The media store stand-in is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in is read-only");
    }
}
