package app.api2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.services.NewUploadFileService;

import app.download.PendingUploadStore;
import upload.PendingFile;
import upload.PendingUpload;
import upload.PendingUpload.UploadTarget;
import app.support.NotificationHelper;
import app.support.UploadNetworkPolicy;
import app.support.UploadNetworkPolicy.ConnectionType;
import app.support.UploadNetworkPolicy.UploadConnectionType;
import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton that hands one upload at a time to NewUploadFileService and queues the rest. It stores
 * the current upload and the queue with PendingUploadStore. Fields have no locking; the receivers
 * run on the main thread.
 */
public class UploadManager {

    // SINGLETON
    private static UploadManager instance;

    // ESTADO
    private Context context;
    /**
     * Set only through setDialogListener. While null, no dialog is shown, and uploads that need
     * one are not started.
     */
    private UploadDialogListener dialogListener;
    private NotificationHelper notifier;
    /**
     * First-in first-out; uploadNextFile takes from the head. May be null, and each use checks for
     * that.
     */
    private List<PendingUpload> pendingQueue;
    /**
     * The upload handed to the service and not yet completed or cancelled. While set, new requests
     * are queued instead of started.
     */
    private PendingUpload currentUpload;
    /**
     * Stops the connectivity receiver from stacking a second blocked dialog while one is open.
     */
    private boolean dialogShowing;

    // CALLBACKS
    public interface DismissCallback {
        void onDismissed();
    }

    public interface ConfirmUploadCallback {
        void onCanceled();
        void onConfirmed();
    }

    public interface UploadDialogListener {
        void onNoInternet(DismissCallback onDismissCallback);
        void onUploadBlocked(DismissCallback onDismissCallback);
        void onConfirmRequired(ConfirmUploadCallback onConfirmCallback);
    }

    // =========================================================================
    // PRIVADOS
    // =========================================================================

    private UploadManager(Context context) {
        // The application context is kept so the singleton holds no Activity. destroy() must
        // unregister on this same context.
        this.context = context.getApplicationContext();

        // Recuperar las subidas pendientes guardadas (persistencia)
        this.pendingQueue = PendingUploadStore.loadPendingUploads(context);
        this.notifier = NotificationHelper.getInstance();
        this.dialogShowing = false;

        // Registro de los broadcast receivers
        // BROADCAST 1 - `onReceive` al concluir cada fichero.
        IntentFilter uploadCompleteFilter = new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED");
        // On API 33 and up the receiver is not exported, so only broadcasts from this app reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(uploadCompleteReceiver, uploadCompleteFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(uploadCompleteReceiver, uploadCompleteFilter);
        }

        // BROADCAST 2 - `onReceive` al conectarse a cada red.
        this.context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Stores the current upload first, then the queue in order. Example: current A and queue [1,
     * 2, 3] are stored as [A, 1, 2, 3]. The constructor loads the queue from this store.
     */
    private void storeUploads() {
        Logger2.debug("storeUploads called()");

        // La cola original (p. ej. [1, 2, 3])
        // Ahora esta la subida actual en primer lugar (p.ej. [A, 1, 2, 3])
        List<PendingUpload> toStore = new LinkedList<>();

        // Subida actual
        if (currentUpload != null) {
            Logger2.debug("storeUploads: There was a currently uploading: [" + currentUpload.getPendingFile().getName() + "]");
            toStore.add(currentUpload);
        }

        if (pendingQueue != null) {
            Logger2.debug("storeUploads: There were [" + pendingQueue.size() + "] pending files");
            for(PendingUpload item: pendingQueue) {
                toStore.add(item);
            }
        } else {
            Logger2.debug("storeUploads: uploadsQueue is null");
        }

        PendingUploadStore.storePendingUploads(toStore, context);
        Logger2.debug("storeUploads finished");
    }

    /**
     * Starts attachment mode (2) directly. This does not check the network or set currentUpload.
     */
    private void uploadAttachment(File file, String attachUrl) {
        // Iniciamos la subida...
        PendingFile pendingFile = new PendingFile(file);

        Intent uploadIntent = new Intent(context, NewUploadFileService.class);
        uploadIntent.putExtra("mode", 2);
        uploadIntent.putExtra("pending_file", pendingFile);
        uploadIntent.putExtra("attach_url", attachUrl);

        context.startService(uploadIntent);
    }

