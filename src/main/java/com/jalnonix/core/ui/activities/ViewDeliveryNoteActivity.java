/*
 * Shows one delivery note read from launch extras or saved state and lets the user act on it. On
 * every resume, bindDeliveryNote fills the header, entity, notes, footer, totals and invoice
 * lines, then starts separate requests for attachments, tags and culture names that update their
 * own sections when they answer. Speed-dial actions lead to editing, copying, invoicing, status
 * changes, PDF download or share, attaching files and sending. Results come back through
 * onActivityResult by request code, and any action that needs a permission stores a code in
 * pendingPermissionAction so it can run again once the permission is granted. The deliveryNote
 * field is the shared state: a status change or an edit result replaces it and the screen is
 * rebound.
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
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.jalnonix.core.adapters.DeliveryNotesStatusAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote.DeliveryNoteStatus;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api2.ApiCallbacks.Callback;
import app.api2.CultureApi;
import app.api2.DeliveryNoteService;
import app.api2.EntityService;
import app.api2.LoginFlow;
import app.api2.TagApi;
import app.api2.TagApi.TagElementType;
import app.api2.VirtualDiskRepository;

import network.ApiErrors;

import app.presenter.AttachmentIconUtils;

import app.support.AlwaysEnabled;
import app.support.DownloadStorage;
import app.support.FileUploadController;
import app.support.HintPreferences;
import app.support.IntentFactory;
import app.support.PermissionHelper;

import ui.DialogUtils;
import app.ui.HintDialogs;

import app.download.DownloadWrapper;

import logging.Logger2;

/**
 * The view fields below are filled by ButterKnife.bind in onCreate, so they stay null until
 * setContentView and bind have both run.
 */
