/*
 * Starts file downloads and handles their completion. A single download, from startDownload or
 * downloadFile, is enqueued asynchronously with a DownloadCallback that writes the file and then
 * calls onDownloadComplete to register or notify and to open or share it. A lone OCR attachment
 * goes the same way; several are fetched one by one with blocking calls on a single background
 * executor, which writes each into the public Downloads folder under a free name, collects
 * per-attachment errors in a shared list and reports once, after the last attachment.
 */
package app.download;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ocr.OCRDocumentAttach;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.StatesOCR;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.telnenix.jalnonix.alpha.R;

import app.lookup.HttpClientProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api2.ApiCallbacks;
import app.api2.SessionStore;

import app.presenter.AttachmentIconUtils;

import app.support.DownloadStorage;
import app.support.IntentFactory;
import app.support.NotificationHelper;

import ui.DialogUtils;

import logging.Logger2;

public class DownloadWrapper {

    /**
     * Cleared at the start of each batch. Each failed attachment adds one formatted line, and a
     * failure report lists every entry present.
     */
    private static final List<String> errorMessages = new ArrayList<>();

    /**
     * One worker thread runs batches in submission order, so errorMessages is never touched by two
     * batches at once.
     */
    private static final ExecutorService attachmentExecutor = Executors.newSingleThreadExecutor();

    /**
     * Formats one line from the item label and the exception message through a string resource;
     * callers add it before deciding whether to report.
     */
    private static void recordDownloadError(Context context, OCRItem item, Exception e) {
        errorMessages.add(context.getString(R.string.error_file_download_ocr,
                ocrItemLabel(item, context), e.getMessage()));
    }

    /**
     * Joins every recorded error as a line starting with "● ". With no entries the ApiError
     * carries no message, and with a null callback nothing is reported; it runs on the executor
     * thread, not the main thread.
     */
    private static void notifyDownloadFailure(Exception cause, ApiCallbacks.Callback callback) {
        StringBuffer sb = new StringBuffer();
        List<String> errors = errorMessages;

        if (errors != null && errors.size() > 0) {
            for (String message : errors) {
                sb.append("● " + message + "\n");
            }
        }

        String finalMessage = sb.toString();
        ApiError error = new ApiError();
        if (!TextUtils.isEmpty(finalMessage)) {
            error.setErrorMessage(finalMessage);
        }

        if (callback != null) {
            callback.onFailure(cause, error);
        }
    }

    /**
     * The given callback is invoked on an OkHttp thread, not on the caller's thread.
     */
    private static void enqueueRequest(String url, okhttp3.Callback callback) {
        final Call call = createCall(url);
        call.enqueue(callback);
    }

    /**
     * Handles the single-attachment case: it resolves a MIME type and a free file name in
     * Downloads, then goes through startDownload, so the session check, progress message and
     * asynchronous DownloadCallback all apply.
     */
    private static void downloadAttachment(OCRDocumentAttach attach, long itemId,
                                           Context context, ApiCallbacks.Callback callback) {
        String mimeType = AttachmentIconUtils.getMimeType(attach.getOriginalFileName());
        // Unknown extensions fall back to "application/octet-stream".
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        String fileName = attach.getOriginalFileName();
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
        String safeName = DownloadStorage.sanitizeFileName(fileName);
        File file = new File(folder + safeName);
        // Suffix counter for name clashes, starting at 0.
        int c = 0;

        // Loops until a free name is found; with "report.pdf" present, and names unchanged by
        // sanitizing, the candidates are "report-0.pdf" then "report-1.pdf", each rebuilt from the
        // original name rather than from the previous candidate.
        while (file.exists()) {
            // The extension is cut from the last dot of the sanitized name and then located in the
            // original name by its first occurrence; otherwise the original name's own extension is used.
            int dot = file.getName().lastIndexOf(".");
            String extension = dot > -1 ? file.getName().substring(dot) : "";
            int lastIndex = dot > -1 ? attach.getOriginalFileName().indexOf(extension) : -1;
            if (lastIndex < 0) {
                int originalDot = attach.getOriginalFileName().lastIndexOf(".");
                // Without any dot the whole name is kept and the extension is empty, so "notes"
                // becomes "notes-0".
                lastIndex = originalDot > -1 ? originalDot : attach.getOriginalFileName().length();
                extension = attach.getOriginalFileName().substring(lastIndex);
            }
            if (lastIndex > -1) {
                String nextName = attach.getOriginalFileName().substring(0, lastIndex) + "-" + c + extension;
                safeName = DownloadStorage.sanitizeFileName(nextName);
                file = new File(folder + safeName);
                // fileName follows the chosen candidate so the notifications and the
                // completed-download entry show the renamed name.
                fileName = nextName;
                c++;
            }
        }

        // The path carries the item id and the attachment id, appended to the configured API base
        // URL.
        String fileUrl = ApiConfig.getApiBaseUrl() + String.format("ocr/%d/%d/download", itemId, attach.getId());
        startDownload(
                context,
                fileUrl,
                fileName,
                file,
                mimeType,
                false,
                callback
        );
    }

