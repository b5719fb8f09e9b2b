/*
 * Connects a screen to the attachment upload pipeline. It starts the camera or a document picker,
 * turns the results into uploads for the attachable, and reacts to broadcasts about upload status.
 * attach must come first: it stores the context, creates the picker helper when an activity is
 * given and registers the status receiver, while setUploadCallback registers the completion
 * receiver. Results return through onActivityResult with request code 1998 for the camera and 1999
 * for the picker. release undoes the registrations and drops the context, after which picture and
 * pick requests do nothing.
 */
package app.support;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.CoreBaseActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;
import app.api2.UploadManager;
import attachments.AttachmentPicker;
import ui.DialogUtils;
import listeners.FileSelectionListener;
import logging.Logger2;
import upload.PendingFile;

public class FileUploadController implements FileSelectionListener {

    /**
     * When set, results are requested and progress is shown through this fragment rather than
     * through the context or the current activity.
     */
    private Fragment fragment;
    /**
     * Target passed to every upload started here; it is not set by the no-argument constructor.
     */
    private Attachable attachable;
    private Context context;
    private UploadCallback uploadCallback;

    /**
     * Created only when attach receives an activity; without it, picker results are ignored.
     */
    private AttachmentPicker pickerHelper;

    /**
     * Absolute path of the image file handed to the camera, read back when the camera result
     * arrives.
     */
    private String tempFilePath;

    /**
     * These flags make each receiver register at most once and let release unregister only what
     * was registered.
     */
    private boolean statusReceiverRegistered = false;
    private boolean uploadReceiverRegistered;

    public interface UploadCallback {
        public void onComplete();
    }

