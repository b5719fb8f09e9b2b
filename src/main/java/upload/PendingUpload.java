package upload;

import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;

import java.io.Serializable;

/**
 * A queued upload: the file and where it goes, either a folder of the virtual disk or a document
 * it is attached to (through the document's attach URL, relative to the API base URL).
 */
public class PendingUpload implements Serializable {

    public enum UploadTarget {VIRTUAL_DISK, ATTACHMENT}

    private final UploadTarget target;
    private final PendingFile pendingFile;
    private final VirtualDiskFile destinationFolder;
    private final String attachUrl;

    /** An upload into a virtual-disk folder; a null folder means the root. */
    public PendingUpload(VirtualDiskFile destinationFolder, PendingFile pendingFile) {
        this.target = UploadTarget.VIRTUAL_DISK;
        this.destinationFolder = destinationFolder;
        this.pendingFile = pendingFile;
        this.attachUrl = null;
    }

    public PendingUpload(PendingFile pendingFile, String attachUrl) {
        this.target = UploadTarget.ATTACHMENT;
        this.pendingFile = pendingFile;
        this.attachUrl = attachUrl;
        this.destinationFolder = null;
    }

    public UploadTarget getTarget() {
        return target;
    }

    public PendingFile getPendingFile() {
        return pendingFile;
    }

    public VirtualDiskFile getDestinationFolder() {
        return destinationFolder;
    }

    public String getAttachUrl() {
        return attachUrl;
    }
}
