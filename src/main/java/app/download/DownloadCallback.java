/*
 * Receives the OkHttp result of one file download started by DownloadWrapper. On a successful
 * response it writes the body to the target file on the network thread, then posts to the main
 * looper the caller's success callback followed by DownloadWrapper.onDownloadComplete, which opens
 * or shares the file. HTTP errors and transport failures are also posted to the main thread, where
 * they go to the callback when one is given or to a dialog otherwise, plus an error notification.
 * ErrorNotifier reads the context and callback fields set here.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.jalnonix.core.api.models.ApiError;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import network.ApiErrors;

import app.api2.ApiCallbacks;

import app.support.NotificationHelper;

import ui.DialogUtils;

import logging.Logger2;

class DownloadCallback implements Callback {

    /**
     * A null context skips the success step and every error report except a write failure, which
     * still reaches a non-null callback.
     */
    final Context context;
    final ApiCallbacks.Callback callback;
    final File file;
    final String fileName;
    final String mimeType;
    /**
     * When true the finished file is offered through a share chooser instead of a view intent.
     */
    final boolean share;

    DownloadCallback(Context context,
                     ApiCallbacks.Callback callback,
                     File file,
                     String fileName,
                     String mimeType,
                     boolean share) {

        this.context = context;
        this.callback = callback;
        this.file = file;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.share = share;
    }

    /**
     * Runs on the main thread; the callback hears of success, with a null result, before the file
     * is opened, so its handler runs first.
     */
    private static void notifySuccessAndOpen(ApiCallbacks.Callback callback,
                                             Context context,
                                             String fileName,
                                             File file,
                                             String mimeType,
                                             boolean openAsShare) {

        if (callback != null) {
            callback.onSuccess(null);
        }

        DownloadWrapper.onDownloadComplete(
                context,
                fileName,
                file,
                mimeType,
                openAsShare
        );
    }

    /**
     * The server error is parsed from the unsuccessful response and its message used when present,
     * otherwise the generic error string. The callback gets a null exception, and the error
     * notification is shown whether or not a callback exists.
     */
    private static void notifyFailure(Response response,
                                      ApiCallbacks.Callback callback,
                                      Context context) {

        ApiError error = ApiErrors.getResponseError(response);
        if (callback == null) {
            DialogUtils.showErrorDialog(
                    context.getString(R.string.Error_durante_descarga),
                    (error != null) ?
                            error.getErrorMessage() :
                            context.getString(R.string.error_Se_ha_producido_un_error_inesperado),
                    context
            );
        } else {
            callback.onFailure(null, new ApiError()
                    .setErrorMessage((error != null) ?
                            error.getErrorMessage() :
                            context.getString(R.string.error_Se_ha_producido_un_error_inesperado))
            );
        }

        // Show notification
        NotificationHelper.getInstance().showDownloadError(
                context.getString(R.string.Error_durante_descarga)
        );
    }

    /**
     * Used only for write failures with no callback; the exception message is appended on a new
     * line after the generic text.
     */
    private static void showUnexpectedError(Context context, Exception e) {
        DialogUtils.showErrorDialog(
                context.getString(R.string.Atencion),
                context.getString(R.string.error_Se_ha_producido_un_error_inesperado) + "\n " + e.getMessage(),
                context
        );
    }

    /**
     * Writes the whole body in one call. On failure the callback, or without one an error dialog,
     * is told and false returned, so no success path runs.
     */
    private boolean writeResponseToFile(Response response) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // bytes() loads the whole body into memory before the single write, so the file must
            // fit in the heap.
            fos.write(response.body().bytes());
        } catch (SecurityException | IOException exception) {
            // The failure is reported on the main looper because this method runs on the OkHttp
            // callback thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onFailure(exception, new ApiError()
                            .setErrorMessage(exception.getMessage()));
                } else if (context != null) {
                    showUnexpectedError(context, exception);
                }
            });
            return false;
        } finally {
            // Closing in finally releases the response on every path, including the failure path
            // that returns false.
            response.close();
            try {
                if (fos != null) fos.close();
            } catch(IOException e) {
                // ignore exception
            }
        }

        return true;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // OkHttp calls this off the main thread for transport failures such as a lost connection;
        // ErrorNotifier does the reporting on the main looper.
        new Handler(Looper.getMainLooper()).post(
                new ErrorNotifier(this, exception)
        );
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Runs on an OkHttp worker thread, so the file I/O happens here and only UI work is
        // posted.
        if (response.isSuccessful()) {
            // delete the file if it already exists
            if (file.exists()
                    ? !file.delete()
                    : true) {
                Logger2.warn("DownloadManagerWrapper deleting the file onResponse");
            }

            boolean wroteToFile = writeResponseToFile(response);
            if (!wroteToFile) {
                return;
            }

            // After a successful write with no context the file is kept but nobody is told.
            if (context == null) {
                return;
            }

            new Handler(Looper.getMainLooper()).post(() ->
                    notifySuccessAndOpen(
                            callback,
                            context,
                            fileName,
                            file,
                            mimeType,
                            share
                    )
            );
        } else {
            // Without a context nothing is shown or reported, as on the success path.
            if (context == null) {
                // Closed here because no posted task takes the response on this path.
                response.close();
                return;
            }

            // The response is handed unclosed to the posted task so notifyFailure can pass it to
            // ApiErrors.getResponseError on the main thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    notifyFailure(response, callback, context)
            );
        }
    }
}
