package listeners;

import java.util.List;

/**
 * Receives what an AttachmentPicker makes of a picked or captured file: the local path of one file,
 * or the paths of several, once they have been copied where the app can read them.
 */
public interface FileSelectionListener {

    /** Nothing usable was picked, or the copy failed. */
    void onSelectionCancelled();

    /** A picked file is being copied; a result or a cancel follows. */
    void onSelectionStarted();

    /**
     * One file is ready at pathname. fromGallery is true for a file chosen in a picker,
     * fromCamera for a photo just taken. serverFile names a file already on the server, if any.
     */
    void onFileSelected(String pathname, boolean isSingleFile, boolean fromCamera, boolean fromGallery, String serverFile);

    /** The picker needs a permission before it can go on; requestCode identifies the request. */
    void onPermissionRequest(Integer requestCode);

    /**
     * Several files are ready at the given paths. isSingleFile is true when they are to be
     * handled one by one; attachTypename is the kind of attachment, if the caller set one.
     */
    void onFilesDownloaded(List<String> downloadUrlList, boolean isSingleFile, String attachTypename);
}
