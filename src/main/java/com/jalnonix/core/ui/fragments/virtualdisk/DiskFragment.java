/*
 * Runs the virtual-disk screen, where a speed-dial menu offers three actions: upload a camera
 * photo, upload picked documents, or create a folder. The two upload actions first check a runtime
 * permission and, inside a system folder, ask the user to confirm. Results come back through
 * onActivityResult (request codes 1998 and 1999) and through the AttachmentPicker listener
 * callbacks, and every upload path ends in uploadFile. uploadFile applies a size limit and queues
 * the file with UploadManager. The child UploadedListFragment supplies folders, refresh and back
 * handling, and tempPicturePath carries the camera target across recreation.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.UploadManager;
import app.api2.VirtualDiskRepository;

import ui.DialogUtils;

import listeners.FileSelectionListener;

import upload.PendingFile;

import app.support.IntentFactory;
import app.support.NotificationHelper;
import app.support.PermissionHelper;

import attachments.AttachmentPicker;

public class DiskFragment extends BaseFragment implements FileSelectionListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; setupSpeedDial attaches this overlay to the
     * speed dial.
     */
    @BindView(R.id.overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;

    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;

    /**
     * Looked up in onCreateView and used without null checks afterwards; it gives the current
     * folder for system-folder checks, the user folder that uploads target, refresh after changes,
     * and back handling.
     */
    private UploadedListFragment uploadedListFragment;
    /**
     * Bundle key that carries tempPicturePath across recreation between launching the camera and
     * receiving its result.
     */
    private final String tempPictureFilenameKey = "KEY_TEMP_PICTURE_FILENAME";
    /**
     * Absolute path the camera writes to; set in openCamera, saved in onSaveInstanceState,
     * restored in onViewStateRestored only while still null, and read in onCameraImageCaptured.
     */
    private String tempPicturePath;
    /**
     * Created in onCreateView with this fragment as its FileSelectionListener; handlePickedFiles
     * hands it the document-picker result and skips the result while it is null.
     */
    private AttachmentPicker attachmentPicker;

    /**
     * Adds one action with the shared add icon; the colour arguments are resource IDs resolved
     * against getContext(), so this needs the fragment attached.
     */
    private void addSpeedDialItem(int id, int labelRes, int fabColor, int contentColor) {
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(id, R.drawable.ic_add)
                        .setLabel(getString(labelRes))
                        .setFabBackgroundColor(ContextCompat.getColor(getContext(), fabColor))
                        .setFabImageTintColor(ContextCompat.getColor(getContext(), contentColor))
                        .create()
        );
    }

    /**
     * True at the root, where there is no current folder, and in ordinary folders; false only
     * inside a system folder, which is what triggers the upload warning dialogs.
     */
    private boolean canUploadToCurrentFolder() {
        VirtualDiskFile file = uploadedListFragment.getCurrentFolder();
        if (file == null) {
            return true;
        }
        return !file.isSystemFolder();
    }

    /**
     * Keeps the loading indicator up until the repository answers; on success the list is
     * refreshed so the new folder shows, and on failure the error's message is shown in a dialog.
     */
    private void createFolder(VirtualDiskFile parentFolder, String folderName) {
        showLoading(true);
        VirtualDiskRepository.createFolder(parentFolder, folderName, new ApiCallbacks.Callback<Void>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                DiskFragment.this.showLoading(false);
                DialogUtils.showMessageDialog(
                        DiskFragment.this.getString(R.string.Error_creando_carpeta),
                        error.getMessage(),
                        DiskFragment.this.getContext()
                );
            }

            @Override
            public void onSuccess(Void v) {
                DiskFragment.this.showLoading(false);
                DiskFragment.this.uploadedListFragment.refresh();
            }
        });
    }

    /**
     * If creating the image file throws, the error is only logged and the camera is not launched;
     * request code 1998 is matched in onActivityResult.
     */
    private void openCamera() {
        File file;
        try {
            file = DialogUtils.createImageFile(getContext());
        } catch (IOException error) {
            error.printStackTrace();
            file = null;
        }

        if (file != null) {
            // Stored before launching so that the result handler, even after recreation, knows
            // which file to upload.
            tempPicturePath = file.getAbsolutePath();
            startActivityForResult(
                    IntentFactory.createImageCaptureIntent(getContext(), file),
                    1998
            );
        }
    }

    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * Positive-button action: the entered text is passed unchanged as the folder name, and the
     * keyboard is hidden before the dialog is dismissed.
     */
    private void createFolderFromInput(EditText text, VirtualDiskFile file, DialogInterface di, int i) {
        createFolder(file, text.getText().toString());
        DialogUtils.hideKeyboard(text);
        di.dismiss();
    }

    /**
     * Continue action of the system-folder warning; request code 1999 routes the result to
     * handlePickedFiles.
     */
    private void launchFilePicker(DialogInterface di, int i) {
        startActivityForResult(IntentFactory.createMultiOpenDocumentIntent(), 1999);
    }

    /**
     * Cancel action of the warning: closes the dialog and collapses the speed-dial menu with
     * animation.
     */
    private void dismissAndShowSpeedDial(DialogInterface di, int i) {
        di.dismiss();
        speedDialView.close(true);
    }

    public static DiskFragment newInstance(boolean showComingSoon) {
        DiskFragment fragment = new DiskFragment();

        return fragment;
    }

    /**
     * Outside a system folder the camera opens at once; inside one, Continue opens it and Cancel
     * closes both the dialog and the speed-dial menu.
     */
    private void startCameraUpload() {
        if (canUploadToCurrentFolder()) {
            openCamera();
        } else {
            String title = getString(R.string.Atencion);
            String message = getString(R.string.Subidas_carpeta_sistema_warning);
            String continueText = getString(R.string.Continuar);
            String cancelText = getString(R.string.Cancelar);
            DialogUtils.showConfirmDialog(
                    title,
                    message,
                    getActivity(),
                    continueText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            DiskFragment.this.openCamera();
                        }
                    },
                    cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            DiskFragment.this.speedDialView.close(true);
                        }
                    }
            );
        }
    }

    /**
     * Inside a system folder the request is refused with an alert. Otherwise a text dialog asks
     * for the name, and the current folder captured here (null at the root) becomes the parent.
     */
    private void showCreateFolderDialog() {
        VirtualDiskFile file = uploadedListFragment.getCurrentFolder();
        if (file != null && file.isSystemFolder()) {
            DialogUtils.showAlertDialog(
                    getString(R.string.Atencion),
                    getString(R.string.Crear_carpeta_error_sistema),
                    getString(R.string.Aceptar),
                    (di, i) -> dismissDialog(di, i),
                    getActivity()
            );
            return;
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_edittext, null, false);
        EditText input = (EditText) view.findViewById(R.id.dialog_edittext);
        DiskFragment fragment = this;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Crear_carpeta)
                .setView(view)
                .setPositiveButton(R.string.Aceptar, (di, i) -> fragment.createFolderFromInput(input, file, di, i))
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        DialogUtils.hideKeyboard(input);
                        di.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        // Runs on every dismissal, including back or outside taps that bypass both
                        // buttons, so the keyboard never stays up.
                        DialogUtils.hideKeyboard(input);
                    }
                })
                .create()
                .show();
        // The keyboard is shown 100 ms later through the input's handler, after show() has
        // returned, rather than synchronously.
        input.requestFocus();
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showKeyboard(input);
            }
        }, 100);
    }

    /**
     * When the permission is missing, the flow resumes in onRequestPermissionsResult only if it is
     * granted; otherwise it goes straight to startCameraUpload.
     */
    private void checkCameraPermission() {
        if (!PermissionHelper.hasCameraPermission(getContext())) {
            PermissionHelper.requestCameraPermission(this);
        } else {
            startCameraUpload();
        }
    }

    /**
     * When the permission is missing, the flow resumes in onRequestPermissionsResult only if it is
     * granted; otherwise it goes straight to the picker warning step.
     */
    private void checkFilePermission() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            PermissionHelper.requestStoragePermission(this);
        } else {
            showFilePickerWarning();
        }
    }

    /**
     * Same gate as startCameraUpload but for the multi-document picker (request code 1999); Cancel
     * also collapses the speed dial.
     */
    private void showFilePickerWarning() {
        if (canUploadToCurrentFolder()) {
            startActivityForResult(IntentFactory.createMultiOpenDocumentIntent(), 1999);
        } else {
            String title = getString(R.string.Atencion);
            String message = getString(R.string.Subidas_carpeta_sistema_warning);
            String continueText = getString(R.string.Continuar);
            String cancelText = getString(R.string.Cancelar);
            DiskFragment fragment = this;
            DialogUtils.showConfirmDialog(
                    title,
                    message,
                    getActivity(),
                    continueText,
                    (di, i) -> fragment.launchFilePicker(di, i),
                    cancelText,
                    (di, i) -> fragment.dismissAndShowSpeedDial(di, i)
            );
        }
    }

    /**
     * Does nothing when no path was recorded or restored.
     */
    private void onCameraImageCaptured() {
        if (tempPicturePath != null) {
            uploadFile(new File(tempPicturePath));
        }
    }

    /**
     * Skipped while the activity is gone or finishing. Otherwise it sets up the action bar, builds
     * the speed dial and installs the back handler, which onDestroy clears.
     */
    private void initToolbar() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.DiscoVirtual));
        actionBar.setElevation(0.f);
        setupSpeedDial();

        // Register back-navigation handler with the activity
        DrawerBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.setBackHandler(new DrawerBaseActivity.BackHandler() {
                @Override
                public boolean handleBack() {
                    return DiskFragment.this.handleBackPressed();
                }
            });
        }
    }

    /**
     * An open speed-dial menu is collapsed and false is returned; otherwise the list fragment's
     * own back result is passed through.
     */
    private boolean handleBackPressed() {
        if (speedDialView.isOpen()) {
            speedDialView.close(true);
            return false;
        }
        return uploadedListFragment.handleBackPress();
    }

    /**
     * A multi-selection arrives as ClipData and a single pick only in getData(); the SDK level is
     * forwarded to the picker.
     */
    private void handlePickedFiles(Intent intent) {
        if (attachmentPicker != null) {
            if (intent.getClipData() != null) {
                attachmentPicker.handleClipData(intent.getClipData());
            } else {
                attachmentPicker.handleUri(intent.getData(), Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Files of up to 31457280 bytes (30 × 1024 × 1024) are queued; a file of 31457281 bytes gets a
     * toast with its name and the 30 limit instead. A missing file reports length 0 and so passes.
     * Queued files target the list fragment's user folder and are flagged as virtual-disk uploads
     * before the notification helper is told.
     */
    private void uploadFile(File file) {
        // 30 MB
        if (file.length() <= 31457280) {
            VirtualDiskFile targetFolder = uploadedListFragment.getUserFolder();
            PendingFile pendingFile = new PendingFile(file);
            pendingFile.setVirtualDiskUpload(true);
            UploadManager.getInstance().uploadToVirtualDisk(targetFolder, pendingFile);
            NotificationHelper.getInstance().onNewFileAdded();
        } else {
            showToast(getString(R.string.Error_fichero_demasiado_grande, file.getName(), 30));
        }
    }

    /**
     * Each known action starts its own flow; every branch, including unknown IDs, returns false.
     */
    private void setupSpeedDial() {
        speedDialView.setOverlayLayout(speedDialOverlayLayout);

        addSpeedDialItem(R.id.ddv_subir_foto, R.string.Subir_camara, R.color.white, R.color.add_blue);
        addSpeedDialItem(R.id.ddv_subir_documento, R.string.Subir_documento, R.color.fr_background, R.color.white);
        addSpeedDialItem(R.id.ddv_crear_carpeta, R.string.Crear_carpeta, R.color.nuevo_gasto_background, R.color.white);

        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.ddv_subir_foto: {
                        checkCameraPermission();
                        return false;
                    }
                    case R.id.ddv_subir_documento: {
                        checkFilePermission();
                        return false;
                    }
                    case R.id.ddv_crear_carpeta: {
                        showCreateFolderDialog();
                        return false;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so cancelled pickers and camera results are ignored. 1999
        // pairs with the document picker and 1998 with the camera launch.
        if (resultCode == -1) {
            if (requestCode == 1999) {
                handlePickedFiles(intent);
            } else if (requestCode == 1998) {
                onCameraImageCaptured();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_virtual_disk, group, false);
        BaseFragment.sContext = rootView.getContext();
        ButterKnife.bind(this, rootView);
        // Most actions dereference uploadedListFragment without a null check, so this lookup has
        // to succeed. The layout's container adds the list to this fragment's child manager.
        uploadedListFragment = (UploadedListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_uploaded_list);

        // Built after binding; it receives getActivity(), so the fragment must be attached here.
        attachmentPicker = new AttachmentPicker(getContext(), this, getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the back handler installed in initToolbar so the activity stops calling into
        // this fragment.
        DrawerBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.clearBackHandler();
        }
    }

    @Override
    public void onPermissionRequest(Integer integer) {

    }

    @Override
    public void onSelectionCancelled() {
    }

    @Override
    public void onSelectionStarted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only granted results continue. Request code 1 resumes the document flow at the warning
        // step and 2 resumes the camera flow; other codes are ignored.
        if (PermissionHelper.isPermissionGranted(getActivity(), requestCode, permissions, grantResults)) {
            if (requestCode != 1) {
                if (requestCode == 2) {
                    startCameraUpload();
                }
            } else {
                showFilePickerWarning();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The saved value may be null when no photo is pending.
        if (bundle != null) {
            bundle.putString(tempPictureFilenameKey, tempPicturePath);
        }
    }

    @Override
    public void onFileSelected(String file, boolean firstFlag, boolean secondFlag, boolean accepted, String extra) {
        // Only an accepted, non-empty path is uploaded; the two flags and extra are not used.
        if (accepted && !TextUtils.isEmpty(file)) {
            uploadFile(new File(file));
        }
    }

    public void refreshUploadedList() {
        // Called by PendingListFragment's receiver after each upload status broadcast.
        uploadedListFragment.refresh();
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Restores only when the instance did not keep the path, so a live value is never
        // overwritten.
        if (bundle != null && tempPicturePath == null) {
            tempPicturePath = bundle.getString(tempPictureFilenameKey);
        }
    }


    @Override
    public void onFilesDownloaded(List<String> files, boolean accepted, String unused) {
        // Each path of an accepted, non-empty list goes through uploadFile, so the size limit
        // applies per file.
        if (accepted && files != null && files.size() > 0) {
            for (String s : files) {
                uploadFile(new File(s));
            }
        }
    }
}
