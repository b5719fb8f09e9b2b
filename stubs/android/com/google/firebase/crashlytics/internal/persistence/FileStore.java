package com.google.firebase.crashlytics.internal.persistence;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Firebase Crashlytics' FileStore (firebase-crashlytics, served by no public Maven
 * registry): hands out files under one root folder, shared ones at the top and per-session ones in
 * a folder of their own.
 */
public class FileStore {

    private final File root;

    public FileStore(Context context) {
        this(new File(context.getFilesDir(), ".crashlytics"));
    }

    public FileStore(File root) {
        this.root = root;
    }

    public File getCommonFile(String filename) {
        root.mkdirs();
        return new File(root, filename);
    }

    public File getSessionFile(String sessionId, String filename) {
        File sessionDir = new File(new File(root, "sessions"), sessionId);
        sessionDir.mkdirs();
        return new File(sessionDir, filename);
    }
}