    /**
     * An empty or null queue ends the batch with the all-uploaded notification. A null entry is
     * dropped without starting anything.
     */
    private void uploadNextFile() {
        if (pendingQueue == null || pendingQueue.isEmpty()) {
            Logger2.debug("uploadNextFile: No more files to upload");
            notifier.onAllFilesUploaded();
            return;
        }

        PendingUpload next = pendingQueue.get(0);
        pendingQueue.remove(0);
        Logger2.debug("uploadNextFile: PendingUpload dequeued");

        if (next != null) {
            UploadTarget target = next.getTarget();

            if (currentUpload != null) {
                // An upload is already current, so the item goes back to the head.
                pendingQueue.add(0, next);
            } else if (target == UploadTarget.VIRTUAL_DISK || target == UploadTarget.ATTACHMENT) {
                // The network checks run again. If the upload does not start, the item goes
                // back to the head.
                checkConnectivityAndUpload(next);
                if (currentUpload != next) {
                    pendingQueue.add(0, next);
                }
            }

            // Saves after the dequeue so the store lists only what is still waiting.
            storeUploads();
        }
    }

    /**
     * Mode 1 sends to a virtual disk folder and mode 2 to an attach URL. currentUpload is set
     * before the service starts, so requests arriving meanwhile are queued.
     */
    private void uploadFile(PendingUpload pendingUpload) {
        currentUpload = pendingUpload;
        Logger2.debug("uploadFile: Uploading file " + pendingUpload.getPendingFile().getId());

        // Iniciamos la subida...
        Intent uploadIntent = new Intent(context, NewUploadFileService.class);
        uploadIntent.putExtra("pending_file", pendingUpload.getPendingFile());

        if (pendingUpload.getTarget() == UploadTarget.VIRTUAL_DISK) {
            uploadIntent.putExtra("mode", 1);
            uploadIntent.putExtra("destination_folder", pendingUpload.getDestinationFolder());
        } else {
            uploadIntent.putExtra("mode", 2);
            uploadIntent.putExtra("attach_url", pendingUpload.getAttachUrl());
        }

        context.startService(uploadIntent);
    }

    /**
     * With a null queue the upload is not kept anywhere; it is only logged.
     */
    private void checkIfNullAdd(PendingUpload pendingUpload) {
        // Guardar la subida en la cola pendiente.
        if (pendingQueue != null) {
            pendingQueue.add(pendingUpload);
        } else {
            Logger2.debug("checkIfNullAdd: uploadsQueue is null");
        }
    }

    /**
     * When offline, or declined in the confirm dialog, the upload is neither queued nor started.
     * Any constraint other than ALL_NETWORKS or ONLY_WIFI, including null, counts as not allowed.
     */
    private void checkConnectivityAndUpload(PendingUpload pendingUpload) {
        JalnonixApplication app = getApplication();
        UploadNetworkPolicy helper = app.getDataStore();

        // - Caso 1. Si no tenemos internet mostrar dialogo si procede
        // y no subir nada.
        if (!helper.isOnline()) {
            Logger2.debug("checkConnectivityAndUpload: We do not have internet.");
            showNoInternetDialog();
            return;
        }

        Logger2.debug("checkConnectivityAndUpload: We have internet.");

        // Tenemos internet...
        // Obtener las restricciones actuales de red.
        UploadConnectionType constraint = helper.getUploadConnectionType();

        // - Caso 2. Si tenemos constraint del WIFI comprobamos si tenemos WIFI.
        // Si no tenemos wifi mostrar un dialogo informando de que la subida
        // fue retrasada por constraints y ofrecer la opcion de subir ahora.
        boolean allowed = false;

        // Caso 1. Podremos subir siempre si tenemos disponible ALL_NETWORKS
        if (constraint == UploadConnectionType.ALL_NETWORKS) {
            allowed = true;
        // Caso 2. Podremos subir solo si tenemos disponible WIFI y
        // ademas tenemos el cliente conectado a wifi.
        } else if (constraint == UploadConnectionType.ONLY_WIFI) {
            if (helper.getActiveConnectionType() == ConnectionType.WIFI) {
                allowed = true;
            }
        }

        if (!allowed) {
            Logger2.debug("checkConnectivityAndUpload: We are not allowed to upload. Showing confirm upload dialog.");
            showConfirmUploadDialog(pendingUpload);
            return;
        }

        // Podremos subir el fichero...
        Logger2.debug("checkConnectivityAndUpload: We can upload.");
        uploadFile(pendingUpload);
    }

