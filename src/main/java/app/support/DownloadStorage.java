/*
 * Reserves a file location in shared storage and returns its file-system path, and cleans file
 * names. On Android Q and later it inserts a MediaStore entry under Downloads, opens and closes
 * its output stream, then reads the entry's DATA path. If that throws, the same runs for Documents
 * after trimOldDownloads prunes older entries with a similar title. Before Q it returns the public
 * Downloads directory plus a separator. Failures end in an empty string rather than an exception.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class DownloadStorage {

    /**
     * Used both as the match count that starts a cleanup and as the offset from the end of the
     * sorted rows that picks the cutoff date.
     */
    private static final int MAX_SAVED_DOWNLOADED_FILES = 25;

    /**
     * Matches entries by title with the extension stripped, so "report.pdf" selects every entry
     * whose title contains "report". Nothing is deleted until 25 or more entries match. At that
     * point the oldest of them are removed, so that 24 stay beside the new file.
     */
    private static void trimOldDownloads(String filename, ContentResolver resolver) {
        // Only the last dot counts: "a.tar.gz" becomes "a.tar", and a name with no dot is matched
        // whole.
        int extPosition = filename.lastIndexOf(".");
        if (extPosition > -1) {
            filename = filename.substring(0, extPosition);
        }

        // The stem sits inside a LIKE pattern, so a '%' or '_' in the name acts as a wildcard.
        String[] selectionArgs = { "%" + filename + "%" };
        String selection = MediaStore.Downloads.TITLE + " like ?";
        // DATE_ADDED must stay fifth, because the cutoff is read by index 4 below.
        String[] queryParams = { MediaStore.Downloads.TITLE, MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads.MIME_TYPE, MediaStore.Downloads.RELATIVE_PATH, MediaStore.Files.FileColumns.DATE_ADDED };

        boolean needsCleanup = false;
        long lastDateToDelete = 0;
        // Searches the whole Files collection on the primary external volume, not only Downloads;
        // a null cursor means no cleanup at all.
        Cursor query = resolver.query(MediaStore.Files.getContentUri("external_primary"), queryParams, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " ASC");
        if (query != null) {
            needsCleanup = query.getCount() >= MAX_SAVED_DOWNLOADED_FILES;
            // Rows come oldest first; the one at count - 25 is the newest that goes.
            if (needsCleanup && query.moveToPosition(query.getCount() - MAX_SAVED_DOWNLOADED_FILES)) {
                // With 30 matches this reads row 5, and the delete removes rows 0 to 5, leaving
                // 24. Rows that share that DATE_ADDED value are removed too.
                lastDateToDelete = query.getLong(4);
            }
            query.close();
        }
        if (needsCleanup) {
            // Repeats the title filter, so only entries like those counted above can go.
            resolver.delete(MediaStore.Files.getContentUri("external_primary"), selection + " and " + MediaStore.Files.FileColumns.DATE_ADDED + " <= ?",
                    new String[]{ selectionArgs[0], String.valueOf(lastDateToDelete) });
        }
    }

    /**
     * Replaces each backslash, '|', '?', '*', '<', '"', ':', '>', '+', '[', ']', '/' and
     * apostrophe with '_', so "a/b:c" becomes "a_b_c"; null or empty input comes back unchanged.
     */
    public static String sanitizeFileName(String filename) {
        if (filename != null && !TextUtils.isEmpty(filename)) {
            filename = filename.replaceAll("[\\\\|\\?|\\*|<|\\\"|:|>|\\+|\\[|\\]|/|']", "_");
        }
        return filename;
    }

    /**
     * The result is a full file path on Q and later, or empty on failure. Before Q it is only a
     * directory, and title and mimeType are ignored.
     */
    public static String getDownloadLocation(String title, String mimeType, Context context) {
        String location;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            location = insertIntoDownloads(title, mimeType, context);
        } else {
            location = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
        }
        return location;
    }

    /**
     * Reads the DATA column of the first row, or returns an empty string when the query yields no
     * row.
     */
    @SuppressLint("Range")
    private static String getFilePathFromUri(Uri contentUri, Context context) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        String str = "";
        if (cursor.moveToNext()) {
            str = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        }
        cursor.close();
        return str;
    }

    private static String insertIntoDownloads(String title, String mimeType, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.TITLE, title);
        values.put(MediaStore.Downloads.DISPLAY_NAME, title);
        values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        ContentResolver resolver = context.getContentResolver();
        String uri = "";
        try {
            Uri insert = resolver.insert(MediaStore.Downloads.getContentUri("external_primary"), values);
            if (insert != null) {
                // Nothing is written; the stream is only opened and closed before the entry's path
                // is read back.
                resolver.openOutputStream(insert).close();
                uri = getFilePathFromUri(insert, context);
            }
        } catch (Exception e) {
            // Any exception here, from the insert, the stream or the path lookup, falls through to
            // the Documents attempt.
            uri = insertIntoDocuments(title, mimeType, context);
        }
        return uri;
    }

    private static String insertIntoDocuments(String title, String mimeType, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.TITLE, title);
        values.put(MediaStore.Downloads.DISPLAY_NAME, title);
        values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
        ContentResolver resolver = context.getContentResolver();
        String uri = "";
        // Pruning runs before the insert, so the new entry is neither counted nor deleted.
        trimOldDownloads(title, resolver);
        try {
            Uri insert = resolver.insert(MediaStore.Files.getContentUri("external_primary"), values);
            if (insert == null) {
                return "";
            }
            resolver.openOutputStream(insert).close();
            uri = getFilePathFromUri(insert, context);
        } catch (Exception e) {
            // The exception is only logged, and the empty string is returned.
            CrashlyticsReporter.logException(e);
        }
        return uri;
    }
}
