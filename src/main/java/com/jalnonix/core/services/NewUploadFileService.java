/*
 * Uploads files as multipart POST requests on the IntentService worker thread. An integer "mode"
 * extra chooses how the URL is built and what is sent: a PendingFile or the files of an
 * AeatAttachment. Each request goes through the retry client from HttpClientProvider and runs
 * synchronously. Pending-file uploads report progress, completion and failure by broadcasting
 * updated PendingFile copies and updating a progress notification. Attachment uploads broadcast
 * only a success flag and an error message. The running Call is kept in a volatile field, so the
 * cancel receiver registered in onCreate can abort it from another thread.
 */
package com.jalnonix.core.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.aeat.AeatAttachment;
import com.jalnonix.core.api.models.aeat.AeatFile;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.telnenix.jalnonix.alpha.R;

import app.lookup.HttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import network.ApiErrors;

import upload.PendingFile;

import util.FileNameUtils;
import app.support.NotificationHelper;

import logging.Logger2;

public class NewUploadFileService extends IntentService {

    /**
     * Used as the multipart part name for PendingFile uploads; attachment uploads take the part
     * name from each AeatFile instead.
     */
    private static String fileFieldName = "filename";

    /**
     * Broadcast receiver to listen for cancellation requests
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("Cancellation received");
            Call call = currentCall;
            if (call != null) {
                // Cancelling makes the blocked execute() on the worker thread fail with an
                // IOException. uploadPendingFile reports that as CANCELED, while
                // uploadAttachmentFiles reports it as a failed validation.
                call.cancel();
                Logger2.d("Upload canceled");
            }
        }
    };

    /**
     * Fetched again at the start of every intent and used by the progress listener in
     * uploadPendingFile.
     */
    private NotificationHelper progressNotifier;

    /**
     * Holds reference to the current request call that is in execution
     */
    private volatile Call currentCall;

    public NewUploadFileService() {
        // IntentService uses this string as the name of its worker thread.
        super("com.jalnonix.PENDING_FILE_UPLOAD");
    }

    /**
     * An upload can be started in four different ways that can be target using the "mode" extra
     * Valid mode values are:
     *
     * 1 (upload to destination folder)
     * --> Required extras: "pending_file". "destination_folder" (optional)
     *
     * 2 (upload from attach url)
     * --> Required extras: "pending_file",  "attach_url"
     *
     * 3 and 4 (upload of an AEAT or OCR attachment)
     * --> Required extras: "aeat_attachment"
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        progressNotifier = NotificationHelper.getInstance();
        Logger2.i("onHandleIntent: Entered");
        BaseBundle bundle = intent.getExtras();
        // These checks run in order, and each throws IllegalArgumentException on failure. Only the
        // presence of the keys is checked, not their values.
        if (bundle == null || bundle.isEmpty()) {
            throw new IllegalArgumentException("NewUploadFileService must be started with extras. Check documentation");
        } else if (!bundle.containsKey("mode")) {
            throw new IllegalArgumentException("NewUploadFileService must be started with the EXTRA_MODE extra. Check documentation");
        } else if (!bundle.containsKey("pending_file") && !bundle.containsKey("aeat_attachment")) {
            throw new IllegalArgumentException("NewUploadFileService must be started with the EXTRA_PENDING_FILE extra or the EXTRA_AEAT_ATTACHMENT or the EXTRA_OCR_ATTACHMENT. Check documentation");
        }

        // "mode" is known to be present here. Any value other than 1 to 4, including 0, reaches
        // the final else and throws.
        int mode = bundle.getInt("mode");
        PendingFile pendingFile = (PendingFile) intent.getSerializableExtra("pending_file");
        AeatAttachment aeatAttachment = (AeatAttachment) intent.getSerializableExtra("aeat_attachment");

        if (mode == 1) {
            uploadToDestinationFolder(intent, pendingFile);
        } else if (mode == 2) {
            uploadFromAttachUrl(intent, pendingFile);
        }else if (mode == 3){
            // Modes 3 and 4 take the same path. The attachment's own type, not the mode, decides
            // the endpoint.
            uploadAttachment(aeatAttachment);
        }else if (mode == 4) {
            uploadAttachment(aeatAttachment);
        }  else {
            throw new IllegalArgumentException("NewUploadFileService started with an invalid EXTRA_MODE value. Check documentation");
        }
    }

    /**
     * This constructs the url and init the upload of AeatAttachment
     */
    private void uploadAttachment(AeatAttachment aeatAttachment) {

        String url;
        // Type 0 is an expense and type 1 is a received invoice, both posted to a certify URL. For
        // example, an expense with period "P1" and id 7 gives base +
        // "accounting/P1/expenses/7/certify". Type 2 is OCR, routed by the item's OCR type. Any
        // other type throws.
        if (aeatAttachment.getAttachmentType() == 0) {

            Expense expense = aeatAttachment.getExpense();
            url = ApiConfig.getApiBaseUrl() + "accounting/" + expense.getPeriod() + "/expenses/" + expense.getId() + "/certify";

        } else if(aeatAttachment.getAttachmentType() == 1){

            Invoice invoice = aeatAttachment.getInvoice();
            url = ApiConfig.getApiBaseUrl() + "accounting/" + invoice.getPeriod() + "/invoices/received/" + invoice.getId() + "/certify";

        } else if(aeatAttachment.getAttachmentType() == 2){

            OCRItem ocrItem = aeatAttachment.getOcrItem();

                if(ocrItem.getTypeOCR().equals(TypeOCR.Expense)){
                    // expense
                    url = ApiConfig.getApiBaseUrl() + "ocr/expense";
                }else if(ocrItem.getTypeOCR().equals(TypeOCR.ReceivedInvoice)){
                    // received invoice
                    url = ApiConfig.getApiBaseUrl() + "ocr/receivedInvoice";
                }else {
                    throw new IllegalStateException("CAN'T KNOW THE TYPE OF THE OCR");
                }

        }else{
            throw new IllegalStateException("CAN'T KNOW TYPE OF AEATATTACHMENT");
        }

        uploadAttachmentFiles(url, aeatAttachment);
    }