    /**
     * Fires on the upload-completed broadcast registered in setUploadCallback and forwards it to
     * the callback if one is still set.
     */
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive: Received UploadComplete event");
            if (uploadCallback != null) {
                uploadCallback.onComplete();
            }
        }
    };

    /**
     * Handles status broadcasts that carry a PendingFile and acts only on the ERROR status. The
     * API_ERROR_EXCEDED_SPACE_DV code offers a confirm dialog leading to the web page. A
     * host-unreachable error with a message shows an alert, any other message shows an error
     * dialog, and no message shows a generic text naming the file. In each error case the upload
     * is then cancelled and an error notification is shown.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive: Status changed event");
            PendingFile pendingFile = (PendingFile) intent.getSerializableExtra("pending_file");
            if (pendingFile == null) {
                return;
            }
            PendingFile.PendingFileStatus status = pendingFile.getStatus();
            String filePath = pendingFile.getFileName();

            if (context == null) {
                return;
            }

            if (status == PendingFile.PendingFileStatus.ERROR) {

                // The fragment's activity is preferred; otherwise the application's current
                // activity hosts the dialog.
                Activity currentActivity;
                if (fragment != null) {
                    currentActivity = fragment.getActivity();
                } else {
                    currentActivity = JalnonixApplication.getInstance().getCurrentActivity();
                }

                if (!TextUtils.isEmpty(pendingFile.getErrorCode()) && TextUtils.equals(pendingFile.getErrorCode(), ApiError.API_ERROR_EXCEDED_SPACE_DV)) {
                    DialogUtils.showConfirmDialog(currentActivity, context.getString(R.string.Atencion), pendingFile.getErrorMessage(), context.getString(R.string.Ir_a_la_web), (dialog, which) -> onGoToWebClicked(dialog, which), context.getString(R.string.Cancelar), null);
                } else if (!TextUtils.isEmpty(pendingFile.getErrorMessage())) {

                    if (pendingFile.getErrorType() != null && pendingFile.getErrorType() == PendingFile.PendingFileError.CANT_ACCESS_HOST) {
                        DialogUtils.showAlert(context.getString(R.string.Atencion), pendingFile.getErrorMessage(), currentActivity);
                    } else {
                        DialogUtils.showErrorDialog(currentActivity, pendingFile.getErrorMessage());
                    }
                } else {
                    String fileName = filePath;
                    String errorMessage = String.format(context.getString(R.string.Error_subiendo_archivo), fileName);
                    DialogUtils.showAlert(context.getString(R.string.Atencion), errorMessage, currentActivity);
                }

                UploadManager.getInstance().cancelUpload(pendingFile);
                NotificationHelper.getInstance().showUploadError(pendingFile.getErrorMessage());
            }
        }

        private void onGoToWebClicked(DialogInterface dialog, int which) {
            openWebSelection();
        }
    };

    public FileUploadController() {
    }

    public FileUploadController(Attachable attachable) {
        this.attachable = attachable;
    }

    @Override
    public void onSelectionCancelled() {
    }

    /**
     * Only gallery selections with a non-empty path are uploaded here, as a file URI for the
     * attachable; other selections are ignored by this listener.
     */
    @Override
    public void onFileSelected(String pathname, boolean isSingleFile, boolean fromCamera, boolean fromGallery, String serverFile) {
        if (fromGallery && !TextUtils.isEmpty(pathname)) {
            NotificationHelper.getInstance().onNewFileAdded();

            UploadManager.getInstance().uploadAttachment(Uri.fromFile(new File(pathname)), attachable);
        }
    }

    @Override
    public void onSelectionStarted() {
    }

    @Override
    public void onPermissionRequest(Integer requestCode) {
    }

    @Override
    public void onFilesDownloaded(List<String> downloadUrlList, boolean isSingleFile, String attachTypename) {
    }

    /**
     * Returns the temp file path, or null when not attached or when the image file could not be
     * created. The path is also kept for the camera result that onActivityResult handles.
     */
    public String takePicture() {
        if (context == null) {
            return null;
        }
        File tempFile = null;
        try {
            tempFile = DialogUtils.createImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tempFile != null) {
            tempFilePath = tempFile.getAbsolutePath();
            Intent intent = IntentFactory.createImageCaptureIntent(context, tempFile);
            startActivityForResult(intent, 1998);
            return tempFilePath;
        }
        return null;
    }

    public void pickFile() {
        if (context != null) {
            Intent chooser = IntentFactory.createSingleOpenDocumentIntent();
            startActivityForResult(chooser, 1999);
        }
    }

    /**
     * Results other than RESULT_OK and unknown request codes are ignored. For the camera, a
     * TEMP_PICTURE_FILE extra overrides the stored path; data must be non-null for either code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1998:
                    // Picture taken with the camera
                    tempFilePath = data.hasExtra("TEMP_PICTURE_FILE") ? data.getStringExtra("TEMP_PICTURE_FILE") : tempFilePath;
                    attachTempPicture();
                    break;
                case 1999:
                    // File selected from the picker
                    handlePickedFile(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unregisters each receiver that was registered, drops the callback, releases the picker
     * helper and clears the context. A later attach and setUploadCallback can register the
     * receivers again.
     */
    public void release() {

        if (context != null && statusReceiverRegistered) {
            context.unregisterReceiver(statusReceiver);
            statusReceiverRegistered = false;
        }

        if (context != null && uploadReceiverRegistered) {
            context.unregisterReceiver(uploadCompleteReceiver);
            uploadReceiverRegistered = false;
        }

        uploadCallback = null;

        if (pickerHelper != null) {
            pickerHelper.release();
            pickerHelper = null;
        }
        context = null;
    }

    /**
     * Uploads the picture through its file URI: UploadManager reads the URI's path as a file path.
     */
    private void attachTempPicture() {
        // Without a context, a returned picture is not uploaded.
        if (context == null) {
            return;
        }
        if (tempFilePath != null) {
            File recentPicture = new File(tempFilePath);
            Uri photoURI = Uri.fromFile(recentPicture);
            UploadManager.getInstance().uploadAttachment(photoURI, attachable);

            NotificationHelper.getInstance().onNewFileAdded();
        }
    }

    /**
     * Shows progress while an autologin token is fetched, then opens the product-selection page
     * through a view intent. On success with a signed-in user, the URL carries the token and the
     * company id; with no user, or on failure, the bare page is opened. The page is launched only
     * while a context is attached.
     */
    private void openWebSelection() {
        showProgress(true);

        LoginFlow.loadAutologinToken(new ApiCallbacks.Callback<AutologinToken>() {

            @Override
            public void onSuccess(AutologinToken response) {
                showProgress(false);
                String autoLoginToken = response.getToken();
                String url;
                MeUser meUser = JalnonixApplication.getInstance().getMeUser();
                if (meUser != null) {
                    url = String.format("%s%s?token=%s&action_cmpSet=%d", "https://alpha.service.example", "/Modulos/Pasarela/SeleccionProductos.aspx", autoLoginToken, Long.valueOf(meUser.getCompany().getId()));
                } else {
                    url = String.format("%s%s", "https://alpha.service.example", "/Modulos/Pasarela/SeleccionProductos.aspx");
                }
                if (context != null) {
                    context.startActivity(IntentFactory.createViewUrlIntent(url));
                }

            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                showProgress(false);
                String url = String.format("%s%s", "https://alpha.service.example", "/Modulos/Pasarela/SeleccionProductos.aspx");
                if (context != null) {
                    context.startActivity(IntentFactory.createViewUrlIntent(url));
                }
            }
        });
    }

    /**
     * Stores the fragment and attaches with its context. A null fragment attaches with no context,
     * so the receivers stay unregistered and camera and picker requests do nothing.
     */
    public void attach(Fragment fragment, Activity activity) {
        this.fragment = fragment;
        if (fragment != null) {
            attach(fragment.getContext(), activity);
        } else {
            attach((Context) null, null);
        }
    }

    // Register for status changed
    private void registerStatusReceiver() {
        // Registered as not exported, so only broadcasts from this app reach it.
        if (this.context != null && !statusReceiverRegistered) {
            this.context.registerReceiver(statusReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_STATUS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            statusReceiverRegistered = true;
        }
    }

    /**
     * Sets the context used by every later request and registration; the picker helper is created
     * only when an activity is passed.
     */
    public void attach(Context context, Activity activity) {
        this.context = context;
        if (activity != null) {
            pickerHelper = new AttachmentPicker(context, this, activity);
        }

        // Add a listener to receive upload status changes and open the error dialog
        registerStatusReceiver();
    }

    /**
     * The completion receiver is registered only when a context is already attached, so this must
     * be called after attach.
     */
    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;

        if (this.context != null && !uploadReceiverRegistered) {
            this.context.registerReceiver(uploadCompleteReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"), Context.RECEIVER_NOT_EXPORTED);
            uploadReceiverRegistered = true;
        }
    }

    /**
     * Does nothing without a picker helper; a single URI is passed along with the SDK level.
     */
    private void handlePickedFile(Intent data) {
        if (pickerHelper == null) {
            return;
        }
        // Several files come as clip data, a single one as the intent data
        if (data.getClipData() != null) {
            pickerHelper.handleClipData(data.getClipData());
        } else {
            pickerHelper.handleUri(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    /**
     * Prefers the fragment's loading indicator when it is a BaseFragment; otherwise uses the
     * current CoreBaseActivity; with neither, nothing is shown.
     */
    private void showProgress(boolean show) {

        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showLoading(show);

        } else if (JalnonixApplication.getInstance().getCurrentActivity() != null && JalnonixApplication.getInstance().getCurrentActivity() instanceof CoreBaseActivity) {
            CoreBaseActivity activity = ((CoreBaseActivity) JalnonixApplication.getInstance().getCurrentActivity());
            if (show) {
                activity.showLoading();
            } else {
                activity.hideLoading();
            }
        }
    }

    /**
     * Routing through the fragment makes the fragment's onActivityResult receive the result.
     * Otherwise an Activity context is used, and with neither the request is dropped.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