public class ViewDeliveryNoteActivity extends CoreBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textNombreRazon)
    TextView textNombreRazon;
    @BindView(R.id.textViewNIF)
    TextView textViewNIF;
    @BindView(R.id.textViewDireccion)
    TextView textViewDireccion;
    @BindView(R.id.textViewCodigoPostal)
    TextView textViewCodigoPostal;
    @BindView(R.id.textViewPoblacion)
    TextView textViewPoblacion;
    @BindView(R.id.textViewProvincia)
    TextView textViewProvincia;
    @BindView(R.id.textViewPais)
    TextView textViewPais;
    @BindView(R.id.invoice_lines_recyclerview)
    RecyclerView invoiceLinesRecyclerView;
    @BindView(R.id.total_subtotal)
    TextView total_subtotal;
    @BindView(R.id.total_retencion)
    TextView total_retencion;
    @BindView(R.id.total_iva)
    TextView total_iva;
    @BindView(R.id.total_total)
    TextView total_total;
    @BindView(R.id.textViewTitleRetencion)
    TextView textViewTitleRetencion;
    @BindView(R.id.retentionTitleTextView)
    TextView retentionTitleTextView;
    @BindView(R.id.textViewRetencion)
    TextView textViewRetencion;
    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;
    /**
     * The name says RecyclerView while the id says text view; the code treats it as a RecyclerView
     * that holds the tag chips.
     */
    @BindView(R.id.textViewTagsValues)
    RecyclerView recyclerViewTags;
    @BindView(R.id.speed_dial)
    SpeedDialView speedDialView;
    @BindView(R.id.speed_dial_overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.scroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.notesTitleTextView)
    TextView notesTitleTextView;
    @BindView(R.id.notesTextView)
    TextView notesTextView;


    @BindView(R.id.headerLayout)
    ViewGroup headerLayout;
    @BindView(R.id.deliveryNoteNumberTextView)
    TextView deliveryNoteNumberTextView;
    @BindView(R.id.entityNameTextView)
    TextView entityNameTextView;
    /**
     * Bound to an accordion-title id, but bindDeliveryNote writes the formatted delivery note date
     * into it.
     */
    @BindView(R.id.tituloAcordeonTextView)
    TextView deliveryNoteDateTextView;
    /**
     * Takes the whole note through setDeliveryNote and is given a transition name in
     * setupTransitions.
     */
    @BindView(R.id.delivery_note_status)
    DeliveryNoteStatusView deliveryNoteStatusView;

    @BindView(R.id.textViewTitleInfoAdicionalNota)
    TextView textViewTitleInfoAdicionalNota;
    @BindView(R.id.textViewInfoAdicionalNota)
    TextView textViewInfoAdicionalNota;

    /**
     * Its visibility doubles as the attachments state: GONE means no attachment list fragment has
     * been shown yet (see isAttachmentsHidden).
     */
    @BindView(R.id.card_view_attachments)
    CardView cardViewFicherosAdjuntos;
    @BindView(R.id.fileAttachmentsProgressBar)
    ProgressBar ficherosAdjuntosProgressBar;

    /**
     * Shows the country name returned by the culture lookup. The language name goes to
     * textViewLanguageCulture.
     */
    @BindView(R.id.textViewCulture)
        TextView textViewFormatNumericCulture;
    @BindView(R.id.textViewTitleCulture)
    TextView textViewFormatNumericCultureTitle;
    @BindView(R.id.textViewLanguageCulture)
        TextView textViewLanguageCulture;
    @BindView(R.id.textViewTitleLanguageCulture)
    TextView textViewLanguageCultureTitle;

    @BindView(R.id.tituloIVATextView)
    TextView tituloIVATextView;
    @BindView(R.id.message)
    TextView messageTextView;
    /**
     * The note being shown. restoreState sets it, a status change or an edit result replaces it,
     * and onSaveInstanceState stores it. Every binding method reads it.
     */
    private DeliveryNote deliveryNote;
    /**
     * Created in onCreate around the current note, then released and set to null in onDestroy.
     * Every later use checks for null, because callbacks can arrive after destruction.
     */
    private FileUploadController attachmentHelper;
    /**
     * Path returned by takePicture. It is saved in instance state so it survives recreation while
     * the camera is open, and it is handed back with request code 1998.
     */
    private String pictureTempFile;

    /**
     * Code of the last action that asked for a permission. It is read in
     * onRequestPermissionsResult, and only the last code set before the dialog counts.
     */
    private int pendingPermissionAction;

    /**
     * The extra key must match the one restoreState and onSaveInstanceState use. Without it, the
     * activity throws when it starts.
     */
    public static Intent buildIntent(Context context, DeliveryNote deliveryNote) {
        Intent intent = new Intent(context, ViewDeliveryNoteActivity.class);
        intent.putExtra("extra:deliverynote", deliveryNote);
        return intent;
    }

    /**
     * Rebinds from the note held in memory. It does not fetch the note again, but the binding does
     * start fresh requests for attachments, tags and culture.
     */
    private void reloadData() {
        bindDeliveryNote();
    }

    /**
     * Hides both the card and its spinner, so the next non-empty attachment result counts as a
     * first show in showAttachments.
     */
    private void hideAttachments() {
        ficherosAdjuntosProgressBar.setVisibility(View.GONE);
        cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    /**
     * resId becomes the action's id, which the OnActionSelectedListener in setupSpeedDial switches
     * on. The label comes from a string resource, and every action gets a white button background.
     */
    private void addSpeedDialAction(int resId, int drawableResId, int labelResId) {
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(resId, drawableResId)
                .setLabel(getString(labelResId))
                .setFabBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .create());
    }

    /**
     * Called once from onCreate and paired with the unregisterReceiver calls in onDestroy. Both
     * broadcasts only make checkAttachments run again.
     */
    private void registerUploadReceivers() {
        registerReceiver(uploadCompleteReceiver,
                new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        registerReceiver(deleteCompleteReceiver,
                new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * Shows the spinner, sends the new status, and on success swaps in the note returned by the
     * service and rebinds the whole screen. On failure the note is left untouched.
     */
    private void changeStatus(DeliveryNoteStatus newStatus) {
        setLoading(true);
        DeliveryNoteService.updateStatus(deliveryNote, newStatus, new Callback<DeliveryNote>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                setLoading(false);
                String title = getString(R.string.Atencion);
                // Uses the throwable's message even when an ApiError is present, unlike
                // loadCulture and loadTags, which prefer the ApiError text.
                String message = t.getMessage();
                showAlert(title, message);
            }

            @Override
            public void onSuccess(DeliveryNote a) {
                setLoading(false);

                deliveryNote = a;
                bindDeliveryNote();
            }
        });
    }

    /**
     * A null or empty value shows as "-". For example, a null NIF shows "-" and "B123" stays
     * "B123".
     */
    private String valueOrDash(String value) {
        if (TextUtils.isEmpty(value)) return "-";
        return value;
    }

    /**
     * Gives showAttachments its choice: insert a new list fragment when the card is hidden, or
     * reload the fragment that is already there.
     */
    private boolean isAttachmentsHidden() {
        return cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * The keys are shared with buildIntent and onSaveInstanceState. A missing or empty bundle, a
     * missing key or a null note throws, so the screen never runs without a note.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            throw new IllegalStateException("ViewDeliveryNoteActivity must be started with extras! Use the buildIntent method");
        }
        if (!bundle.containsKey("extra:deliverynote")) {
            throw new IllegalStateException("ViewDeliveryNoteActivity must be started with the EXTRA_DELIVERY_NOTE extra! Use the buildIntent method");
        }

        // The cast relies on the extra having been stored as a Serializable DeliveryNote, as
        // buildIntent and onSaveInstanceState do.
        deliveryNote = (DeliveryNote) bundle.getSerializable("extra:deliverynote");
        if (deliveryNote == null) {
            throw new IllegalStateException("The delivery note extra must not be null!");
        }

        // Only saved instance state carries this key. Launch extras never do, so pictureTempFile
        // stays null on a fresh start.
        if (bundle.containsKey("extra:picturetempfile")) {
            pictureTempFile = bundle.getString("extra:picturetempfile");
        }
    }

    /**
     * Asks for the virtual disk files filed under this note's id. A non-empty list shows the
     * attachments section; a null or empty list, or a failure, hides it.
     */
    private void checkAttachments() {
        Callback<List<VirtualDiskFile>> cb = new Callback<List<VirtualDiskFile>>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                hideAttachments();
            }

            @Override
            public void onSuccess(List<VirtualDiskFile> virtualDiskFiles) {
                if (virtualDiskFiles != null && virtualDiskFiles.size() > 0) {
                    showAttachments();
                } else {
                    hideAttachments();
                }

            }
        };

        // Runs on every bind and on every upload or delete broadcast, so the section follows the
        // server's file list after each change.
        VirtualDiskRepository.loadFiles(cb, deliveryNote.getId());

    }

    /**
     * With no target entity this returns early and leaves the entity views as they were, which may
     * be values from an earlier bind.
     */
    private void fillEntityInfo() {
        Entity entity = deliveryNote.getTarget();
        if (entity == null) return;
        String entityName = entity.getOrganization();

        // The header gets the raw organization, which may be empty, while the detail rows below go
        // through valueOrDash.
        entityNameTextView.setText(entityName);
        textNombreRazon.setText(valueOrDash(entityName));
        textViewNIF.setText(valueOrDash(entity.getNif()));
        textViewDireccion.setText(valueOrDash(entity.getAddress()));
        textViewCodigoPostal.setText(valueOrDash(entity.getPostalCode()));
        textViewProvincia.setText(valueOrDash(entity.getProvince()));
        textViewPoblacion.setText(valueOrDash(entity.getCity()));
        textViewPais.setText(valueOrDash(entity.getCountry()));
    }

    /**
     * Makes the culture rows visible before the lookup ends. On failure they stay visible with
     * their old text and an alert shows the ApiError message, or the exception message if there is
     * none.
     */
    private void loadCulture() {
        setCultureVisible(true);
        CultureApi.fetchCountryNames(deliveryNote.getUiCulture(), new Callback<CulturesCountryNames>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                String message;
                if (apiError != null) {
                    message = apiError.getErrorMessage();
                } else {
                    message = t.getMessage();
                }
                showAlert(getString(R.string.Atencion), message);
            }

            @Override
            public void onSuccess(CulturesCountryNames a) {
                setLanguageText(a.getLanguageName());
                setFormatText(a.getCountryName());
            }
        });
    }

    /**
     * Runs on each onResume, after a status change and after an edit result. Each call starts the
     * attachment, tag and culture requests again, so their callbacks may arrive in any order after
     * it returns.
     */
    private void bindDeliveryNote() {
        JalnonixApplication app = getApp();
        // The note holds its date as a string. It is parsed here, then formatted in the app's
        // style for the header.
        Date deliveryNoteDate = ApiErrors.parseDate(deliveryNote.getDeliveryNoteDate());

        deliveryNoteNumberTextView.setText(deliveryNote.getNumber());
        deliveryNoteDateTextView.setText(app.formatDate(deliveryNoteDate));
        deliveryNoteStatusView.setDeliveryNote(deliveryNote);

        fillEntityInfo();

        String notes = deliveryNote.getNotes();
        // With notes present, both notes views show. Otherwise they hide and the extra-info title
        // takes the notes title's padding, so the space between sections stays the same.
        if (notes != null && !notes.isEmpty()) {
            notesTextView.setVisibility(View.VISIBLE);
            notesTitleTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(notes);
        } else {
            notesTextView.setVisibility(View.GONE);
            notesTitleTextView.setVisibility(View.GONE);
            textViewTitleInfoAdicionalNota.setPadding(notesTitleTextView.getPaddingLeft(), notesTitleTextView.getPaddingTop(), notesTitleTextView.getPaddingRight(), notesTitleTextView.getPaddingBottom());
        }

        total_subtotal.setText(app.formatCurrency(deliveryNote.getTotalTaxableAmount()));
        // A positive retention is shown with a leading "- " before the formatted amount. Zero or a
        // negative value is shown as its absolute value with no sign, so -3 and 3 both print as
        // the formatted 3.
        if (deliveryNote.getRetentionAmount() > 0) {
            total_retencion.setText(String.format("- %s", app.formatCurrency(deliveryNote.getRetentionAmount())));
        } else {
            total_retencion.setText(app.formatCurrency(Math.abs(deliveryNote.getRetentionAmount())));
        }
        total_iva.setText(app.formatCurrency(deliveryNote.getTotalVatAmount()));
        showTotal(deliveryNote.getTotalAmount(), app);
        // Appends "%" to the raw percentage value with no currency or number formatting.
        textViewRetencion.setText(deliveryNote.getRetentionPercentage() + "%");

        // Runs before the lines and the network loads, because its padding change uses
        // notesTitleTextView, whose padding is not changed anywhere in this class.
        updateFooter();
        // If there is no current user, this starts the splash screen and finishes, yet the calls
        // after it in this method still run.
        setupInvoiceLines(deliveryNote.getLines(), getCurrentUser());
        checkAttachments();
        loadTags();

        // An empty or null culture hides all four culture views and makes no request.
        if (!TextUtils.isEmpty(deliveryNote.getUiCulture())) {
            loadCulture();
        } else {
            setCultureVisible(false);
        }
    }

    /**
     * The color follows the sign of the total: zero is orange, positive is green, negative is red.
     * For example, 250.0 shows green and -12.5 shows red.
     */
    private void showTotal(double totalAmount, JalnonixApplication app) {
        int colorResId = totalAmount == 0
                ? R.color.number_orange
                : totalAmount > 0
                ? R.color.number_green : R.color.number_red;

        total_total.setTextColor(getResources().getColor(colorResId));
        total_total.setText(app.formatCurrency(totalAmount));
    }

    /**
     * With true the card becomes visible, so isAttachmentsHidden returns false from then on and
     * later file results refresh the fragment instead of replacing it.
     */
    private void setAttachmentsLoading(boolean loading) {
        cardViewFicherosAdjuntos.setVisibility(loading ? View.VISIBLE : View.GONE);
        ficherosAdjuntosProgressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the global spinner while tags load. A non-empty list shows and fills the tag section,
     * while an empty list, or no note at all, hides it. A failure leaves the section as it was and
     * shows an alert.
     */
    private void loadTags() {
        if (deliveryNote != null) {
            setLoading(true);
            TagApi.fetchTagsByType(TagElementType.DeliveryNote, deliveryNote.getId(), new Callback<List<Tag>>() {
                @Override
                public void onFailure(Throwable t, ApiError apiError) {
                    setLoading(false);
                    String message;
                    if (apiError != null) {
                        message = apiError.getErrorMessage();
                    } else {
                        message = t.getMessage();
                    }
                    showAlert(getString(R.string.Atencion), message);
                }

                @Override
                public void onSuccess(List<Tag> tags) {
                    setLoading(false);
                    if (tags != null && !tags.isEmpty()) {
                        setTagsVisible(true);
                        showTags(tags);
                    } else {
                        setTagsVisible(false);
                    }
                }
            });
        } else {
            setTagsVisible(false);
        }
    }

    /**
     * The ids given here are the ones the listener switches on. The send action is added only when
     * a note is present.
     */
    private void setupSpeedDial() {
        addSpeedDialAction(R.id.edit_button, R.drawable.edit_white_24, R.string.Editar_albaran);
        addSpeedDialAction(R.id.create_by_copy_button, R.drawable.ic_content_copy, R.string.action_create_copy_delivery_note);
        addSpeedDialAction(R.id.delivery_note_to_invoice_button, R.drawable.ic_shortcut_issue_invoice, R.string.Accion_facturar);
        addSpeedDialAction(R.id.status_button, R.drawable.coins_white, R.string.Accion_cambiar_estado);
        addSpeedDialAction(R.id.download_item, R.drawable.download_white_24, R.string.Accion_descargar_como_pdf);
        addSpeedDialAction(R.id.share_pdf_button, R.drawable.share_white_24, R.string.Accion_compartir_como_pdf);
        addSpeedDialAction(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);

        if (deliveryNote != null) {
            addSpeedDialAction(R.id.send_document_button, R.drawable.ic_email, R.string.action_send_delivery_note);
        }

        // Links the overlay so the speed dial can use it behind its open actions.
        speedDialView.setOverlayLayout(speedDialOverlayLayout);

        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.edit_button:
                        editDeliveryNote();
                        break;
                    case R.id.create_by_copy_button:
                        copyDeliveryNote();
                        break;
                    case R.id.delivery_note_to_invoice_button:
                        convertToInvoice();
                        break;
                    case R.id.status_button:
                        showStatusDialog();
                        break;
                    case R.id.send_document_button:
                        sendDocument();
                        break;
                    case R.id.share_pdf_button:
                        sharePdf();
                        break;
                    case R.id.download_item:
                        downloadPdf();
                        break;
                    case R.id.attach_document_button:
                        showAttachDialog();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sets transition names on the header views only when AlwaysEnabled allows it. A
     * shared-element transition matches views between screens by these names.
     */
    private void setupTransitions() {
        if (!AlwaysEnabled.isEnabled()) return;

        ViewCompat.setTransitionName(headerLayout, "TRANSITION_PARAM_CONTAINER");
        ViewCompat.setTransitionName(deliveryNoteNumberTextView, "TRANSITION_PARAM_TITLE");
        ViewCompat.setTransitionName(entityNameTextView, "TRANSITION_PARAM_CLIENT");
        ViewCompat.setTransitionName(deliveryNoteDateTextView, "TRANSITION_PARAM_DATE");
        ViewCompat.setTransitionName(deliveryNoteStatusView, "TRANSITION_PARAM_STATUS");
    }

    /**
     * Without camera permission it stores code 4 and asks for it, and onRequestPermissionsResult
     * calls this again after a grant. The returned temp path is kept for the 1998 result.
     */
    private void takePhoto() {
        if (!PermissionHelper.hasCameraPermission(this)) {
            pendingPermissionAction = 4;
            PermissionHelper.requestCameraPermission(this);
            return;
        }
        if (attachmentHelper != null) {
            pictureTempFile = attachmentHelper.takePicture();
        }
    }

    /**
     * View.OnScrollChangeListener exists only from API 23, which is why onCreate calls this behind
     * an SDK_INT >= M check.
     */
    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateSpeedDialOnScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * An empty footer hides the extra-info title and text, and gives the retention title the notes
     * title's padding. Otherwise the footer text is shown.
     */
    private void updateFooter() {
        if (TextUtils.isEmpty(deliveryNote.getFooter())) {
            textViewTitleInfoAdicionalNota.setVisibility(View.GONE);
            textViewInfoAdicionalNota.setVisibility(View.GONE);
            textViewTitleRetencion.setPadding(notesTitleTextView.getPaddingLeft(), notesTitleTextView.getPaddingTop(), notesTitleTextView.getPaddingRight(), notesTitleTextView.getPaddingBottom());
        } else {
            textViewTitleInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setText(deliveryNote.getFooter());
        }
    }

    /**
     * Builds the download URL from the API base URL and the note's download path, and the file
     * name from the localized delivery-note word plus the note number. If no storage location is
     * available, the user is offered the web version of the note instead.
     */
    private void shareOrDownloadPdf(boolean share) {
        String mimeType = AttachmentIconUtils.getMimeType(".pdf");

        String urlDL = ApiConfig.getApiBaseUrl() + deliveryNote.getDownloadUrl();
        String filename = getString(R.string.Albaran) + " " + deliveryNote.getNumber() + ".pdf";

        String filenameDL = DownloadStorage.sanitizeFileName(filename);

        String downloadsLocation = DownloadStorage.getDownloadLocation(filenameDL, mimeType, this);

        if (TextUtils.isEmpty(downloadsLocation)) {
            String message = share ? getString(R.string.message_cant_share_file) : getString(R.string.message_cant_download_file);
            DialogInterface.OnClickListener onShowWeb = (dialog, which) -> openWebDeliveryNote(dialog, which);
            DialogUtils.showOptionsDialog(getString(R.string.Atencion), message, this, getString(R.string.Aceptar), onShowWeb, getString(R.string.Cancelar), null);
            return;
        }

        File localFile;
        // Below Android Q the location is treated as a folder prefix and joined to the name by
        // string concatenation. From Q on, the location is used as the file path itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            localFile = new File(downloadsLocation + filenameDL);
        } else {
            localFile = new File(downloadsLocation);
        }
        // Size in whole KB, truncated. A file that exists but is under 1024 bytes gives 0, so the
        // loop below is skipped and that same file is used as the target.
        int fileLength = Integer.parseInt(String.valueOf(localFile.length() / 1024));

        int i = 0;
        // Picks the first free numbered name: if "<Albaran> 12.pdf" exists, it tries "<Albaran>
        // 12-0.pdf", then "-1", and so on, in the same folder.
        while (localFile.exists() && fileLength > 0) {
            // fileLength was measured on the first candidate only and is not measured again here,
            // so the loop ends at the first numbered name that does not exist.
            filename = getString(R.string.Albaran) + " " + deliveryNote.getNumber() + "-" + i + ".pdf";
            filenameDL = DownloadStorage.sanitizeFileName(filename);
            localFile = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new File(downloadsLocation + filenameDL)
                    : new File(localFile.getParentFile(), filenameDL);
            i++;
        }

        // The unsanitized display name goes to the downloader, while localFile uses the sanitized
        // name. share decides whether the file is shared after the download.
        DownloadWrapper.downloadFile(this, urlDL, filename, localFile, mimeType, share);
    }

    /**
     * Gets an autologin token and opens the web view of the module in a browser intent. When a
     * user is cached, the token and the user's company id go in the query. Token failure only
     * clears the spinner.
     */
    private void openWebDeliveryNote(DialogInterface dialog, int which) {
        setLoading(true);
        LoginFlow.loadAutologinToken(new Callback<AutologinToken>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                setLoading(false);
            }

            @Override
            public void onSuccess(AutologinToken a) {
                setLoading(false);

                String autologinToken = a.getToken();

                MeUser me = JalnonixApplication.getInstance().getMeUser();
                String url;
                if (me != null) {
                    url = String.format("%s%s?token=%s&action_cmpSet=%d", "https://alpha.example", "/Modulos/Contabilidad/Albaranes/Default.aspx", autologinToken, me.getCompany().getId());
                } else {
                    url = String.format("%s%s", "https://alpha.example", "/Modulos/Contabilidad/Albaranes/Default.aspx");
                }

                startActivity(IntentFactory.createViewUrlIntent(url));
            }
        });
    }

    /**
     * Each upload-complete broadcast checks the attachment list again, which can insert or refresh
     * the list fragment.
     */
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("onReceive - ViewDeliveryNoteActivity: Received UploadComplete event");

            checkAttachments();
        }
    };

    /**
     * A delete can leave the list empty, and checkAttachments then hides the section.
     */
    private BroadcastReceiver deleteCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("onReceive - ViewDeliveryNoteActivity: Deleted Complete event");

            checkAttachments();
        }
    };

    /**
     * Only RESULT_OK is handled. Cancelled results for any request code, including the camera's
     * 1998, are dropped before reaching the helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3995:
                    Invoice invoice = EditInvoiceActivity.getInvoiceFromIntent(data);
                    // The note counts as partly invoiced when the invoice's per-pay total is below
                    // the note total. For example, 60 against 100 gives Parcial, while 100 against
                    // 100, or a null invoice, gives Facturado.
                    boolean nominal = invoice != null && invoice.getTotalAmountPerPay() < deliveryNote.getTotalAmount();
                    DeliveryNoteStatus newStatus = nominal
                            ? DeliveryNoteStatus.Parcial
                            : DeliveryNoteStatus.Facturado;

                    // The status update starts and the invoice screen opens right away. The update
                    // finishes in the background and rebinds this screen when it succeeds.
                    changeStatus(newStatus);

                    if (invoice != null) {
                        startActivity(ViewInvoiceActivity.buildIntent(this, invoice));
                    }
                    break;
                case 3996:
                    // A successful copy closes this screen instead of coming back to the original.
                    finish();
                    break;
                case 3997:
                    // The edited note from the editor replaces the one shown and is bound right
                    // away. A null result leaves the current note.
                    DeliveryNote updatedNote = CreateEditDeliveryNoteActivity.getDeliveryNoteFromIntent(data);
                    if (updatedNote != null) {
                        this.deliveryNote = updatedNote;
                        bindDeliveryNote();
                    }
                    break;
                case 1998:
                    // The camera can return a null Intent, so one is created to carry the temp
                    // picture path under TEMP_PICTURE_FILE.
                    if (data == null) {
                        data = new Intent();
                    }

                    if (attachmentHelper != null) {
                        data.putExtra("TEMP_PICTURE_FILE", pictureTempFile);
                        attachmentHelper.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

                default:
                    // Every other request code, such as a file pick started by the helper, is
                    // handed to the helper unchanged.
                    if (attachmentHelper != null) {
                        attachmentHelper.onActivityResult(requestCode, resultCode, data);
                    }
            }
        }
    }

    /**
     * Back first closes an open speed dial and only leaves the screen when the dial is already
     * closed.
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
     * Scrolling down (scrollY growing) hides the speed dial. Scrolling up, or no vertical change,
     * shows it again.
     */
    private void updateSpeedDialOnScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) {
            speedDialView.hide();
        } else {
            speedDialView.show();
        }
    }

    /**
     * The order matters: views are bound first, saved state wins over launch extras, and the note
     * must be restored before the helper, toolbar title and speed dial read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_delivery_note);

        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            restoreState(savedInstanceState);
        }

        // The helper is given the note as it was at creation. attach links it to this activity
        // before any photo or file action can use it.
        attachmentHelper = new FileUploadController(deliveryNote);
        attachmentHelper.attach(this, this);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(deliveryNote.getNumber());
        }

        setupSpeedDial();
        setupTransitions();

        // Registered once here and unregistered in onDestroy. Registering them anywhere else would
        // break that pairing.
        registerUploadReceivers();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollListener();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the delete menu, whose item leads to confirmDelete in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the helper and sets it to null, so late callbacks that check attachmentHelper
        // do nothing.
        super.onDestroy();

        if (attachmentHelper != null) {
            attachmentHelper.release();
        }
        attachmentHelper = null;

        unregisterReceiver(uploadCompleteReceiver);
        unregisterReceiver(deleteCompleteReceiver);
    }

    // Handle option menu actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen and the delete item asks for confirmation. In both cases the item
        // is still passed to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.delete_action) {
            confirmDelete();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Dispatch uses the last pendingPermissionAction, not requestCode. Codes: 1 downloadPdf, 2
        // sharePdf, 3 showAttachDialog, 4 takePhoto (camera), 5 pickFile, 6 sendDocument. A new
        // code must be set before its request and added here.
        switch (pendingPermissionAction) {
            // Camera and file-pick results are checked directly against the returned permission
            // arrays rather than through the helper's generic handler.
            case 4:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    takePhoto();
                }
                break;
            case 5:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                    pickFile();
                }
                break;
            default:
                // Codes 1 to 3 and 6 go through the helper's generic result handling, and the action
                // runs only when it reports a grant.
                if (PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults)) {
                    switch (pendingPermissionAction) {
                        case 1:
                            downloadPdf();
                            break;
                        case 2:
                            sharePdf();
                            break;
                        case 3:
                            showAttachDialog();
                            break;
                        case 6:
                            sendDocument();
                            break;
                    }
                }
        }
    }

    /**
     * Rebinding on every resume refreshes the screen from the note in memory after other screens
     * close. The speed-dial hint is shown once, then marked as seen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reloadData();

        if (!HintPreferences.hasViewDeliveryNoteBeenShown(this)) {
            HintDialogs.showHint(this, speedDialView, R.string.Hint_Sabias_que_title, R.string.Hint_Delivery_Notes_view);
            HintPreferences.markViewDeliveryNoteBeenShown(this);
        }
    }

    /**
     * Uses the keys restoreState reads, so a recreated activity gets back the note and any pending
     * photo path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (deliveryNote != null) {
            outState.putSerializable("extra:deliverynote", deliveryNote);
        }

        if (pictureTempFile != null) {
            outState.putString("extra:picturetempfile", pictureTempFile);
        }
    }

    /**
     * The clicked position indexes the same adapter the dialog lists, so the status taken from
     * that item is the one the user chose.
     */
    private void showStatusDialog() {
        final DeliveryNotesStatusAdapter statuses = new DeliveryNotesStatusAdapter(this);

        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeliveryNoteStatus newStatus = statuses.getItem(which).getStatus();
                changeStatus(newStatus);
            }
        };

        DialogUtils.showListDialog(R.string.Albaran_selecciona_estado, true, statuses, this, click);
    }

    /**
     * Needs file permission, using code 6 so it runs again after a grant. Otherwise it opens the
     * send screen for this note.
     */
    private void sendDocument() {
        if (!PermissionHelper.hasFilePermission(getApplicationContext())) {
            pendingPermissionAction = 6;
            PermissionHelper.requestFilePermission(this);
        } else {
            Intent sendDocumentIntent = SendDocumentActivity.createDeliveryNoteIntent(getApplicationContext(), deliveryNote);
            startActivity(sendDocumentIntent);
        }
    }

    /**
     * Stores code 2 and asks for file permission if needed, otherwise downloads the PDF and shares
     * it.
     */
    private void sharePdf() {
        if (!PermissionHelper.hasFilePermission(this)) {
            pendingPermissionAction = 2;
            PermissionHelper.requestFilePermission(this);
            return;
        }
        shareOrDownloadPdf(true);
    }

    /**
     * Same as sharePdf but with code 1, and the file is only downloaded.
     */
    private void downloadPdf() {
        if (!PermissionHelper.hasFilePermission(this)) {
            pendingPermissionAction = 1;
            PermissionHelper.requestFilePermission(this);
            return;
        }

        shareOrDownloadPdf(false);
    }

    /**
     * Opens the editor with request code 3997. The edited note comes back through onActivityResult
     * and replaces the one shown.
     */
    private void editDeliveryNote() {
        Intent intent = CreateEditDeliveryNoteActivity.editIntent(this, deliveryNote);
        startActivityForResult(intent, 3997);
    }

    /**
     * After confirmation it deletes the note. Success shows a toast and closes the screen, and
     * failure shows the exception message.
     */
    private void confirmDelete() {
        String title = getString(R.string.Atencion);
        String message = getString(R.string.Estas_seguro_eliminar_albaran);
        String positiveText = getString(R.string.Aceptar);
        String negativeText = getString(R.string.Cancelar);

        DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setLoading(true);
                DeliveryNoteService.deleteDeliveryNote(deliveryNote, new Callback<Long>() {
                    @Override
                    public void onFailure(Throwable t, ApiError apiError) {
                        setLoading(false);
                        showAlert(getString(R.string.Atencion), t.getMessage());
                    }

                    @Override
                    public void onSuccess(Long a) {
                        setLoading(false);

                        showToast(getString(R.string.Albaran_eliminado_correctamente));
                        finish();
                    }
                });
            }
        };

        DialogUtils.showOptionsDialog(title, message, this, positiveText, onOkClick, negativeText, null);
    }

    /**
     * Fetches the note again by id so the copy editor gets the server's full version. A created
     * copy returns 3996, which closes this screen.
     */
    private void copyDeliveryNote() {
        setLoading(true);
        DeliveryNoteService.getDeliveryNote(deliveryNote.getId(), new Callback<DeliveryNote>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                setLoading(false);

                Logger2.error(t, "Error getting delivery note with id [%d]", deliveryNote.getId());
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(DeliveryNote a) {
                setLoading(false);

                Intent i = CreateEditDeliveryNoteActivity.createCopyIntent(ViewDeliveryNoteActivity.this, a);
                startActivityForResult(i, 3996);
            }
        });
    }

    /**
     * Fetches the note again, then searches entities by the target's NIF and puts the first
     * Customer found as the target, so the invoice is made out to a customer record. The invoice
     * editor opens with request code 3995.
     */
    private void convertToInvoice() {
        setLoading(true);
        DeliveryNoteService.getDeliveryNote(deliveryNote.getId(), new Callback<DeliveryNote>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                setLoading(false);

                Logger2.error(t, "Error getting delivery note with id [%d]", deliveryNote.getId());
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(final DeliveryNote a) {
                // The NIF comes from the note held in the field, not from the fetched one, and a
                // search failure still opens the editor with the fetched note unchanged.
                EntityService.searchEntities(deliveryNote.getTarget().getNif(), new Callback<List<Entity>>() {
                    @Override
                    public void onFailure(Throwable t, ApiError apiError) {
                        ArrayList<DeliveryNote> deliveryNotes = new ArrayList<>();
                        deliveryNotes.add(a);
                        setLoading(false);
                        Intent i = EditInvoiceActivity.newDeliveryNotesIntent(ViewDeliveryNoteActivity.this, deliveryNotes);
                        startActivityForResult(i, 3995);
                    }

                    @Override
                    public void onSuccess(List<Entity> entities) {
                        Entity e = null;
                        if (entities != null && !entities.isEmpty()) {
                            // The first match wins. For example, results [Supplier, Customer A,
                            // Customer B] give Customer A, and results with no Customer keep the
                            // original target.
                            for (Entity i : entities) {
                                if (i.getEntityType() == Entity.TYPE.Customer) {
                                    e = i;
                                    break;
                                }
                            }
                        }

                        if (e != null) {
                            a.setTarget(e);
                        }

                        ArrayList<DeliveryNote> deliveryNotes = new ArrayList<>();
                        deliveryNotes.add(a);
                        setLoading(false);
                        Intent i = EditInvoiceActivity.newDeliveryNotesIntent(ViewDeliveryNoteActivity.this, deliveryNotes);
                        startActivityForResult(i, 3995);
                    }
                });
            }
        });
    }

    /**
     * Needs file permission first (code 3). The list order is fixed: position 0 takes a photo and
     * position 1 picks a file.
     */
    private void showAttachDialog() {
        if (!PermissionHelper.hasFilePermission(this)) {
            pendingPermissionAction = 3;
            PermissionHelper.requestFilePermission(this);
            return;
        }

        String[] items = new String[]{
                getString(R.string.Hacer_foto),
                getString(R.string.Seleccionar_documento)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        DialogInterface.OnClickListener onItemSelected = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickFile();
                        break;
                }
            }
        };

        DialogUtils.showListDialog(R.string.title_attach_document,  true, adapter, this, onItemSelected);
    }

    /**
     * Stores code 5 and asks for file permission if needed. Otherwise the helper starts the file
     * picker, and its result comes back through the default branch of onActivityResult.
     */
    private void pickFile() {
        if (!PermissionHelper.hasFilePermission(this)) {
            pendingPermissionAction = 5;
            PermissionHelper.requestFilePermission(this);
            return;
        }

        if (attachmentHelper != null) {
            attachmentHelper.pickFile();
        }

    }

    /**
     * Finds the list fragment by the same tag showAttachments uses and asks it to load its files
     * again. Other fragment types under that tag are left alone.
     */
    private void refreshAttachmentList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag("FRAGMENT_TAG_VIRTUAL_DISK_ATTACH");
            if (f != null && f instanceof UploadedListFragment) {
                UploadedListFragment attachmentFragment = (UploadedListFragment) f;
                attachmentFragment.loadFiles();
            }
        }
    }

    /**
     * On the first non-empty result it puts a new list fragment, given this note's id, in the
     * frame. Once the card is visible it only refreshes that fragment.
     */
    private void showAttachments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (isAttachmentsHidden()) {
            //replace fragment
            setAttachmentsLoading(true);
            Bundle bundle = new Bundle();
            bundle.putLong("ID_DELIVERY_NOTE", deliveryNote.getId());

            Fragment f = new UploadedListFragment();
            f.setArguments(bundle);

            fragmentManager.beginTransaction().replace(R.id.frameLayoutDV, f, "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH").commit();
        } else {
            //update fragment
            refreshAttachmentList();
        }
    }


    /**
     * Shows or hides the tags title and list together.
     */
    public void setTagsVisible(boolean visible) {
        if (visible) {
            textViewTitleTags.setVisibility(View.VISIBLE);
            recyclerViewTags.setVisibility(View.VISIBLE);
        } else {
            textViewTitleTags.setVisibility(View.GONE);
            recyclerViewTags.setVisibility(View.GONE);
        }
    }

    /**
     * All four culture views always change together, so the titles and values never show apart.
     */
    public void setCultureVisible(boolean visible) {
        if (visible) {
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
     * The first call sets up the flex layout and creates the adapter. Later calls, from later
     * binds, give new tags to the existing adapter instead of replacing it.
     */
    public void showTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.VISUALIZE, this, null));
        } else if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            TagsAdapter adapter = (TagsAdapter) recyclerViewTags.getAdapter();
            adapter.updateTags(tags);
        }
    }

    /**
     * A flexbox layout lets tag chips wrap across lines instead of scrolling in one row.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);

        recyclerViewTags.setLayoutManager(layoutManager);
    }

    public void setLanguageText(String text) {
        textViewLanguageCulture.setText(text);
    }

    public void setFormatText(String text){
        textViewFormatNumericCulture.setText(text);
    }

    /**
     * With no signed-in user it opens the splash screen and finishes, because the line labels come
     * from the user's settings.
     */
    public void setupInvoiceLines(List<com.jalnonix.core.api.models.invoices.Line> lines, MeUser user) {

        if (user == null) {
            Intent intent = IntentFactory.createSplashIntent(this);
            startActivity(intent);

            finish();
            return;
        }
        String vatName = user.getVatName();
        String currencyName = user.getCurrencySymbol();
        // A missing tax name or currency symbol falls back to the defaults below, so the adapter
        // never gets null labels.
        vatName = vatName == null ? "I.V.A." : vatName;
        currencyName = currencyName == null ? "\u20ac" : currencyName;

        // A new adapter and layout manager are set on every bind, replacing the earlier ones.
        InvoiceLineAdapter adapter = new InvoiceLineAdapter(lines, vatName, currencyName, InvoiceLineAdapter.DocumentMode.ViewDocument, null);
        invoiceLinesRecyclerView
                .setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        invoiceLinesRecyclerView.setAdapter(adapter);

        // Disable nested scrolling
        ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
    }

}