    /**
     * The upload starts only if the user confirms. Cancelling starts nothing.
     */
    private void showConfirmUploadDialog(final PendingUpload pendingUpload) {
        if (dialogListener != null) {
            Logger2.debug("showConfirmUploadDialog: We have a DialogListener");

            dialogShowing = true;
            dialogListener.onConfirmRequired(new ConfirmUploadCallback() {

                @Override
                public void onCanceled() {
                    dialogShowing = false;
                    Logger2.debug("onCanceledUpload: Upload has not been authorized");
                }

                @Override
                public void onConfirmed() {
                    dialogShowing = false;
                    Logger2.debug("onConfirmedUpload: Upload has been authorized");
                    if (pendingQueue != null) {
                        pendingQueue.remove(pendingUpload);
                    }
                    uploadFile(pendingUpload);
                }
            });
        }
    }

    private void showNoInternetDialog() {
        if (dialogListener != null) {
            dialogShowing = true;
            dialogListener.onNoInternet(new DismissCallback() {
                @Override
                public void onDismissed() {
                    dialogShowing = false;
                }
            });
        }
    }

    /**
     * Sent with no target package, so every receiver registered for this action gets it.
     */
    private void sendCancelBroadcast() {
        Intent cancelIntent = new Intent("com.jalnonix.CANCEL_UPLOAD");
        context.sendBroadcast(cancelIntent);
    }

