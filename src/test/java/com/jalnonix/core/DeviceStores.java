package com.jalnonix.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The device's stores that downloads land in, for tests that download (Robolectric has none of them). */
public class DeviceStores {

    /**
     * The device's media store, as far as the downloads need it (Robolectric has none): an entry is
     * a file under the public folder of its relative path, answered by its data column.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        public final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File folder = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            folder.mkdirs();
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File file = new File(folder, name);
            // A taken name gets a number, as the device's store gives it: "a.pdf", "a (1).pdf"...
            for (int n = 1; file.exists(); n++) {
                file = new File(folder, name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1"));
            }
            files.add(file);
            Uri item = ContentUris.withAppendedId(uri, files.size());
            // Written as the device writes it (a pipe through a file descriptor is out of reach here).
            File entry = file;
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(entry);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (!uri.getLastPathSegment().matches("\\d+")) return cursor;
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the media store, the system downloads provider and the public folders as on a device. */
    public static MediaStoreStandIn install() {
        MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The device's downloads provider (the app asks whether it is enabled).
        PackageInfo downloadsProvider = new PackageInfo();
        downloadsProvider.packageName = "com.android.providers.downloads";
        downloadsProvider.applicationInfo = new ApplicationInfo();
        downloadsProvider.applicationInfo.packageName = downloadsProvider.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloadsProvider);
        // As on a device, the public folders (Download...) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read in an earlier test's app.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return mediaStore;
    }
}
