/*
 * Runnable posted to the main looper by DownloadCallback.onFailure that reports the transport
 * failure of one download, using that callback's context and callback fields.
 */
package app.download;

import com.jalnonix.core.api.models.ApiError;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;

import app.support.NotificationHelper;

import ui.DialogUtils;

class ErrorNotifier implements Runnable {

    final DownloadCallback downloadCallback;
    final IOException exception;

    ErrorNotifier(final DownloadCallback downloadCallback, final IOException exception) {
        this.downloadCallback = downloadCallback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // With no context nothing is reported, not even to a non-null callback.
        if (downloadCallback.context != null) {

            // Without a callback a plain message is shown rather than an error dialog; with one,
            // it receives the original IOException and the generic download-error text.
            if (downloadCallback.callback == null) {
                DialogUtils.showMessage(
                        downloadCallback.context,
                        downloadCallback.context.getString(R.string.Error_durante_descarga)
                );
            } else {
                downloadCallback.callback.onFailure(
                        exception,
                        new ApiError().setErrorMessage(
                                downloadCallback.context.getString(R.string.Error_durante_descarga)
                        )
                );
            }

            // Show notification
            NotificationHelper.getInstance().showDownloadError(
                    downloadCallback.context.getString(R.string.Error_durante_descarga)
            );
        }
    }
};
