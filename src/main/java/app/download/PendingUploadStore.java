/*
 * Persists the pending-upload list as one serialized blob in the app's internal files directory;
 * load, store and delete all work on the same fixed file name.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;

import app.support.ObjectSerializer;

import upload.PendingUpload;

import logging.Logger2;

public class PendingUploadStore {

    /**
     * Returns false both when there is no file and when deletion fails.
     */
    public static boolean deletePendingUploads(Context context) {
        File myObj = new File(context.getFilesDir(), "jalnonix_uploads.ser");
        if (myObj.exists()) { // File exists and return
            return myObj.delete(); // return file deleted or not
        } else {
            return false; // Not Delete
        }
    }

    public static List<PendingUpload> loadPendingUploads(Context context) {
        File file = new File(context.getFilesDir(), "jalnonix_uploads.ser");
        List<PendingUpload> uploads;

        // Any failure, whether a missing file, unreadable bytes or a deserialization error, yields
        // an empty LinkedList, so callers cannot tell an absent store from a corrupt one.
        try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
            // The length is cast to int and the whole file is read into one array.
            byte[] buffer = new byte[(int) accessFile.length()];
            accessFile.readFully(buffer);
            uploads = (List<PendingUpload>) ObjectSerializer.deserialize(buffer);
            accessFile.close();
        } catch (Exception e) {
            Logger2.info("No stored pending uploads");
            return new LinkedList<>();
        }

        return uploads;
    }

    public static void storePendingUploads(List<PendingUpload> uploads, Context context) {
        byte[] serialized = ObjectSerializer.serialize(uploads);
        File file = new File(context.getFilesDir(), "jalnonix_uploads.ser");

        // The stream truncates and overwrites the previous content; write errors are only logged,
        // so the caller gets no signal of a failed save.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Write Serialized Object for Storage
            fos.write(serialized);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error(e, "storePendingUploads: Error saving the pending uploads");
        }
    }
}
