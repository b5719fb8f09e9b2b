/*
 * Persists string maps and one pending string as JSON text in files that a FileStore returns for a
 * given key, with the encrypted flag choosing the plain or the secure file. Every read loads and
 * parses the whole file through readFile. Every write builds a fresh JSONObject and replaces the
 * whole file through writeFile, so the last write wins. Errors are logged rather than thrown, and
 * a file that fails to parse is deleted.
 */
package app.cachesync;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.Logger2;

/**
 * Reads and writes a SettingsStore's values as small JSON files of the key's folder in the file
 * store: "keys" for plain values, "internal-keys" for secure ones and "user-data" for the pending
 * value.
 */
class StoreWriter {

    /**
     * File names passed to getSessionFile; renaming one leaves data saved under the old name
     * unread.
     */
    private static final String PLAIN_FILE = "keys";
    private static final String SECURE_FILE = "internal-keys";
    private static final String PENDING_FILE = "user-data";
    private static final String PENDING_KEY = "userId";

    private final FileStore fileStore;

    StoreWriter(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    /**
     * A missing or empty file gives an immutable empty map, while a parsed file gives a new
     * mutable HashMap.
     */
    Map<String, String> readValues(String key, boolean encrypted) {
        File file = fileStore.getSessionFile(key, encrypted ? SECURE_FILE : PLAIN_FILE);
        String json = readFile(file);
        if (json == null) {
            return Collections.emptyMap();
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> values = new HashMap<>();
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                // isNull is checked first, so a stored JSON null comes back as a Java null; other
                // values pass through optString and return as strings.
                values.put(name, object.isNull(name) ? null : object.optString(name));
            }
            return values;
        } catch (JSONException e) {
            Logger2.error(e, "Error deserializing stored values");
            // Deleting the unreadable file makes the next read return empty instead of failing on
            // the same content again.
            file.delete();
            return Collections.emptyMap();
        }
    }

    void writeValues(String key, Map<String, String> values, boolean encrypted) {
        File file = fileStore.getSessionFile(key, encrypted ? SECURE_FILE : PLAIN_FILE);
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // A null value is stored as JSONObject.NULL because org.json drops a key put with
                // a plain null; this keeps the key, and readValues restores it as null.
                object.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (JSONException e) {
            Logger2.error(e, "Error serializing values");
            return;
        }
        // The new content replaces the whole file, so keys missing from values are gone
        // afterwards.
        writeFile(file, object.toString());
    }

    String readPendingValue(String key) {
        File file = fileStore.getSessionFile(key, PENDING_FILE);
        String json = readFile(file);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.isNull(PENDING_KEY) ? null : object.optString(PENDING_KEY, null);
        } catch (JSONException e) {
            Logger2.error(e, "Error deserializing pending value");
            file.delete();
            return null;
        }
    }

    void writePendingValue(String key, String value) {
        File file = fileStore.getSessionFile(key, PENDING_FILE);
        JSONObject object = new JSONObject();
        try {
            object.put(PENDING_KEY, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            Logger2.error(e, "Error serializing pending value");
            return;
        }
        writeFile(file, object.toString());
    }

    private static String readFile(File file) {
        // A zero-length file counts as missing, so callers get null instead of a parse error on
        // empty text.
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The file length sizes the buffer. read may return fewer bytes than asked, hence the
            // loop, which stops at end of stream and decodes only the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.error(e, "Error reading %s", file.getName());
            return null;
        }
    }

    private static void writeFile(File file, String content) {
        // FileOutputStream truncates before writing; an IOException is only logged, so callers get
        // no signal.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger2.error(e, "Error writing %s", file.getName());
        }
    }
}
