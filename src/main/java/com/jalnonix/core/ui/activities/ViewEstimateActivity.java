/*
 * Shows one estimate read-only and launches every follow-up action on it from a speed-dial menu:
 * edit, copy, convert to invoice or delivery note, change status, download or share the PDF,
 * attach files and send it. The estimate arrives as a serialized extra and is held in one field;
 * populateViews redraws the header, totals, lines and client block from that field, then starts
 * asynchronous loads for attachments, tags and culture names. Actions that need a permission
 * record a pending-action code first, and onRequestPermissionsResult replays them. Child screens
 * report back through onActivityResult, which may replace the estimate and redraw the screen.
 */
package com.jalnonix.core.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.EstimatesStatusAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.views.EstimateStatusView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.api2.ApiCallbacks.Callback;
import app.api2.CultureApi;
import app.api2.EntityService;
import app.api2.EstimateService;
import app.api2.LoginFlow;
import app.api2.TagApi;
import app.api2.VirtualDiskRepository;

import app.download.DownloadWrapper;

import app.presenter.AttachmentIconUtils;

import ui.DialogUtils;
import app.ui.HintDialogs;

import network.ApiErrors;

import app.support.AlwaysEnabled;
import app.support.DownloadStorage;
import app.support.FileUploadController;
import app.support.HintPreferences;
import app.support.IntentFactory;
import app.support.PermissionHelper;

import logging.Logger2;

/**
 * Start it through createIntent, because restoreState throws unless the EXTRA_ESTIMATE extra is
 * present and non-null.
 */
public class ViewEstimateActivity extends CoreBaseActivity {

    /**
     * The single source for every view on this screen. It is replaced after a status change, an
     * edit or a state restore, and each replacement is followed by populateViews.
     */
    private Estimate estimate;

    /**
     * Request codes for child activities, matched in onActivityResult. REQUEST_CODE_TAKE_PICTURE
     * is intercepted here so the temp file path can be attached before the upload helper sees the
     * result.
     */
    private static final int REQUEST_EDIT_ESTIMATE = 2997;
    private static final int REQUEST_VIEW_INVOICE = 2995;
    private static final int REQUEST_VIEW_DELIVERY_NOTE = 2994;
    private static final int REQUEST_EDIT_COPY_ESTIMATE = 2996;
    private static final int REQUEST_CODE_TAKE_PICTURE = 1998;

    /**
     * Values stored in pendingAction so an action blocked on a permission can be retried. They
     * only need to differ from each other and from the default of 0, which matches no action.
     */
    private static final int RESULT_PENDING_DOWNLOAD_ESTIMATE = 1;
    private static final int RESULT_PENDING_SHARE_ESTIMATE = 2;
    private static final int RESULT_PENDING_ATTACH_DOCUMENT = 3;
    private static final int RESULT_PENDING_TAKE_PICTURE = 4;
    private static final int RESULT_PENDING_PICK_FILE = 5;
    private static final int RESULT_PENDING_SEND_DOCUMENT = 6;

    /**
     * Bundle keys used both for the launch intent and for saved instance state, so restoreState
     * can read either source the same way.
     */
    private static final String EXTRA_ESTIMATE = "extra:estimate";
    private static final String EXTRA_PICTURETEMPFILE = "extra:picturetempfile";

    /**
     * Tag used to find the attachment list fragment again, so a second load refreshes it instead
     * of adding a new one.
     */
    private static final String FRAGMENT_TAG_VIRTUAL_DISK_ATTACH = "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH";

    /**
     * Combined with ONLINE_ESTIMATES_PATH to build the web page opened when the PDF cannot be
     * stored on the device.
     */
    private static final String ONLINE_HOST = "https://portal.example";
    private static final String ONLINE_ESTIMATES_PATH = "/Modulos/Contabilidad/Presupuestos/Default.aspx";

    /**
     * Visibility value given to the attachments progress bar once attachment loading ends with
     * nothing to show.
     */
    private static final int PROGRESS_GONE = View.GONE;

    /**
     * Path returned by the upload helper when a photo is started. It is saved in instance state
     * because the camera result may reach a recreated activity that would otherwise have lost it.
     */
    private String pictureTempFile;

    /**
     * Built in onCreate from the estimate and released and nulled in onDestroy, which is why every
     * use checks it for null first.
     */
    private FileUploadController attachDocumentHelper;

    @BindView(R.id.numero)
    TextView estimateNumberTextView;

    @BindView(R.id.fecha_presupuesto)
    TextView estimateDateTextView;

    @BindView(R.id.status)
    EstimateStatusView estimateStatusView;

    @BindView(R.id.nombre_entidad)
    TextView entityNameTextView;

    @BindView(R.id.notas)
    TextView notesTextView;

