package upload;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A file waiting to be uploaded, or being uploaded, and how far it has got. Copies made to report
 * progress keep the id of the original, so the id names the upload.
 */
public class PendingFile implements Serializable {

    public enum PendingFileStatus {WAITING, UPLOADING, COMPLETED, ERROR, CANCELED}

    public enum PendingFileError {CANT_ACCESS_HOST}

    private static final AtomicLong LAST_ID = new AtomicLong();

    private final long id;
    private final File file;
    private int progress;
    private PendingFileStatus status;
    private String errorMessage;
    private String errorCode;
    private PendingFileError error;
    private boolean virtualDiskUpload;
    private final boolean temporary;

    public PendingFile(File file) {
        this(file, 0, PendingFileStatus.WAITING, nextId());
    }

    public PendingFile(File file, int progress, PendingFileStatus status, long id) {
        this.file = file;
        this.progress = progress;
        this.status = status;
        this.id = id;
        this.temporary = isInAppStorage(file);
    }

    /** Ids grow with time, so they stay unique across restarts of the app. */
    private static long nextId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_ID.get();
            long next = Math.max(now, last + 1);
            if (LAST_ID.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Files the app made itself (camera pictures, copies of picked documents) live in its own
     * storage and may be deleted once uploaded.
     */
    private static boolean isInAppStorage(File file) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        if (file == null || app == null) {
            return false;
        }
        try {
            String path = file.getCanonicalPath();
            File[] roots = {app.getCacheDir(), app.getExternalCacheDir(), app.getExternalFilesDir(null), app.getFilesDir()};
            for (File root : roots) {
                if (root != null && path.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }

    /** The states the upload service broadcasts of one upload are the same pending file. */
    @Override
    public boolean equals(Object other) {
        return other instanceof PendingFile && ((PendingFile) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public long getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file != null ? file.getName() : null;
    }

    public String getFileName() {
        return getName();
    }

    public long getSize() {
        return file != null ? file.length() : 0L;
    }

    /** The size in the largest unit that keeps it at 1 or more, e.g. "1.50 MB". */
    public String getSizeLabel() {
        double size = getSize();
        int unit = 0;
        while (size >= 1024 && unit < ApiConfig.BYTE_UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return String.format(Locale.getDefault(), "%d %s", (long) size, ApiConfig.BYTE_UNITS[unit]);
        }
        return String.format(Locale.getDefault(), "%.2f %s", size, ApiConfig.BYTE_UNITS[unit]);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public PendingFileStatus getStatus() {
        return status;
    }

    public void setStatus(PendingFileStatus status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The API error code of a failed upload, e.g. the one for a full virtual disk. */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public PendingFileError getErrorType() {
        return error;
    }

    public void setError(PendingFileError error) {
        this.error = error;
    }

    public boolean isVirtualDiskUpload() {
        return virtualDiskUpload;
    }

    public void setVirtualDiskUpload(boolean virtualDiskUpload) {
        this.virtualDiskUpload = virtualDiskUpload;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