    // RECEPTOR 1
    // Este broadcast receiver se registra en el constructor del
    // singleton y se da de baja en destroy().
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {

        // Ids are compared as longs with ==. A completion for a different id still saves, notifies
        // and moves to the next file, while currentUpload stays set.
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("onReceive: Received UploadComplete event");

            // Obtenemos el PendingFile devuelto por el uploader.
            PendingFile pendingFile = (PendingFile) intent.getSerializableExtra("pending_file");

            if (currentUpload != null) {
                // Aún recuerda la subida que estaba en curso
                if (pendingFile != null && currentUpload.getPendingFile().getId() == pendingFile.getId()) {

                    // La subida que habia sido comunicada al uploader ha
                    // sido finalmente realizada, olvidamos la subida en curso.
                    currentUpload = null;

                    // Borrar el fichero temporal
                    if (pendingFile.getFile() != null && pendingFile.isTemporary()) {
                        // Deletes only temporary files whose parent folder is named after the app,
                        // so files elsewhere are never removed.
                        if (pendingFile.getFile().getParentFile() != null) {

                            if (TextUtils.equals(pendingFile.getFile().getParentFile().getName(), JalnonixApplication.getInstance().getAppName())) {
                                pendingFile.getFile().delete();
                            }
                        }
                    }

                }
            }

            // Guardamos de nuevo la cola a disco (para que refleje que este item
            // ha sido consumido).
            storeUploads();

            // Se notifica que hemos subido un fichero
            notifier.onFileUploaded();

            // Si hay mas se suben, sino, paramos.
            uploadNextFile();
        }
    };

    // RECEPTOR 2
    // Este broadcast receiver se registra en el constructor del
    // singleton y se da de baja en destroy().
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        // Does nothing while the queue is empty, even if an upload is running. On ALL_NETWORKS, or
        // on Wi-Fi under ONLY_WIFI, it returns without starting anything.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (pendingQueue == null || pendingQueue.isEmpty()) {
                return;
            }

            Bundle b = intent.getExtras();
            UploadNetworkPolicy repository = getApplication().getDataStore();
            NetworkInfo info = (NetworkInfo) b.getParcelable("networkInfo");

            boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
            boolean available = info.isAvailable();

            boolean gotInternet = connected && available;
            if (!gotInternet) {
                // Losing the network cancels the running upload. The error notification is shown
                // only when a listener is set.
                sendCancelBroadcast();
                if (dialogListener != null) {
                    // Mostrar dialog solo si no hay ya otro visible.
                    if (!dialogShowing) {
                        dialogShowing = true;
                        dialogListener.onUploadBlocked(new DismissCallback() {
                            @Override
                            public void onDismissed() {
                                dialogShowing = false;
                            }
                        });
                    }
                    NotificationHelper.getInstance().showUploadError(null);
                }
                return;
            }

            UploadConnectionType constraint = repository.getUploadConnectionType();

            // Dejar continuar si podemos subir
            if (constraint == UploadConnectionType.ALL_NETWORKS) {
                Logger2.debug("onReceive: All networks allowed. Allowed to upload.");
                return;
            }

            // Dejar continuar si solo queriamos wifi y estamos en wifi
            if (constraint == UploadConnectionType.ONLY_WIFI) {
                if (repository.getActiveConnectionType() == ConnectionType.WIFI) {
                    Logger2.debug("onReceive: Only wifi allowed. We are on wifi. Allowed to upload");
                    return;
                } else {
                    Logger2.debug("onReceive: Only wifi allowed. We are on data. Not allowed to upload");
                    // On mobile data under ONLY_WIFI the running upload is cancelled. An unknown
                    // constraint skips the cancel but still refreshes.
                    sendCancelBroadcast();
                }
            }

            // Si se ha quedado fuera la subida actual por restriccion de red rehacer el conteo
            refreshQueueNotification();
        }
    };

    // =========================================================================
    // PUBLICOS
    // =========================================================================

    private JalnonixApplication getApplication() {
        return JalnonixApplication.getInstance();
    }

    /**
     * Built lazily with the application instance. After destroy() clears it, the next call builds
     * a new one and reloads the stored queue.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager(JalnonixApplication.getInstance());
        }
        return instance;
    }

    /**
     * Envia un fichero al disco virtual, a la carpeta indicada por el parametro.
     */
    public void uploadToVirtualDisk(VirtualDiskFile folder, PendingFile pendingFile) {
        PendingUpload pendingUpload = new PendingUpload(folder, pendingFile);

        if (currentUpload == null) {
            checkConnectivityAndUpload(pendingUpload);
        } else {
            Logger2.debug("uploadFile: Adding file " + pendingFile.getId() + " to queue");
            checkIfNullAdd(pendingUpload);
        }

        storeUploads();
    }

    public void uploadAttachment(Uri fileUri, Attachable attachable) {
        // Treats the Uri path as a file system path.
        File file = new File(fileUri.getPath());
        String attachUrl = attachable.getAttachUrl();

        PendingFile pendingFile = new PendingFile(file);
        PendingUpload pendingUpload = new PendingUpload(pendingFile, attachUrl);

        if (currentUpload == null) {
            checkConnectivityAndUpload(pendingUpload);
        } else {
            Logger2.debug("uploadFile: Adding file " + pendingFile.getId() + " to queue");
            checkIfNullAdd(pendingUpload);
        }

        storeUploads();
    }

    /**
     * The cancelled notification fires even when the id matches nothing. Only the first queued
     * match is removed.
     */
    public void cancelUpload(PendingFile pendingFile) {
        notifier.onFileCancelled();
        long pendingFileId = pendingFile.getId();

        if (currentUpload != null) {
            Logger2.debug("cancelUpload: Received a cancellation."
                    + " Currently uploading id = " + currentUpload.getPendingFile().getId()
                    + " | Demanded deletion id = " + pendingFileId);

            // ¿Se pide la cancelacion de la subida actual?
            if (pendingFileId == currentUpload.getPendingFile().getId()) {
                // Cleared before the next file is taken, so storeUploads does not keep the
                // cancelled item.
                currentUpload = null;
                sendCancelBroadcast();
                Logger2.debug("cancelUpload: Cancelling upload for file " + pendingFileId);
                uploadNextFile();
                storeUploads();
                return;
            }
        }

        // No se pide la cancelacion de la subida en curso.
        // Borrar el item de la cola si estaba en ella.
        if (pendingQueue != null) {
            for(int i=0; i<pendingQueue.size(); i++) {
                PendingUpload item = pendingQueue.get(i);

                if (pendingFileId == item.getPendingFile().getId()) {
                    Logger2.debug("cancelUpload: Removing file " + pendingFile.getId() + " from queue");
                    pendingQueue.remove(i);
                    storeUploads();
                    break;
                }
            }
        } else {
            Logger2.debug("cancelUpload: uploadsQueue is null");
        }
    }

    public void clearDialogListener() {
        dialogListener = null;
    }

    /**
     * instance is cleared only if both unregister calls succeed. The listener is cleared either
     * way.
     */
    public void destroy() {
        try {
            context.unregisterReceiver(uploadCompleteReceiver);
            context.unregisterReceiver(connectivityReceiver);
            instance = null;
        } catch(IllegalArgumentException e) { }

        clearDialogListener();
    }

    /**
     * A new list with the current file first, then the queue in order. Changing it does not touch
     * the queue.
     */
    public List<PendingFile> getPendingFiles() {
        List<PendingFile> result = new ArrayList<>();

        if (currentUpload != null) {
            result.add(currentUpload.getPendingFile());
        }

        if (pendingQueue != null) {
            for(PendingUpload item: pendingQueue) {
                result.add(item.getPendingFile());
            }
        }

        return result;
    }

    public void refreshQueueNotification() {
        int n = pendingQueue != null ? pendingQueue.size() : 0;
        if (currentUpload != null) {
            n += 1;
        }

        notifier.setTotalFiles(n);
        // Also dequeues and starts the next queued file.
        uploadNextFile();
    }

    public void setDialogListener(UploadDialogListener listener) {
        dialogListener = listener;
    }
}