    /**
     * Builds a plain GET on the client from HttpClientProvider.getRetryClient(); the call is
     * returned without being executed.
     */
    private static Call createCall(String url) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        return HttpClientProvider.getRetryClient().newCall(request);
    }

    /**
     * Unfinished items are named by a type label, Expense versus any other type; finished ones by
     * their created document number.
     */
    private static String ocrItemLabel(OCRItem item, Context context) {
        return isNotDone(item.getStatesOCR())
                ? (item.getTypeOCR().equals(TypeOCR.Expense)
                ? context.getString(R.string.gasto_ocr_preview_photo)
                : context.getString(R.string.factura_ocr_preview_photo))
                : String.valueOf(item.getCreatedDocumentNumber());
    }

    // True unless the system Downloads provider app has been disabled.
    private static boolean isDownloadManagerEnabled(Context context) {
        int state = context.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");

        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    /**
     * The state must be non-null because equals is called on it.
     */
    private static boolean isNotDone(StatesOCR statesOCR) {
        return !statesOCR.equals(StatesOCR.Done);
    }

    /**
     * Runs on attachmentExecutor and blocks on each request in turn, casting each raw list element
     * to OCRDocumentAttach. Collision renaming matches downloadAttachment but uses "_" as the
     * separator, e.g. "scan_0.jpg".
     */
    private static void downloadAttachmentsSequentially(List attachments,
                                                        OCRItem item,
                                                        Context context,
                                                        ApiCallbacks.Callback callback) {
        errorMessages.clear();
        for (int i = 0; i < attachments.size(); i++) {
            OCRDocumentAttach attach = (OCRDocumentAttach) attachments.get(i);
            // Reporting happens only at the last index; earlier failures just add to
            // errorMessages.
            boolean lastAttachment = (i + 1) == attachments.size();
            String fileName = attach.getOriginalFileName();
            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
            String name = DownloadStorage.sanitizeFileName(fileName);
            File targetFile = new File(folder + name);
            int c = 0;

            while (targetFile.exists()) {
                int dot = targetFile.getName().lastIndexOf(".");
                String extension = dot > -1 ? targetFile.getName().substring(dot) : "";
                int lastIndex = dot > -1 ? attach.getOriginalFileName().indexOf(extension) : -1;
                if (lastIndex < 0) {
                    int originalDot = attach.getOriginalFileName().lastIndexOf(".");
                    lastIndex = originalDot > -1 ? originalDot : attach.getOriginalFileName().length();
                    extension = attach.getOriginalFileName().substring(lastIndex);
                }
                if (lastIndex > -1) {
                    String nextName = attach.getOriginalFileName().substring(0, lastIndex) + "_" + c + extension;
                    name = DownloadStorage.sanitizeFileName(nextName);
                    targetFile = new File(folder + name);
                    c++;
                }
            }

            String url = ApiConfig.getApiBaseUrl() + String.format("ocr/%d/%d/download", item.getId(), attach.getId());
            Call call = createCall(url);
            Response response = null;
            try {
                // execute() blocks this executor thread; an IOException leaves response null, so
                // neither branch below runs.
                response = call.execute();
            } catch (IOException e) {
                recordDownloadError(context, item, e);
                if (lastAttachment) {
                    notifyDownloadFailure(e, callback);
                }
            }

            if (response != null && response.isSuccessful()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(targetFile);
                    fos.write(response.body().bytes());
                    fos.close();

                    // On the last attachment, a successful write opens the Downloads screen and
                    // calls onSuccess regardless of entries already in errorMessages; both run on
                    // the executor thread.
                    if (lastAttachment) {
                        context.startActivity(IntentFactory.createDownloadsIntent());

                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    recordDownloadError(context, item, e);
                    if (lastAttachment) {
                        notifyDownloadFailure(e, callback);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    recordDownloadError(context, item, e);
                    if (lastAttachment) {
                        notifyDownloadFailure(e, callback);
                    }
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        // ignore exception
                    }
                    // response is non-null here, so closing it in finally covers both write
                    // success and failure.
                    response.close();
                }
            } else if (response != null) {
                // A non-2xx status becomes an IOException so it is recorded like a transport
                // error, e.g. "HTTP 404 Not Found".
                IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                response.close();
                recordDownloadError(context, item, e);
                if (lastAttachment) {
                    notifyDownloadFailure(e, callback);
                }
            }
        }
    }

    /**
     * Entry point with no callback, so DownloadCallback reports outcomes through dialogs and
     * notifications.
     */
    public static void downloadFile(Context context,
                                    String fileUrl,
                                    String fileName,
                                    File file,
                                    String mimeType,
                                    boolean openAsShare) {

        startDownload(
                context,
                fileUrl,
                fileName,
                file,
                mimeType,
                openAsShare,
                null
        );
    }

    /**
     * Without a session it only logs and returns, so the callback is never called. Otherwise it
     * shows a progress message and a downloading notification, then enqueues the request, whose
     * result arrives in DownloadCallback.
     */
    public static void startDownload(Context context,
                                     String fileUrl,
                                     String fileName,
                                     File file,
                                     String mimeType,
                                     boolean openAsShare,
                                     ApiCallbacks.Callback callback) {

        if (SessionStore.getSession() == null) {
            Logger2.warn("Session in DownloadWrapper must not be null!");
            return;
        }

        DialogUtils.showMessage(context, context.getString(R.string.Descargando));
        NotificationHelper.getInstance().showDownloading(fileName);

        enqueueRequest(
                fileUrl,
                new DownloadCallback(
                        context,
                        callback,
                        file,
                        fileName,
                        mimeType,
                        openAsShare
                )
        );
    }

    /**
     * Exactly one attachment takes the asynchronous path; an empty list goes to the executor
     * branch, where the loop does nothing and no callback fires.
     */
    public static void downloadOcrAttachments(Context context,
                                              OCRItem item,
                                              List<OCRDocumentAttach> attachments,
                                              ApiCallbacks.Callback callback) {

        if (attachments.size() == 1) {
            downloadAttachment(
                    attachments.get(0),
                    item.getId(),
                    context,
                    callback
            );
        } else {
            // Several attachments are handed to the single background thread, so this method
            // returns at once.
            attachmentExecutor.execute(() -> {
                downloadAttachmentsSequentially(
                        attachments,
                        item,
                        context,
                        callback
                );
            });
        }
    }

    /**
     * Called on the main thread by DownloadCallback after the file has been written.
     */
    static void onDownloadComplete(Context context,
                                   String fileName,
                                   File file,
                                   String mimeType,
                                   boolean openAsShare) {

        Toast.makeText(
                context,
                context.getString(R.string.Descarga_finalizada),
                Toast.LENGTH_LONG
        ).show();

        // The authority must match the FileProvider declared in the manifest, or this throws.
        Uri fileURI = FileProvider.getUriForFile(
                context,
                DialogUtils.getFileProviderAuthority(context),
                file
        );

        // Below API 29 with the Downloads provider enabled, the file is registered as a completed
        // download that shows its own notification; otherwise the app's notification is posted.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null
                && isDownloadManagerEnabled(context)
                && Build.VERSION.SDK_INT < 29) {

            // Signal to the DownloadManager that we've finished downloading the file.
            downloadManager.addCompletedDownload(fileName, fileName, false, mimeType,
                    file.getAbsolutePath(), file.length(), true);

        } else {
            // Show notification
            NotificationHelper.getInstance().showFileDownloaded(fileName);
        }

        // If no app handles the view or share intent, the exception is swallowed and nothing more
        // is shown.
        try {
            if (!openAsShare) {
                context.startActivity(IntentFactory.createViewFileIntent(fileURI, mimeType));
            } else {
                Intent shareIntent = Intent.createChooser(
                        IntentFactory.createShareFileIntent(fileURI, mimeType),
                        context.getString(R.string.Compartir_factura_usando)
                );

                // NEW_TASK lets this start from a non-activity context, and the read grant lets
                // the receiving app open the content URI.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                context.startActivity(shareIntent);
            }
        } catch (ActivityNotFoundException e) {
            // no application activity
        }
    }
}