    /**
     * Uploads a PendingFile to the API base URL followed by the "attach_url" extra
     */
    private void uploadFromAttachUrl(Intent intent, PendingFile pendingFile) {
        BaseBundle extras = intent.getExtras();
        // The extra is joined straight onto the base URL with no separator added, so it must
        // already have the form the base expects.
        String attachUrl = extras.getString("attach_url");
        String fullUrl = ApiConfig.getApiBaseUrl() + attachUrl;
        uploadPendingFile(fullUrl, pendingFile);
    }

    /**
     * Uploads a PendingFile to a specific destination folder. The folder is specified using the serializable object
     * "destination_folder"
     */
    private void uploadToDestinationFolder(Intent intent, PendingFile pendingFile) {
        // This extra is optional. With no folder the file goes to "files/upload". A folder whose
        // API id is 42 gives "files/folder/42/upload".
        VirtualDiskFile destinationFolder = (VirtualDiskFile) intent.getSerializableExtra("destination_folder");

        String url;
        if (destinationFolder == null) {
            url = ApiConfig.getApiBaseUrl() + "files/upload";
        } else {
            String urlFragment = "files/folder/" + destinationFolder.getApiId() + "/upload";
            url = ApiConfig.getApiBaseUrl() + urlFragment;
        }

        uploadPendingFile(url, pendingFile);
    }

    /**
     * Strip special characters from filename
     */
    private String stripSpecialChars(String name) {
        // Removes every occurrence of these five characters and leaves all other characters as
        // they are.
        return name
                .replace("·", "")
                .replace("¿", "")
                .replace("ª", "")
                .replace("¬", "")
                .replace("º", "");
    }

    /**
     * Broadcast an intent with the given PendingFile object with information
     * about upload progress, status changed, etc
     *
     * Intent sent:
     * action: com.jalnonix.PENDING_FILE_STATUS_CHANGED
     * extras:
     *   - "pending_file" <-- An updated version of the pending file object
     */
    private void broadcastPendingFileStatus(PendingFile pendingFile) {
        // Receivers can tell files apart by the id carried inside the PendingFile. Each copy is a
        // new object holding the same file and id.
        Intent updateIntent = new Intent("com.jalnonix.PENDING_FILE_STATUS_CHANGED");
        updateIntent.putExtra("pending_file", pendingFile);
        sendBroadcast(updateIntent);
    }

    /**
     * Broadcast an intent with the upload completed event
     */
    private void broadcastUploadCompleted(PendingFile uploadedFile) {

        //Update pending file status to completed
        PendingFile completed = new PendingFile(uploadedFile.getFile(), 100, PendingFile.PendingFileStatus.COMPLETED, uploadedFile.getId());
        // The status broadcast goes out first, so listeners see 100% and COMPLETED before the
        // completion event arrives.
        broadcastPendingFileStatus(completed);

        //Broadcast upload completed
        Intent intent = new Intent("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED");
        // This sends the object passed in, not the COMPLETED copy, so its status is whatever it
        // held before the upload.
        intent.putExtra("pending_file", uploadedFile);
        sendBroadcast(intent);
    }