    @BindView(R.id.tituloNotas)
    TextView notesTitleTextView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview_invoice_lines)
    RecyclerView invoiceLinesRecyclerView;

    @BindView(R.id.total_subtotal)
    TextView total_subtotal;

    @BindView(R.id.total_retencion)
    TextView total_retencion;

    @BindView(R.id.total_iva)
    TextView total_iva;

    @BindView(R.id.total_total)
    TextView total_total;

    @BindView(R.id.tituloIVA)
    TextView tituloIVATextView;

    @BindView(R.id.textViewFechaVencimiento)
    TextView textViewFechaVencimiento;

    @BindView(R.id.textViewInfoAdicionalNota)
    TextView textViewInfoAdicionalNota;

    @BindView(R.id.textViewTitleInfoAdicionalNota)
    TextView textViewTitleInfoAdicionalNota;

    @BindView(R.id.tituloRetencion)
    TextView retentionTitleTextView;

    @BindView(R.id.textViewRetencion)
    TextView textViewRetencion;

    @BindView(R.id.textViewPais)
    TextView textNombreRazon, textViewNIF, textViewDireccion, textViewCodigoPostal, textViewProvincia, textViewPoblacion, textViewPais;

    @BindView(R.id.linearLayoutClient)
    LinearLayout linearLayoutClient;

    @BindView(R.id.cardViewFicherosAdjuntos)
    CardView cardViewFicherosAdjuntos;

    @BindView(R.id.ficherosAdjuntosProgressBar)
    ProgressBar ficherosAdjuntosProgressBar;

    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;

    @BindView(R.id.overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.layout_header)
    ViewGroup headerLayout;

    @BindView(R.id.mensaje)
    TextView messageTextView;

    @BindView(R.id.textViewLFormatNumericCulture)
    TextView textViewFormatNumericCulture;

    @BindView(R.id.textViewLFormatNumericCultureTitle)
    TextView textViewFormatNumericCultureTitle;

    @BindView(R.id.textViewLanguageCulture)
    TextView textViewLanguageCulture;

    @BindView(R.id.textViewLanguageCultureTitle)
    TextView textViewLanguageCultureTitle;

    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;

    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;

    /**
     * Set just before a permission request and read in onRequestPermissionsResult to decide which
     * action to rerun. It is never cleared, so it keeps the last requested action.
     */
    private int pendingAction;

    /**
     * Reloads the attachment list whenever the pending-upload-completed broadcast arrives, so a
     * finished upload shows up without leaving the screen.
     */
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("onReceive - ViewEstimateActivity: Received UploadComplete event");

            loadAttachments();
        }
    };

    /**
     * Reloads the attachment list when a pending upload is deleted, using the same path as the
     * upload receiver.
     */
    private BroadcastReceiver fileDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("onReceive - ViewEstimateActivity: Deleted Complete event");

            loadAttachments();
        }
    };

    /**
     * Called from onResume, so the whole screen, including its network loads, is redrawn each time
     * the activity returns to the foreground.
     */
    private void refreshView() {
        populateViews();
    }

    /**
     * Hides both the progress bar and the card, which also makes isAttachmentsHidden true so the
     * next non-empty load adds the list fragment again.
     */
    private void hideAttachments() {
        ficherosAdjuntosProgressBar.setVisibility(PROGRESS_GONE);
        cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    /**
     * The action id passed here is the id that the listener in setupSpeedDial switches on, so each
     * id added must have a matching case there or the tap does nothing.
     */
    private void addSpeedDialAction(int actionId, @DrawableRes int drawableId, @StringRes int labelId) {
        SpeedDialActionItem item = new SpeedDialActionItem.Builder(actionId, drawableId)
                .setLabel(getString(labelId))
                .setFabBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .create();

        speedDialView.addActionItem(item);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The two must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private void registerFileReceivers() {
        registerReceiver(uploadCompleteReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        registerReceiver(fileDeletedReceiver, new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * The only shown way to build a valid launch intent. The estimate is stored under the
     * serializable key that restoreState reads back.
     */
    public static Intent createIntent(Context context, Estimate estimate) {
        Intent intent = new Intent(context, ViewEstimateActivity.class);
        intent.putExtra(EXTRA_ESTIMATE, estimate);
        return intent;
    }

    /**
     * Used by the status picker. On success the server's returned estimate replaces the field, so
     * the screen shows the status the server accepted. On failure the throwable's message is shown
     * and the field is left unchanged.
     */
    private void changeStatus(Estimate.EstimateStatus status) {
        setLoading(true);
        EstimateService.updateStatus(estimate, status, new Callback<Estimate>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                String title = getString(R.string.Atencion);
                showAlert(title, throwable.getMessage());
            }

            @Override
            public void onSuccess(Estimate estimate) {
                setLoading(false);
                ViewEstimateActivity.this.estimate = estimate;
                populateViews();
            }
        });
    }

    /**
     * Builds the remote PDF URL and a local file name, picks a free local file, then hands both to
     * DownloadWrapper. isShare only changes the failure message and is passed on to the download
     * call.
     */
    private void downloadOrSharePdf(boolean isShare) {
        String fileExtension = AttachmentIconUtils.getMimeType(".pdf");

        String urlPdf = ApiConfig.getApiBaseUrl() + this.estimate.getDownloadUrl();
        String prefixFileName = getString(R.string.Presupuesto);
        String fileName = estimate.getNumber();
        String pdfName = prefixFileName + " " + fileName + ".pdf";
        String sanitizedName = DownloadStorage.sanitizeFileName(pdfName);
        // An empty result means no usable download location. The code then offers to open the
        // estimate list in the browser instead of writing a file.
        String downloads = DownloadStorage.getDownloadLocation(sanitizedName, fileExtension, this);

        // Validating if the user can access the downloads folder
        if (TextUtils.isEmpty(downloads)) {
            String message;
            if (isShare) {
                message = getString(R.string.message_cant_share_file);
            } else {
                message = getString(R.string.message_cant_download_file);
            }

            // Choosing Aceptar calls openOnlineEstimates. Cancelar has no listener, so the dialog
            // just closes.
            DialogUtils.showConfirmDialog(getString(R.string.Atencion), message, this, getString(R.string.Aceptar), (dialog, which) -> openOnlineEstimates(dialog, which), getString(R.string.Cancelar), null);
            return;
        }

        File downloadFile;
        // Below Android Q the location is a directory prefix and the file name is appended to it.
        // From Q on, the returned value is used as the full file path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            downloadFile = new File(downloads + sanitizedName);
        } else {
            downloadFile = new File(downloads);
        }
        // The size in whole kilobytes is taken once from the first candidate. A file under 1 KB
        // gives 0, so the renaming loop is skipped and that path is reused.
        int fileSize = 0;
        fileSize = Integer.parseInt(String.valueOf(downloadFile.length() / 1024));
        int counter = 0;
        // Append a counter to the name until it no longer clashes with an existing file
        while (downloadFile.exists() && (fileSize > 0)) {

            // The counter starts at 0, so for a number of 17 the candidates run "<prefix> 17.pdf",
            // then "<prefix> 17-0.pdf", "<prefix> 17-1.pdf", and so on until one does not exist.
            pdfName = prefixFileName + " " + fileName + "-" + counter + ".pdf";
            sanitizedName = DownloadStorage.sanitizeFileName(pdfName);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                downloadFile = new File(downloads + sanitizedName);
            } else {
                // From Q on, the new name is placed in the same parent directory as the previous
                // candidate, because the base value is a full path and not a directory prefix.
                downloadFile = new File(downloadFile.getParentFile(), sanitizedName);
            }
            counter++;
        }

        // pdfName is the unsanitized display name, while downloadFile carries the sanitized name
        // actually written.
        DownloadWrapper.downloadFile(this, urlPdf, pdfName, downloadFile, fileExtension, isShare);
    }

    /**
     * Empty or null input gives "-". Otherwise the server string is parsed and shown in the app's
     * local date format.
     */
    private String formatDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "-";
        }
        Date serverDate = ApiErrors.parseDate(dateString);
        return JalnonixApplication.getInstance().formatLocalDate(serverDate);
    }

    /**
     * Gives "-" for null or empty values so client fields never show blank.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Card visibility doubles as the marker for whether the attachment fragment has been added
     * yet. showUploadedList relies on this.
     */
    private boolean isAttachmentsHidden() {
        return cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * Gets a one-time login token and opens the web page in an external viewer. The dialog
     * arguments are unused. On failure the loading state is cleared and no message is shown.
     */
    private void openOnlineEstimates(DialogInterface dialog, int which) {
        setLoading(true);
        LoginFlow.loadAutologinToken(new Callback<AutologinToken>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
            }

            @Override
            public void onSuccess(AutologinToken autologinToken) {
                setLoading(false);
                String token = autologinToken.getToken();
                MeUser user = JalnonixApplication.getInstance().getMeUser();

                String url;
                // With a signed-in user the URL carries the token and the company id as query
                // parameters, so the page can open already logged in to that company. Without a
                // user, only the bare page URL is opened.
                if (user != null) {
                    url = String.format("%s%s?token=%s&action_cmpSet=%d", ONLINE_HOST,
                            ONLINE_ESTIMATES_PATH, token,
                            user.getCompany().getId());
                } else {
                    url = String.format("%s%s",
                            ONLINE_HOST,
                            ONLINE_ESTIMATES_PATH);
                }

                startActivity(IntentFactory.createViewUrlIntent(url));
            }
        });
    }

    /**
     * Scrolling down (scrollY growing, for example from 200 to 260) hides the speed dial. Any
     * other change, including no vertical movement, shows it.
     */
    private void onNestedScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) {
            speedDialView.hide();
        } else {
            speedDialView.show();
        }
    }

    /**
     * The footer title and text are shown or hidden together, so the title never appears without
     * content.
     */
    private void updateFooter() {
        if (TextUtils.isEmpty(estimate.getFooter())) {
            textViewTitleInfoAdicionalNota.setVisibility(View.GONE);
            textViewInfoAdicionalNota.setVisibility(View.GONE);
        } else {
            textViewTitleInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setText(estimate.getFooter());
        }
    }

    /**
     * Accepts either saved state or launch extras. It throws on an empty bundle, a missing
     * estimate key or a null estimate, so every later method may assume the estimate field is set.
     */
    private void restoreState(Bundle savedInstance) {
        if (savedInstance == null || savedInstance.isEmpty()) {
            throw new IllegalStateException("ViewEstimateActivity must be started with extras! Use the buildIntent method");
        }
        if (!savedInstance.containsKey(EXTRA_ESTIMATE)) {
            throw new IllegalStateException("ViewEstimateActivity must be started with the EXTRA_ESTIMATE extra! " +
                    "Use the buildIntent method");
        }

        this.estimate = (Estimate) savedInstance.getSerializable(EXTRA_ESTIMATE);
        if (this.estimate == null) {
            throw new IllegalStateException("The delivery note extra must not be null!");
        }

        // The temp photo path exists only in saved state after a camera launch, so its absence is
        // normal and the field stays null.
        if (savedInstance.containsKey(EXTRA_PICTURETEMPFILE)) {
            this.pictureTempFile = savedInstance.getString(EXTRA_PICTURETEMPFILE);
        }
    }

    /**
     * Fetches the estimate's recent files by estimate id. Failure and an empty or null list both
     * hide the attachment area. Any file present adds or refreshes the list fragment.
     */
    private void loadAttachments() {
        VirtualDiskRepository.loadRecentFiles(new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                hideAttachments();
            }

            @Override
            public void onSuccess(List<VirtualDiskFile> virtualDiskFiles) {
                if (virtualDiskFiles == null || virtualDiskFiles.size() <= 0) {
                    hideAttachments();
                    return;
                }

                showUploadedList();
            }
        }, this.estimate.getId());
    }

    /**
     * With a client, the name goes to the header and every detail field gets its value or "-".
     * Without one, the detail block is hidden and the header shows the no-client string.
     */
    private void showClientInfo() {
        Entity client = estimate.getTarget();
        if (client != null) {
            String clientName = client.getOrganization();
            entityNameTextView.setText(clientName);
            linearLayoutClient.setVisibility(View.VISIBLE);
            textNombreRazon.setText(valueOrDash(clientName));
            textViewNIF.setText(valueOrDash(client.getNif()));
            textViewDireccion.setText(valueOrDash(client.getAddress()));
            textViewCodigoPostal.setText(valueOrDash(client.getPostalCode()));
            textViewProvincia.setText(valueOrDash(client.getProvince()));
            textViewPoblacion.setText(valueOrDash(client.getCity()));
            textViewPais.setText(valueOrDash(client.getCountry()));
        } else {
            linearLayoutClient.setVisibility(View.GONE);
            entityNameTextView.setText(R.string.Sin_cliente);
        }
    }

    /**
     * Only called when the estimate has a UI culture. The rows are made visible before the
     * request, so on failure they stay visible with whatever text they had, and an alert is shown.
     */
    private void loadCultureInfo() {
        setLoading(true);
        setCultureVisible(true);
        CultureApi.fetchCountryNames(estimate.getUiCulture(), new Callback<CulturesCountryNames>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                // Prefers the server's error message and falls back to the throwable's message
                // when no ApiError came back.
                String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                showAlert(getString(R.string.Atencion), message);
            }

            @Override
            public void onSuccess(CulturesCountryNames culturesCountryNames) {
                setLoading(false);
                setLanguageName(culturesCountryNames.getLanguageName());
                setCountryName(culturesCountryNames.getCountryName());

            }
        });
    }

    /**
     * Used after a conversion to record the new status. It behaves like changeStatus but also logs
     * the failure before showing the alert.
     */
    private void updateStatus(Estimate.EstimateStatus estatus) {
        setLoading(true);
        EstimateService.updateStatus(estimate, estatus, new Callback<Estimate>() {

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                Logger2.error(throwable);
                setLoading(false);
                String title = getString(R.string.Atencion);
                showAlert(title, throwable.getMessage());
            }

            @Override
            public void onSuccess(Estimate updatedEstimate) {
                setLoading(false);
                estimate = updatedEstimate;
                populateViews();
            }
        });
    }

    /**
     * Reloads the files of the existing attachment fragment. It does nothing if that fragment is
     * absent or of another type.
     */
    private void refreshUploadedList() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        Fragment f = fm.findFragmentByTag(FRAGMENT_TAG_VIRTUAL_DISK_ATTACH);
        if (f != null && (f instanceof UploadedListFragment)) {
            ((UploadedListFragment) f).loadFiles();
        }
    }

    /**
     * Asks for storage permission first and replays this method once it is granted, then offers
     * two choices whose list positions drive the switch below.
     */
    private void attachDocument() {
        if (!PermissionHelper.hasPermissions(this)) {
            this.pendingAction = RESULT_PENDING_ATTACH_DOCUMENT;
            PermissionHelper.requestPermissions(this);
            return;
        }

        String[] options = new String[]{getString(R.string.Hacer_foto), getString(R.string.Seleccionar_documento)};
        DialogUtils.showListDialog(
                R.string.title_attach_document,
                true,
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options),
                this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int option) {
                        // Positions follow the options array: 0 is the photo entry and 1 is the
                        // document picker. Reordering the array means reordering these cases.
                        switch (option) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickFile();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Fetches a fresh copy of the estimate from the server before opening the editor in copy mode.
     * A successful copy result finishes this screen.
     */
    private void createCopy() {
        setLoading(true);
        EstimateService.getEstimate(estimate.getId(), new Callback<Estimate>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                Logger2.error(throwable, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), throwable.getMessage());
            }

            @Override
            public void onSuccess(Estimate estimate) {
                setLoading(false);
                Intent intent = CreateEditEstimateActivity.createCopyIntent(ViewEstimateActivity.this, estimate);
                startActivityForResult(intent, REQUEST_EDIT_COPY_ESTIMATE);
            }
        });
    }

    /**
     * Deletion only starts after the user confirms. The returned Long is ignored, and on success
     * the screen closes because the estimate no longer exists.
     */
    private void confirmDelete() {
        String title = getString(R.string.Atencion);
        String message = getString(R.string.Estas_seguro_eliminar_presupuesto);
        String positiveButtonText = getString(R.string.Aceptar);
        String negativeButtonText = getString(R.string.Cancelar);

        DialogUtils.showConfirmDialog(title, message, this, positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setLoading(true);
                EstimateService.deleteEstimate(estimate, new Callback<Long>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError apiError) {
                        setLoading(false);
                        String title = getString(R.string.Atencion);
                        String message = throwable.getMessage();
                        showAlert(title, message);
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        setLoading(false);

                        // The toast is shown before finish so it stays visible over the previous
                        // screen.
                        showToast(getString(R.string.Presupuesto_eliminado_correctamente));
                        finish();
                    }
                });
            }
        }, negativeButtonText, null);
    }

    /**
     * Permission-gated wrapper. Without permission it records the pending action and exits, and
     * onRequestPermissionsResult calls it again once the grant is handled.
     */
    private void downloadPdf() {
        if (!PermissionHelper.hasPermissions(this)) {
            this.pendingAction = RESULT_PENDING_DOWNLOAD_ESTIMATE;
            PermissionHelper.requestPermissions(this);
            return;
        }
        downloadOrSharePdf(false);
    }

    /**
     * The edited estimate comes back through onActivityResult under REQUEST_EDIT_ESTIMATE and
     * replaces the field.
     */
    private void editEstimate() {
        Intent intent = CreateEditEstimateActivity.createEditIntent(this, estimate);
        startActivityForResult(intent, REQUEST_EDIT_ESTIMATE);
    }

    /**
     * Reloads the estimate from the server, tries to replace its client with a matching customer
     * entity, then opens the delivery-note editor prefilled from it. Every path, including a
     * failed search, ends by opening the editor under REQUEST_VIEW_DELIVERY_NOTE.
     */
    private void convertToDeliveryNote() {
        setLoading(true);
        EstimateService.getEstimate(estimate.getId(), new Callback<Estimate>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                Logger2.error(throwable, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), throwable.getMessage());
            }

            @Override
            public void onSuccess(Estimate estimate) {
                // A fetched estimate with no client skips the entity lookup entirely.
                if (estimate.getTarget() == null) {
                    setLoading(false);
                    Intent intent = CreateEditDeliveryNoteActivity.createFromEstimateIntent(ViewEstimateActivity.this, estimate);
                    startActivityForResult(intent, REQUEST_VIEW_DELIVERY_NOTE);
                } else if (ViewEstimateActivity.this.estimate.getTarget() != null) {
                    // The search uses the NIF of the estimate held on screen, not the freshly
                    // fetched one, and the match found is set on the fetched estimate.
                    EntityService.searchEntities(ViewEstimateActivity.this.estimate.getTarget().getNif(), new Callback<List<Entity>>() {
                        @Override
                        public void onFailure(Throwable throwable, ApiError apiError) {
                            // A failed lookup is not reported. The editor still opens with the
                            // fetched estimate and its original client.
                            setLoading(false);
                            Intent intent = CreateEditDeliveryNoteActivity.createFromEstimateIntent(ViewEstimateActivity.this, estimate);
                            startActivityForResult(intent, REQUEST_VIEW_DELIVERY_NOTE);
                        }

                        @Override
                        public void onSuccess(List<Entity> entities) {
                            // Use the first customer matching the client's NIF
                            Entity entity = null;
                            if (entities != null && !entities.isEmpty()) {
                                for (Entity entityElement : entities) {
                                    if (entityElement.getEntityType() == Entity.TYPE.Customer) {
                                        entity = entityElement;
                                        break;
                                    }
                                }
                            }

                            // With no customer-type match, the fetched estimate keeps the client
                            // it came with.
                            if (entity != null) {
                                estimate.setTarget(entity);
                            }

                            setLoading(false);
                            Intent intent = CreateEditDeliveryNoteActivity.createFromEstimateIntent(ViewEstimateActivity.this, estimate);
                            startActivityForResult(intent, REQUEST_VIEW_DELIVERY_NOTE);
                        }
                    });
                } else {
                    // Reached when the fetched estimate has a client but the on-screen one does
                    // not. The editor opens without a lookup.
                    setLoading(false);
                    Intent intent = CreateEditDeliveryNoteActivity.createFromEstimateIntent(ViewEstimateActivity.this, estimate);
                    startActivityForResult(intent, REQUEST_VIEW_DELIVERY_NOTE);
                }
            }
        });
    }

    /**
     * Same flow as convertToDeliveryNote, ending in the invoice editor under REQUEST_VIEW_INVOICE.
     * It also reloads, searches by the on-screen client's NIF and prefers the first customer-type
     * entity found.
     */
    private void convertToInvoice() {
        setLoading(true);
        EstimateService.getEstimate(estimate.getId(), new Callback<Estimate>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                Logger2.error(throwable, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), throwable.getMessage());
            }

            @Override
            public void onSuccess(Estimate estimate) {
                if (estimate.getTarget() == null) {
                    setLoading(false);
                    Intent intent = EditInvoiceActivity.newEstimateIntent(ViewEstimateActivity.this, estimate);
                    startActivityForResult(intent, REQUEST_VIEW_INVOICE);

                } else if (ViewEstimateActivity.this.estimate.getTarget() != null) {
                    EntityService.searchEntities(ViewEstimateActivity.this.estimate.getTarget().getNif(), new Callback<List<Entity>>() {
                        @Override
                        public void onFailure(Throwable throwable, ApiError apiError) {
                            setLoading(false);
                            Intent intent = EditInvoiceActivity.newEstimateIntent(ViewEstimateActivity.this, estimate);
                            startActivityForResult(intent, REQUEST_VIEW_INVOICE);
                        }

                        @Override
                        public void onSuccess(List<Entity> entities) {
                            // Use the first customer matching the client's NIF
                            Entity entity = null;
                            if (entities != null && !entities.isEmpty()) {
                                for (Entity entityElement : entities) {
                                    if (entityElement.getEntityType() == Entity.TYPE.Customer) {
                                        entity = entityElement;
                                        break;
                                    }
                                }
                            }

                            if (entity != null) {
                                estimate.setTarget(entity);
                            }
                            setLoading(false);
                            Intent intent = EditInvoiceActivity.newEstimateIntent(ViewEstimateActivity.this, estimate);
                            startActivityForResult(intent, REQUEST_VIEW_INVOICE);
                        }
                    });
                } else {
                    setLoading(false);
                    Intent intent = EditInvoiceActivity.newEstimateIntent(ViewEstimateActivity.this, estimate);
                    startActivityForResult(intent, REQUEST_VIEW_INVOICE);
                }
            }
        });
    }

    /**
     * Checks and requests permission like the other file actions, but uses the application context
     * for the check and for building the send intent.
     */
    private void sendDocument() {
        if (!PermissionHelper.hasPermissions(getApplicationContext())) {
            this.pendingAction = RESULT_PENDING_SEND_DOCUMENT;
            PermissionHelper.requestPermissions(this);
            return;
        }

        startActivity(SendDocumentActivity.createEstimateIntent(getApplicationContext(), this.estimate));
    }

    /**
     * The pending code lets onRequestPermissionsResult rerun this method only when
     * WRITE_EXTERNAL_STORAGE is reported granted.
     */
    private void pickFile() {
        if (!PermissionHelper.hasPermissions(this)) {
            this.pendingAction = RESULT_PENDING_PICK_FILE;
            PermissionHelper.requestPermissions(this);
        } else {
            if (this.attachDocumentHelper != null) {
                this.attachDocumentHelper.pickFile();
            }
        }
    }

    /**
     * Permission-gated like downloadPdf, and goes through the same file-naming path with sharing
     * turned on.
     */
    private void sharePdf() {
        if (!PermissionHelper.hasPermissions(this)) {
            this.pendingAction = RESULT_PENDING_SHARE_ESTIMATE;
            PermissionHelper.requestPermissions(this);
            return;
        }

        downloadOrSharePdf(true);
    }

    /**
     * The adapter is given the current status. The tapped row's status is sent to the server
     * through changeStatus.
     */
    private void chooseStatus() {
        final EstimatesStatusAdapter adapter = new EstimatesStatusAdapter(this, estimate.getStatus());

        DialogUtils.showListDialog(
                R.string.Presupuesto_selecciona_estado,
                true,
                adapter,
                this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int option) {
                        // The option index is mapped back to a status through the adapter, so the
                        // dialog rows and the statuses cannot drift apart.
                        Estimate.EstimateStatus status = adapter.getItem(option).getStatus();
                        changeStatus(status);
                    }
                }
        );
    }

    /**
     * Redraws everything from the estimate field and starts the attachment, tag and, when a
     * culture is set, culture loads. Because it is called on every resume and after each update,
     * those network calls repeat each time.
     */
    private void populateViews() {
        JalnonixApplication jalnonixApp = getApp();
        Date presupuestoDate = ApiErrors.parseDate(this.estimate.getPresupuestoDate());

        estimateNumberTextView.setText(this.estimate.getNumber());
        estimateDateTextView.setText(jalnonixApp.formatLocalDate(presupuestoDate));

        estimateStatusView.setEstimate(this.estimate);

        String estimateNotes = this.estimate.getNotes();
        if (estimateNotes == null || estimateNotes.isEmpty()) {
            notesTextView.setVisibility(View.GONE);
            notesTitleTextView.setVisibility(View.GONE);
        } else {
            notesTextView.setVisibility(View.VISIBLE);
            notesTitleTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(estimateNotes);
        }

        total_subtotal.setText(jalnonixApp.formatCurrency(this.estimate.getTotalTaxableAmount()));

        // A positive retention is shown with a leading "- ", so 15 appears as "- " plus the
        // formatted 15. Zero or a negative value is shown as its absolute value with no sign, so
        // -15 shows as the formatted 15.
        if (this.estimate.getRetentionAmount() > 0) {
            total_retencion.setText(String.format("- %s", jalnonixApp.formatCurrency(this.estimate.getRetentionAmount())));
        } else {
            total_retencion.setText(jalnonixApp.formatCurrency(Math.abs(this.estimate.getRetentionAmount())));
        }

        total_iva.setText(jalnonixApp.formatCurrency(this.estimate.getTotalVatAmount()));
        showTotal(this.estimate.getTotalAmount(), jalnonixApp);

        textViewFechaVencimiento.setText(formatDate(estimate.getExpirationDate()));
        textViewRetencion.setText(this.estimate.getRetentionPercentage() + "%");

        updateFooter();
        // showLines may start the splash screen and finish this activity when no current user
        // exists. The calls after it still run in that case.
        showLines(this.estimate.getLines(), this.getCurrentUser());
        showClientInfo();
        loadAttachments();
        loadTags();
        // Without a UI culture, the culture rows are hidden and no request is made.
        if (!TextUtils.isEmpty(estimate.getUiCulture())) {
            loadCultureInfo();
        } else {
            setCultureVisible(false);
        }
    }

    /**
     * The first non-empty load shows the card and adds a new list fragment for this estimate's id.
     * Later loads only refresh the fragment already added.
     */
    private void showUploadedList() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // Hidden card means no fragment yet. Checking it avoids stacking a second fragment on each
        // resume.
        if (isAttachmentsHidden()) {
            showAttachmentsCard(true);

            Bundle bundle = new Bundle();
            bundle.putLong("ID_ESTIMATE", estimate.getId());

            UploadedListFragment uploadedListFragment = new UploadedListFragment();
            uploadedListFragment.setArguments(bundle);

            // The fragment reads the estimate id from the ID_ESTIMATE argument. replace is used so
            // any fragment already in the container is swapped out.
            fm.beginTransaction()
                    .replace(R.id.frameLayoutDV, uploadedListFragment, FRAGMENT_TAG_VIRTUAL_DISK_ATTACH)
                    .commit();
        } else {
            refreshUploadedList();
        }
    }

    /**
     * Called only when the first tag adapter is installed, so the flexbox layout manager is set
     * once per RecyclerView.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * Colors the total by sign: exactly 0 is orange, above 0 green and below 0 red. For example,
     * 120.5 is green and -3 is red.
     */
    private void showTotal(double total, JalnonixApplication jalnonixApp) {
        int color;

        if (total == 0) {
            color = R.color.number_orange;
        } else if (total > 0) {
            color = R.color.number_green;
        } else {
            color = R.color.number_red;
        }

        total_total.setTextColor(getResources().getColor(color));
        total_total.setText(jalnonixApp.formatCurrency(total));
    }

    /**
     * The card and the progress bar are toggled in opposite directions, so showing the card hides
     * the spinner and the reverse.
     */
    private void showAttachmentsCard(boolean show) {
        this.cardViewFicherosAdjuntos.setVisibility(show ? View.VISIBLE : View.GONE);
        this.ficherosAdjuntosProgressBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs camera permission, not storage. The path the helper returns is kept for the camera
     * result and for saved state.
     */
    private void takePhoto() {
        if (!PermissionHelper.hasCameraPermission(this)) {
            this.pendingAction = RESULT_PENDING_TAKE_PICTURE;
            PermissionHelper.requestCameraPermission(this);
        } else {
            if (this.attachDocumentHelper != null) {
                // The returned path is needed later because onActivityResult passes it on with the
                // picture result.
                this.pictureTempFile = this.attachDocumentHelper.takePicture();
            }
        }
    }

    /**
     * Fetches the estimate's tags by its id. An empty or null list hides the tag section. A
     * failure shows an alert and leaves the section as it was.
     */
    private void loadTags() {
        if (estimate != null) {
            setLoading(true);
            TagApi.fetchTagsByType(TagApi.TagElementType.Estimate, estimate.getId(), new Callback<List<Tag>>() {
                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {
                    setLoading(false);
                    String message = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                    showAlert(getString(R.string.Atencion), message);
                }

                @Override
                public void onSuccess(List<Tag> tags) {
                    setLoading(false);
                    if (tags == null || tags.isEmpty()) {
                        setTagsVisible(false);
                    } else {
                        setTags(tags);
                        setTagsVisible(true);
                    }
                }
            });
        } else {
            setTagsVisible(false);
        }
    }

    /**
     * The actions are added in the order they appear in the menu. Each id added here needs a
     * matching case in the listener below.
     */
    private void setupSpeedDial() {
        // EDIT
        addSpeedDialAction(R.id.edit_button,
                R.drawable.edit_white_24,
                R.string.Editar_presupuesto);
        // CREAR POR COPIA
        addSpeedDialAction(R.id.create_by_copy_button,
                R.drawable.ic_content_copy,
                R.string.Accion_crear_por_copia);
        // CONVERTIR EN FACTURA
        addSpeedDialAction(R.id.estimate_to_invoice_button,
                R.drawable.ic_shortcut_issue_invoice,
                R.string.Accion_facturar);
        // CONVERTIR EN ALBARAN
        addSpeedDialAction(R.id.estimate_to_delivery_note_button,
                R.drawable.ic_shortcut_delivery_note,
                R.string.Accion_albaranar);
        // CAMBIAR ESTADO
        addSpeedDialAction(R.id.status_button,
                R.drawable.coins_white,
                R.string.Accion_cambiar_estado);
        // DESCARGAR PDF
        addSpeedDialAction(R.id.download_item,
                R.drawable.download_white_24,
                R.string.Accion_descargar_como_pdf);
        // COMPARTIR PDF
        addSpeedDialAction(R.id.share_pdf_button,
                R.drawable.share_white_24,
                R.string.Accion_compartir_como_pdf);
        // ADJUNTAR DOCUMENTO
        addSpeedDialAction(R.id.attach_document_button,
                R.drawable.ic_attach,
                R.string.Accion_adjuntar_documento);

        // The estimate was already checked to be non-null in restoreState, so this action is added
        // whenever onCreate reaches this point.
        if (estimate != null) {
            addSpeedDialAction(R.id.send_document_button,
                    R.drawable.ic_email,
                    R.string.action_send_estimate);
        }

        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        // Routes each tapped action id to its handler. Unknown ids fall through to the default and
        // do nothing.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.edit_button:
                        editEstimate();
                        break;
                    case R.id.create_by_copy_button:
                        createCopy();
                        break;
                    case R.id.estimate_to_invoice_button:
                        convertToInvoice();
                        break;
                    case R.id.estimate_to_delivery_note_button:
                        convertToDeliveryNote();
                        break;
                    case R.id.status_button:
                        chooseStatus();
                        break;
                    case R.id.download_item:
                        downloadPdf();
                        break;
                    case R.id.share_pdf_button:
                        sharePdf();
                        break;
                    case R.id.attach_document_button:
                        attachDocument();
                        break;
                    case R.id.send_document_button:
                        sendDocument();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The names are set only when AlwaysEnabled.isEnabled() is true. A shared-element transition
     * pairs views by these exact strings.
     */
    private void setupTransitions() {
        if (AlwaysEnabled.isEnabled()) {
            ViewCompat.setTransitionName(this.headerLayout, "TRANSITION_PARAM_CONTAINER");
            ViewCompat.setTransitionName(this.estimateNumberTextView, "TRANSITION_PARAM_TITLE");
            ViewCompat.setTransitionName(this.entityNameTextView, "TRANSITION_PARAM_CLIENT");
            ViewCompat.setTransitionName(this.estimateDateTextView, "TRANSITION_PARAM_DATE");
            ViewCompat.setTransitionName(this.estimateStatusView, "TRANSITION_PARAM_STATUS");
        }
    }

    /**
     * View.OnScrollChangeListener exists only from API 23, which is why onCreate calls this only
     * on M and above.
     */
    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        this.onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    /**
     * Opened right after a conversion so the user lands on the new invoice.
     */
    public void openInvoice(Invoice invoice) {
        Intent intent = ViewInvoiceActivity.buildIntent(this, invoice);
        startActivity(intent);
    }

    /**
     * Hides or shows the tag title and the list together.
     */
    public void setTagsVisible(boolean show) {
        if (show) {
            textViewTitleTags.setVisibility(View.VISIBLE);
            recyclerViewTags.setVisibility(View.VISIBLE);
        } else {
            textViewTitleTags.setVisibility(View.GONE);
            recyclerViewTags.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles all four culture labels and values together so no title shows without its value.
     */
    public void setCultureVisible(boolean show) {
        if (show) {
            textViewFormatNumericCultureTitle.setVisibility(View.VISIBLE);
            textViewFormatNumericCulture.setVisibility(View.VISIBLE);
            textViewLanguageCulture.setVisibility(View.VISIBLE);
            textViewLanguageCultureTitle.setVisibility(View.VISIBLE);
        } else {
            textViewFormatNumericCultureTitle.setVisibility(View.GONE);
            textViewFormatNumericCulture.setVisibility(View.GONE);
            textViewLanguageCulture.setVisibility(View.GONE);
            textViewLanguageCultureTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The first call builds the layout manager and adapter. Later calls hand the new list to the
     * existing TagsAdapter instead of building a new one.
     */
    public void setTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.VISUALIZE, this, null));
        } else if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
        }
    }

    /**
     * Fills the language row from the culture lookup.
     */
    public void setLanguageName(String languageName) {
        textViewLanguageCulture.setText(languageName);
    }

    /**
     * Only RESULT_OK results are handled, so cancelled child screens leave this screen unchanged.
     * Request codes not listed are forwarded to the upload helper, which handles file-picker
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The temp photo path is added to the result before it is forwarded, so the helper
                // knows which file the camera wrote.
                case REQUEST_CODE_TAKE_PICTURE:
                    if (this.attachDocumentHelper != null) {
                        // A camera app may return no data Intent. An empty Intent is made so the
                        // extra can still be attached.
                        if (data == null) {
                            data = new Intent();
                        }
                        data.putExtra("TEMP_PICTURE_FILE", this.pictureTempFile);
                        this.attachDocumentHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                // A null returned estimate keeps the current one and skips the redraw.
                case REQUEST_EDIT_ESTIMATE:
                    Estimate tmpEstimate = CreateEditEstimateActivity.getEstimateExtra(data);
                    if (tmpEstimate != null) {
                        this.estimate = tmpEstimate;
                        populateViews();
                    }
                    break;
                case REQUEST_VIEW_INVOICE:
                    Invoice invoice = EditInvoiceActivity.getInvoiceFromIntent(data);
                    if (invoice == null) {
                        return;
                    }
                    // The status depends on how much of the estimate total the invoice covers. For
                    // a 100 estimate, an invoice of 100 or more gives Facturado and one of 60
                    // gives Parcial. The status update is async, while the invoice opens at once.
                    if (invoice.getTotalAmountPerPay() >= estimate.getTotalAmount()) {
                        updateStatus(Estimate.EstimateStatus.Facturado);
                    } else {
                        updateStatus(Estimate.EstimateStatus.Parcial);
                    }
                    openInvoice(invoice);
                    break;
                case REQUEST_VIEW_DELIVERY_NOTE:
                    DeliveryNote deliveryNote = CreateEditDeliveryNoteActivity.getDeliveryNoteFromIntent(data);
                    if (deliveryNote == null) {
                        return;
                    }
                    // Same rule as for invoices, with the delivery note's total amount: reaching
                    // the estimate total gives Albaranado, and anything less gives
                    // ParcialAlbaranado.
                    if (deliveryNote.getTotalAmount() >= estimate.getTotalAmount()) {
                        updateStatus(Estimate.EstimateStatus.Albaranado);
                    } else {
                        updateStatus(Estimate.EstimateStatus.ParcialAlbaranado);
                    }
                    openDeliveryNote(deliveryNote);
                    break;
                // A saved copy means the user has moved on to the new estimate, so this screen
                // closes.
                case REQUEST_EDIT_COPY_ESTIMATE:
                    finish();
                    break;
                default:
                    // The helper may already be released and nulled if a result comes in after
                    // onDestroy.
                    if (attachDocumentHelper != null) {
                        attachDocumentHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * The first back press closes an open speed dial. Only a press with the dial closed leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (speedDialView.isOpen()) {
            speedDialView.close(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters: the layout must be set before ButterKnife binds the views, and
     * restoreState must run before the upload helper is built, because the helper takes the
     * estimate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_estimate);

        ButterKnife.bind(this);

        // Saved state wins over the launch extras, so an estimate updated during the session
        // survives recreation instead of reverting to the version first passed in.
        Bundle extras = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;
        restoreState(extras);

        this.attachDocumentHelper = new FileUploadController(this.estimate);
        this.attachDocumentHelper.attach(this, this);

        this.setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(this.estimate.getNumber());
        }

        setupSpeedDial();
        setupTransitions();
        // Registered here so that the unregister calls in onDestroy always have a matching
        // registration.
        registerFileReceivers();
        // The scroll listener type only exists from API 23, so older devices keep the speed dial
        // always shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollListener();
        }
    }

    /**
     * Adds the delete entry, which onOptionsItemSelected routes to confirmDelete.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The helper is released and nulled before the receivers are unregistered, so later guarded
     * calls see null and skip.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.attachDocumentHelper != null) {
            this.attachDocumentHelper.release();
        }
        this.attachDocumentHelper = null;
        unregisterReceiver(this.uploadCompleteReceiver);
        unregisterReceiver(this.fileDeletedReceiver);
    }

    /**
     * The up arrow finishes the activity and delete asks for confirmation. The superclass still
     * receives every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.delete_action:
                confirmDelete();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the stored pendingAction and not on requestCode. Camera and file-picking
     * retries check their single permission directly, while the other actions go through
     * PermissionHelper.handleRequestResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A photo retry needs CAMERA and a pick-file retry needs WRITE_EXTERNAL_STORAGE. Any other
        // pending code, including the initial 0, goes to the default branch.
        switch (this.pendingAction) {
            case RESULT_PENDING_TAKE_PICTURE:
                if (PermissionHelper.isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    takePhoto();
                }
                break;
            case RESULT_PENDING_PICK_FILE:
                if (PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                    pickFile();
                }
                break;
            default:
                // Only when the helper reports the request handled as granted is the recorded
                // action run again. A pendingAction of 0 matches no case and does nothing.
                if (PermissionHelper.handleRequestResult(this, requestCode, permissions, grantResults)) {
                    switch (this.pendingAction) {
                        case RESULT_PENDING_DOWNLOAD_ESTIMATE:
                            downloadPdf();
                            break;
                        case RESULT_PENDING_SHARE_ESTIMATE:
                            sharePdf();
                            break;
                        case RESULT_PENDING_ATTACH_DOCUMENT:
                            attachDocument();
                            break;
                        case RESULT_PENDING_SEND_DOCUMENT:
                            sendDocument();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Redraws on every resume so changes made in child screens or elsewhere show up. The hint
     * below is shown only once, because its flag is stored right after showing it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshView();

        // The hint is anchored to the speed dial, which is already bound and populated by
        // onCreate.
        if (!HintPreferences.hasViewEstimateBeenShown(this)) {
            HintDialogs.showHint(this, speedDialView, R.string.Hint_Sabias_que_title, R.string.Hint_Estimates_view);
            HintPreferences.markViewEstimateBeenShown(this);
        }
    }

    /**
     * Saves the current estimate, which may be newer than the launch extra, and the pending photo
     * path, so restoreState can rebuild both after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.estimate != null) {
            outState.putSerializable(EXTRA_ESTIMATE, this.estimate);
        }
        if (this.pictureTempFile != null) {
            outState.putString(EXTRA_PICTURETEMPFILE, this.pictureTempFile);
        }
    }

    /**
     * The country name from the culture lookup is written into the view bound as
     * textViewFormatNumericCulture.
     */
    public void setCountryName(String countryName) {
        textViewFormatNumericCulture.setText(countryName);
    }

    /**
     * Opened right after a delivery-note conversion so the user lands on the new note.
     */
    public void openDeliveryNote(DeliveryNote deliveryNote) {
        Intent intent = ViewDeliveryNoteActivity.buildIntent(this, deliveryNote);
        startActivity(intent);
    }

    /**
     * A null user sends the app back to the splash screen and finishes this one. Otherwise a new
     * adapter is built each call, using the company's VAT name and currency symbol, or the fixed
     * defaults below when they are missing.
     */
    public void showLines(List<Line> invoiceLines, MeUser user) {
        if (user == null) {
            startActivity(IntentFactory.createSplashIntent(this));
            finish();
            return;
        }

        // load vars
        String companyVatName = user.getVatName();
        String companyCurrencySymbol = user.getCurrencySymbol();

        // Without a company VAT name, "I.V.A." labels the tax columns. A missing currency symbol
        // falls back to the euro sign.
        if (companyVatName == null) {
            companyVatName = "I.V.A.";
        }
        if (companyCurrencySymbol == null) {
            companyCurrencySymbol = "€";
        }

        InvoiceLineAdapter adapter = new InvoiceLineAdapter(invoiceLines, companyVatName, companyCurrencySymbol, InvoiceLineAdapter.DocumentMode.ViewDocument, null);
        invoiceLinesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        invoiceLinesRecyclerView.setAdapter(adapter);

        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole page,
        // including the line list, as one.
        ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
    }
}
