/*
 * Wraps the virtual-disk requests of the VirtualDiskApi held by LazyHolderB0 in static helpers
 * that create, delete, fetch and list files and start downloads. List results are sorted in place
 * before they reach the caller, either by the files' natural order or newest first through the
 * shared newestFirst comparator, and the wrappers drop the result when the caller's callback is
 * null. Paged listings take an endId and a startFileId, and the plain variants ask for the first
 * page by passing 0; several get* helpers only forward to those listings. Downloads resolve a MIME
 * type and a local path, record that path in default shared preferences under the file id, and
 * hand the job to DownloadWrapper.
 */
package app.api2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskCreateFolderRequest;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskCreateFolderResponse;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.api.VirtualDiskApi;
import app.download.DownloadWrapper;
import app.lookup.LazyHolderB0;
import app.presenter.AttachmentIconUtils;
import ui.DialogUtils;
import net.ixleza.BaseResponseCallback;
import network.DateParser;
import app.support.DownloadStorage;

public class VirtualDiskRepository extends ApiCallbacks {

    public static void createFolder(VirtualDiskFile destination, String name, final Callback<Void> callback) {
        // With no destination the request carries only the name; otherwise it also carries the
        // destination's id.
        VirtualDiskCreateFolderRequest request = null;
        if (destination != null) {
            request = new VirtualDiskCreateFolderRequest(name, destination.getId());
        } else {
            request = new VirtualDiskCreateFolderRequest(name);
        }
        LazyHolderB0.getInstance().createFolder(request).enqueue(new BaseResponseCallback<>(new Callback<VirtualDiskCreateFolderResponse>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) callback.onFailure(t, errorResponse);
            }

            @Override
            public void onSuccess(VirtualDiskCreateFolderResponse response) {
                // The response body is discarded, and success is reported as null.
                if (callback != null) callback.onSuccess(null);
            }
        }));
    }

    public static void deleteFile(VirtualDiskFile file, final Callback<Long> callback) {
        // A file without an api id fails fast: an IllegalStateException is thrown to the caller
        // before any request is made, not reported through the callback.
        String api = file.getApiId();
        if (api != null) {
            LazyHolderB0.getInstance().deleteFile(api).enqueue(new BaseResponseCallback<>(new Callback<Long>() {
                @Override
                public void onFailure(Throwable t, ApiError errorResponse) {
                    if (callback != null) callback.onFailure(t, errorResponse);
                }

                // The broadcast goes out before the caller's onSuccess, so receivers hear of the
                // deletion first.
                @Override
                public void onSuccess(Long response) {
                    // Notify listeners that a pending file upload was deleted
                    broadcastPendingFileDeleted();
                    // Notify the caller that we finished successfully
                    if (callback != null)
                        callback.onSuccess(response);
                }

                /**
                 * Broadcasts that a pending file upload has been deleted.
                 */
                private void broadcastPendingFileDeleted() {
                    // Receivers must register for this exact action string; the intent carries no
                    // extras.
                    Intent intent = new Intent("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED");
                    // No broadcast is sent when no application context is available.
                    Context context = JalnonixApplication.getInstance().getApplicationContext();
                    if (context != null) {
                        context.sendBroadcast(intent);
                    }
                }
            }));
        } else {
            // Illegal state, shouldn't happen
            throw new IllegalStateException("No se reconoce el tipo del fichero seleccionado. Debe ser fichero o carpeta.");
        }
    }

    /**
     * Runs synchronously and takes no callback. Only File entries are downloaded; folders and
     * unrecognised types throw IllegalArgumentException with a localized message.
     */
    public static void downloadFile(VirtualDiskFile file, Context context) {
        VirtualDiskFile.TYPE fileType = file.getFileType();

        if (fileType == VirtualDiskFile.TYPE.File) {
            long fileId = file.getId();
            // The base URL and the file's download URL are concatenated as they are, with no
            // separator added.
            String downloadUrl = ApiConfig.getApiBaseUrl() + file.getDownloadUrl();
            // The display name drives the MIME lookup and is passed on to DownloadWrapper, while
            // only its sanitized form is used for the local path.
            String originalFilename = file.getDisplayFullFilename();

            String mimeType = AttachmentIconUtils.getMimeType(originalFilename);
            // Unknown extensions fall back to "application/octet-stream".
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            String filename = DownloadStorage.sanitizeFileName(originalFilename);
            String basePath = DownloadStorage.getDownloadLocation(filename, mimeType, context);

            // For a null or empty location an error dialog is shown, and nothing is downloaded or
            // cached.
            if (TextUtils.isEmpty(basePath)) {
                DialogUtils.showMessage(
                        context.getString(R.string.Atencion),
                        context.getString(R.string.error_Se_ha_producido_un_error_inesperado),
                        context);
                return;
            }
            File destinationFile;
            // Below API level Q the sanitized name is appended directly to basePath, so basePath
            // must end in a separator. From Q on, basePath is used as the full destination.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                destinationFile = new File(basePath + filename);
            } else {
                destinationFile = new File(basePath);
            }

            // Remember where a file with an id was downloaded to
            if (fileId != 0) {
                // The path is recorded before the download starts. Example: id 42 stores the
                // absolute path under the key "PHOTO42"; an id of 0 stores nothing.
                cacheDownloadPath(destinationFile.getAbsolutePath(), String.valueOf(fileId), context);
            }

            DownloadWrapper.downloadFile(context, downloadUrl, originalFilename, destinationFile, mimeType, false);
        } else if (fileType == VirtualDiskFile.TYPE.Folder) {
            throw new IllegalArgumentException(context.getString(R.string.error_download_folder_not_file));
        } else {
            throw new IllegalArgumentException(context.getString(R.string.error_download_not_recognized));
        }
    }

    public static void loadFolder(final Callback<List<VirtualDiskFile>> callback, long folderId) {
        // Lists a folder by numeric id and delivers it in natural order; the list is sorted in
        // place, and only when a callback exists.
        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();
        virtualDiskApi.listFolder(folderId).enqueue(new BaseResponseCallback<>(new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> response) {
                if (callback != null) {
                    // Ordenamos los ficheros según su orden natural
                    java.util.Collections.sort(response);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) {
                    callback.onFailure(t, errorResponse);
                }
            }
        }));
    }

    public static void loadFolderChildren(VirtualDiskFile folder, long endId, final Callback<List<VirtualDiskFile>> callback) {
        VirtualDiskApi api = LazyHolderB0.getInstance();
        // System folders are addressed by their code, all others by their numeric id as text.
        String folderIdentifier = folder.isSystemFolder() ? folder.getCode() : String.valueOf(folder.getId());
        // endId is passed unchanged as the request's second argument, and the results are sorted
        // newest first.
        api.listFolderChildren(folderIdentifier, endId).enqueue(new BaseResponseCallback<>(new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> response) {
                if (callback != null) {
                    // Ordenamos los ficheros por fecha, del más reciente al más antiguo.
                    java.util.Collections.sort(response, newestFirst);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) {
                    callback.onFailure(t, errorResponse);
                }
            }
        }));
    }

    /**
     * First page of the general file listing: startFileId is 0.
     */
    public static void loadFiles(final Callback<List<VirtualDiskFile>> callback, long endId) {
        loadFilesPage(callback, endId, 0);
    }

    /**
     * Lists files for endId starting at startFileId and delivers them newest first.
     */
    public static void loadFilesPage(final Callback<List<VirtualDiskFile>> callback, long endId, long startFileId) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();
        final Callback<List<VirtualDiskFile>> virtualDiskFileCallback =
                new Callback<List<VirtualDiskFile>>() {
                    @Override
                    public void onSuccess(List<VirtualDiskFile> response) {
                        // As soon as we load the files we order them by date, newest first
                        if (callback != null) {
                            java.util.Collections.sort(response, newestFirst);
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                };
        // Only the wrapping callback goes to BaseResponseCallback; sorting happens inside it,
        // before the caller sees the list.
        virtualDiskApi.listFiles(endId, startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
    }

    public static void loadPendingFiles(final Callback<List<VirtualDiskFile>> callback, long endId) {
        // First page of the pending-file listing.
        loadPendingFilesPage(callback, endId, 0);
    }

    public static void loadPendingFilesPage(final Callback<List<VirtualDiskFile>> callback, long endId, long startFileId) {
        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();
        final Callback<List<VirtualDiskFile>> virtualDiskFileCallback =
                new Callback<List<VirtualDiskFile>>() {
                    @Override
                    public void onSuccess(List<VirtualDiskFile> response) {
                        // As soon as we load the files we order them by date, newest first
                        if (callback != null) {
                            java.util.Collections.sort(response, newestFirst);
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                };

        virtualDiskApi.listPendingFiles(endId, startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
    }

    public static void loadRecentFiles(final Callback<List<VirtualDiskFile>> callback, long endId) {
        // First page of the recent-file listing.
        loadRecentFilesPage(callback, endId, 0);
    }

    public static void loadRecentFilesPage(final Callback<List<VirtualDiskFile>> callback, long endId, long startFileId) {
        JalnonixApplication.getInstance();
        LazyHolderB0.getInstance().listRecentFiles(endId, startFileId).enqueue(new BaseResponseCallback<>(new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> response) {
                // As soon as we load the files we order them by date, newest first
                if (callback != null) {
                    java.util.Collections.sort(response, newestFirst);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) {
                    callback.onFailure(t, errorResponse);
                }
            }
        }));
    }

    public static void loadSharedFiles(final Callback<List<VirtualDiskFile>> callback, long endId) {
        // First page of the shared-file listing.
        loadSharedFilesPage(callback, endId, 0);
    }

    public static void loadSharedFilesPage(final Callback<List<VirtualDiskFile>> callback, long endId, long startFileId) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();
        final Callback<List<VirtualDiskFile>> virtualDiskFileCallback =
                new Callback<List<VirtualDiskFile>>() {
                    @Override
                    public void onSuccess(List<VirtualDiskFile> response) {
                        // As soon as we load the files we order them by date, newest first
                        if (callback != null) {
                            java.util.Collections.sort(response, newestFirst);
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                };

        // The shared listing is scoped to the app's current period, which is read when the request
        // is built.
        virtualDiskApi.listSharedFiles(app.getCurrentPeriod(), endId, startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));

    }

    @Deprecated
    public static void loadLegacyFilesPage(final Callback<List<VirtualDiskFile>> callback, long endId, long startFileId) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();
        final Callback<List<VirtualDiskFile>> virtualDiskFileCallback =
                new Callback<List<VirtualDiskFile>>() {
                    @Override
                    public void onSuccess(List<VirtualDiskFile> response) {
                        // As soon as we load the files we order them by date, newest first
                        if (callback != null) {
                            java.util.Collections.sort(response, newestFirst);
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                };
        // Goes to the issued-invoice attachments endpoint, passing endId in the position where
        // getIssuedInvoiceFiles passes an invoice id.
        virtualDiskApi.listIssuedInvoiceAttachments(app.getCurrentPeriod(), endId, startFileId)
                .enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
    }

    public static void loadInvoiceAttachments(final Callback<List<VirtualDiskFile>> callback, Invoice invoice) {
        // First page of an invoice's attachments.
        loadInvoiceAttachmentsPage(callback, invoice, 0);
    }

    public static void loadInvoiceAttachmentsPage(final Callback<List<VirtualDiskFile>> callback, Invoice invoice, long startFileId) {
        JalnonixApplication app = JalnonixApplication.getInstance();

        VirtualDiskApi virtualDiskApi = LazyHolderB0.getInstance();

        final Callback<List<VirtualDiskFile>> virtualDiskFileCallback =
                new Callback<List<VirtualDiskFile>>() {
                    @Override
                    public void onSuccess(List<VirtualDiskFile> response) {
                        // As soon as we load the files we order them by date, newest first
                        if (callback != null) {
                            java.util.Collections.sort(response, newestFirst);
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                };
        // The invoice kind picks the endpoint and is checked as amortized, then issued, then
        // received. An invoice that matches none sends no request, and the callback is never
        // called.
        if (invoice.isFacturaAmortizada()) {
            virtualDiskApi.listAmortizedInvoiceAttachments(app.getCurrentPeriod(), invoice.getId(), startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
        } else if (invoice.isFacturaEmitida()) {
            virtualDiskApi.listIssuedInvoiceAttachments(app.getCurrentPeriod(), invoice.getId(), startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
        } else if (invoice.isFacturaRecibida()) {
            virtualDiskApi.listReceivedInvoiceAttachments(app.getCurrentPeriod(), invoice.getId(), startFileId).enqueue(new BaseResponseCallback<>(virtualDiskFileCallback));
        }
    }

    /**
     * Hands the listed files to callback sorted with comparator, or in their natural order when
     * comparator is null.
     */
    private static Callback<List<VirtualDiskFile>> sortedCallback(final Callback<List<VirtualDiskFile>> callback,
                                                                  final Comparator<VirtualDiskFile> comparator) {
        return new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> response) {
                if (callback != null) {
                    if (comparator != null) {
                        // Sorting is in place, so the caller receives the list produced for the
                        // response, reordered.
                        java.util.Collections.sort(response, comparator);
                    } else {
                        // This branch relies on VirtualDiskFile's own compareTo.
                        java.util.Collections.sort(response);
                    }
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) {
                    callback.onFailure(t, errorResponse);
                }
            }
        };
    }

    /**
     * The root folder of the virtual disk, folders and files in their natural order.
     */
    public static void getRootFiles(final Callback<List<VirtualDiskFile>> callback, long startFileId) {
        // The root is addressed as folder "0", and startFileId fills the same argument that
        // loadFolderChildren fills with endId.
        LazyHolderB0.getInstance().listFolderChildren("0", startFileId)
                .enqueue(new BaseResponseCallback<>(sortedCallback(callback, null)));
    }

    public static void getFolderFiles(VirtualDiskFile folder, long startFileId, final Callback<List<VirtualDiskFile>> callback) {
        // startFileId is passed as loadFolderChildren's endId.
        loadFolderChildren(folder, startFileId, callback);
    }

    /**
     * Files attached to an issued invoice of the current period, newest first.
     */
    public static void getIssuedInvoiceFiles(final Callback<List<VirtualDiskFile>> callback, long invoiceId, long startFileId) {
        // The period is read once per call, so a period change affects only requests made later.
        String period = JalnonixApplication.getInstance().getCurrentPeriod();
        LazyHolderB0.getInstance().listIssuedInvoiceAttachments(period, invoiceId, startFileId)
                .enqueue(new BaseResponseCallback<>(sortedCallback(callback, newestFirst)));
    }

    /**
     * Files attached to a received invoice of the current period, newest first.
     */
    public static void getReceivedInvoiceFiles(final Callback<List<VirtualDiskFile>> callback, long invoiceId, long startFileId) {
        String period = JalnonixApplication.getInstance().getCurrentPeriod();
        LazyHolderB0.getInstance().listReceivedInvoiceAttachments(period, invoiceId, startFileId)
                .enqueue(new BaseResponseCallback<>(sortedCallback(callback, newestFirst)));
    }

    public static void getExpenseFiles(final Callback<List<VirtualDiskFile>> callback, long expenseId, long startFileId) {
        // Forwards to the shared-file listing, with expenseId in the endId position.
        loadSharedFilesPage(callback, expenseId, startFileId);
    }

    public static void getBudgetFiles(final Callback<List<VirtualDiskFile>> callback, long estimateId, long startFileId) {
        // Forwards to the recent-file listing, with estimateId in the endId position.
        loadRecentFilesPage(callback, estimateId, startFileId);
    }

    public static void getDeliveryNoteFiles(final Callback<List<VirtualDiskFile>> callback, long deliveryNoteId, long startFileId) {
        // Forwards to the general file listing, with deliveryNoteId in the endId position.
        loadFilesPage(callback, deliveryNoteId, startFileId);
    }

    public static void loadFile(Long fileId, final Callback<VirtualDiskFile> callback) {
        // The id travels as text, and the returned file is passed back unchanged.
        LazyHolderB0.getInstance().getFile(String.valueOf(fileId)).enqueue(new BaseResponseCallback<>(
                new Callback<VirtualDiskFile>() {
                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        if (callback != null) {
                            callback.onFailure(t, errorResponse);
                        }
                    }
                    @Override
                    public void onSuccess(VirtualDiskFile response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Sorts newest first by comparing d2 to d1. Files whose date DateParser rejects go after all
     * dated files, and since Collections.sort is stable, they keep their server order.
     */
    static Comparator newestFirst = new Comparator<VirtualDiskFile>() {
        @Override
        public int compare(VirtualDiskFile f1, VirtualDiskFile f2) {
            Date d1 = parseDateOrNull(f1);
            Date d2 = parseDateOrNull(f2);
            if (d1 == null || d2 == null) {
                // Two undated files compare equal, and an undated f1 against a dated f2 returns 1,
                // which places f1 later.
                return d1 == null ? (d2 == null ? 0 : 1) : -1;
            }
            return d2.compareTo(d1);
        }
    };

    private static Date parseDateOrNull(VirtualDiskFile file) {
        try {
            // Only DateParser's own parse exception becomes null; any other exception propagates
            // out of the sort.
            return DateParser.parse(file.getDate());
        } catch (DateParser.DateParseException e) {
            return null;
        }
    }

    /**
     * Stores the downloaded file path under the file's id.
     *
     * @param path  File's download path
     * @param key   File ID
     * @param context App context to edit preferences
     */
    private static void cacheDownloadPath(String path, String key, Context context) {
        // Writes with apply, so the write completes in the background; a later download of the
        // same id overwrites the earlier path.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit()
                .putString("PHOTO" + key, path)
                .apply();
    }
}