    /**
     * Broadcast an intent with the validation result, plus the error message on failure
     */
    private void broadcastValidationResult(boolean isSuccess,String errorMessage) {

        Intent intent = new Intent("com.jalnonix.VALIDATION_COMPLETED");
        intent.putExtra("validation_result",isSuccess);
        // The error message is attached only on failure, and it may still be null, as in the
        // exception path of uploadAttachmentFiles.
        if (!isSuccess) {
            intent.putExtra("validation_result_error_message", errorMessage);
        }
        sendBroadcast(intent);
    }

    /**
     * Does nothing, so attachment uploads report no progress.
     */
    private static void onProgressBytes(long progressBytes) {
    }

    private String toSafeFileName(String originalName) {
        // Normalises the name first, then strips characters. The result is placed in the
        // Content-Disposition filename of the uploaded part.
        return stripSpecialChars(FileNameUtils.normalize(originalName));
    }

    /*
     * Adds the form fields of the attachment's OCR item, if any, to the multipart body
     */
    private void addOcrFormFields(AeatAttachment aeatAttachment, MultipartBody.Builder bodyBuilder) {
        // Each field is added only when it holds a value. A payment method of -1 means none is
        // chosen, and empty strings are skipped.
        if(aeatAttachment.getOcrItem() != null) {

            if(!TextUtils.isEmpty(aeatAttachment.getOcrItem().getComments())){
                bodyBuilder.addFormDataPart("comments", aeatAttachment.getOcrItem().getComments());
            }
            if(aeatAttachment.getOcrItem().getMetodoPagoSelected() != -1) {
                bodyBuilder.addFormDataPart("paymentMethodId", String.valueOf( aeatAttachment.getOcrItem().getMetodoPagoSelected()));
            }
            if(!TextUtils.isEmpty(aeatAttachment.getOcrItem().getTipoGastoSelected())){
                bodyBuilder.addFormDataPart("class", aeatAttachment.getOcrItem().getTipoGastoSelected());
            }
            if(!TextUtils.isEmpty(aeatAttachment.getOcrItem().getPeriod())){
                bodyBuilder.addFormDataPart("period", aeatAttachment.getOcrItem().getPeriod());
            }
            if(!TextUtils.isEmpty(aeatAttachment.getOcrItem().getEconomicalActivity())){
                bodyBuilder.addFormDataPart("economicalActivity", aeatAttachment.getOcrItem().getEconomicalActivity());
            }

        }
    }
    
    /**
     * Builds one multipart body with a part for each AeatFile, then posts it and broadcasts the
     * outcome through broadcastValidationResult. Progress callbacks go to the no-op
     * onProgressBytes.
     */
    private void uploadAttachmentFiles(String url, final AeatAttachment aeatAttachment) {

        Logger2.d("startUpload: Upload URL: [" + url + "]");

        OkHttpClient retryClient = HttpClientProvider.getRetryClient();


        MultipartBody.Builder bodyBuilder  = new MultipartBody.Builder();

        // The counter starts at 1 and grows only when a CRC field is added. For example, two files
        // with CRC32 255 and 4096 give crc-1=ff and crc-2=1000, in lowercase hex with no padding.
        int cont = 1;
        for(AeatFile aeatFile: aeatAttachment.getFiles()){
            bodyBuilder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + aeatFile.getName() + "\";filename=\"" + aeatFile.getFileName() + "\""),
                    
                    new ProgressFileRequestBody(aeatFile.getFile(), "multipart/form-data", l -> onProgressBytes(l))
            );

            // CRC fields are sent only for certify uploads, meaning there is no OCR item. OCR
            // uploads send the OCR form fields instead.
            if (aeatAttachment.getOcrItem() == null) {
                bodyBuilder.addFormDataPart("crc-" + cont, Long.toHexString(aeatFile.getCrc32()));
                cont++;
            }
        }

        //Add related form fields
        addOcrFormFields(aeatAttachment, bodyBuilder);


        MultipartBody body = bodyBuilder.build();

        Logger2.d("Iniciando subida de fichero");

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // Stored before execute() so the cancel receiver can reach the call while it blocks.
        currentCall = retryClient.newCall(request);


        try (Response response = currentCall.execute()) {
            if (response.isSuccessful()) {

                broadcastValidationResult(true,null);
                currentCall = null;
            } else {
                // The server's error message is used when one can be parsed from the response.
                // Otherwise a generic localised message is sent.
                ApiError error = ApiErrors.getResponseError(response);
                if (error != null) {
                    broadcastValidationResult(false,error.getErrorMessage());
                }else{
                    broadcastValidationResult(false,getString(R.string.error_Se_ha_producido_un_error_inesperado));
                }
                currentCall = null;
            }
        } catch (IOException | OutOfMemoryError e) {
            broadcastValidationResult(false, null);
            currentCall = null;
        }
    }
    
    /**
     * Upload the given PendingFile using the target URL in multipart format and
     * waiting for a 2xx response to mark the upload as successful
     */
    private void uploadPendingFile(String url, final PendingFile pendingFile) {

        Logger2.d("startUpload: Upload URL: [" + url + "]");
        String originalName = pendingFile.getName();

        OkHttpClient retryClient = HttpClientProvider.getRetryClient();
        File file = pendingFile.getFile();
        // Read once here, before the body is written, to turn callback byte counts into
        // percentages. An empty file never triggers the listener, so this value is never used as a
        // zero divisor.
        final long totalLength = file.length();

        MultipartBody body = new MultipartBody.Builder()
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + fileFieldName + "\";filename=\"" + toSafeFileName(originalName) + "\""),
                        new ProgressFileRequestBody(file, "multipart/form-data", new ProgressFileRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long progressBytes) {

                                // Callbacks arrive only when another tenth of the file has been
                                // written. For example, with an 8,000-byte file the first callback
                                // comes at 2,048 bytes: 2048 / 8000 * 100 = 25.6, which is
                                // truncated to 25.
                                float progress = (float) progressBytes / totalLength * 100;
                                int progressValue = (int) progress;
                                Logger2.v("Progress: [" + progress + "] | ProgressValue [" + progressValue + "]");
                                PendingFile uploading =
                                        new PendingFile(pendingFile.getFile(), progressValue, PendingFile.PendingFileStatus.UPLOADING, pendingFile.getId());

                                // Each callback broadcasts a fresh UPLOADING copy and updates the
                                // notification with the same whole-number percentage.
                                broadcastPendingFileStatus(uploading);
                                progressNotifier.showUploadProgress(progressValue);

                            }
                        })
                )
                .build();

        Logger2.d("Iniciando subida de fichero");

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        currentCall = retryClient.newCall(request);


        try (Response response = currentCall.execute()) {
            if (response.isSuccessful()) {
                // A 2xx response counts as success, and completion is broadcast in two steps.
                broadcastUploadCompleted(pendingFile);
            } else {
                ApiError error = ApiErrors.getResponseError(response);
                // Any non-2xx response becomes ERROR with progress 0. The message and code are
                // filled in only when ApiErrors can parse an error from the response.
                PendingFile failed = new PendingFile(pendingFile.getFile(), 0, PendingFile.PendingFileStatus.ERROR, pendingFile.getId());
                if (error != null) {
                    failed.setErrorMessage(error.getErrorMessage());
                    failed.setErrorCode(error.getErrorCode());
                }
                broadcastPendingFileStatus(failed);
            }

            currentCall = null;
        } catch (IOException e) {
            PendingFile failed;
            // An IOException whose message is "Canceled", or any SocketException, is treated as a
            // user cancellation. These are not logged as errors.
            if ("Canceled".equalsIgnoreCase(e.getMessage()) || e instanceof SocketException) {
                failed = new PendingFile(pendingFile.getFile(), 0, PendingFile.PendingFileStatus.CANCELED, pendingFile.getId());
            } else {
                failed = new PendingFile(pendingFile.getFile(), 0, PendingFile.PendingFileStatus.ERROR, pendingFile.getId());
                // An unknown host gets its own message and the CANT_ACCESS_HOST error. Other I/O
                // failures are sent as ERROR with no message set here.
                if (e instanceof UnknownHostException) {
                    failed.setErrorMessage(getString(R.string.error_unknow_host_upload));
                    failed.setError(PendingFile.PendingFileError.CANT_ACCESS_HOST);
                }
                Logger2.error(e, "IOException en subida de fichero");
            }
            broadcastPendingFileStatus(failed);
            currentCall = null;
        } catch (OutOfMemoryError error) {
            PendingFile failed = new PendingFile(pendingFile.getFile(), 0, PendingFile.PendingFileStatus.ERROR, pendingFile.getId());
            Logger2.error(error, "OutOfMemoryException en subida de fichero");
            // Only this failure path dismisses the uploading notification before broadcasting.
            NotificationHelper.getInstance().dismissUploadingNotification();
            broadcastPendingFileStatus(failed);
            currentCall = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.d("onCreate: ");
        // Registered here so cancellations can reach whichever upload the worker is running while
        // the service is alive.
        registerReceiver(cancelReceiver, new IntentFilter("com.jalnonix.CANCEL_UPLOAD"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.d("onDestroy: ");
        unregisterReceiver(cancelReceiver);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task only dismisses the uploading notification; it does not cancel
        // any call in progress.
        NotificationHelper.getInstance().dismissUploadingNotification();
    }
}
