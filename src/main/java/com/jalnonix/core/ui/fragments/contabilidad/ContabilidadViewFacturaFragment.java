/*
 * Shows one invoice's details in a scrolling screen and serves as the view for an
 * InvoiceDetailPresenter, which pushes text, visibility flags, lists and speed-dial actions into
 * it through the InvoiceEditView methods. onCreate builds the presenter, restores saved state and
 * creates the upload controller. onCreateView binds the views, asks the presenter to set up its
 * actions and registers two broadcast receivers that reload the AEAT files, and onResume rebinds
 * the invoice. User actions from the speed dial, the options menu and the AEAT card popup go
 * either to the presenter or to permission-gated helpers, which record a pending code so
 * onRequestPermissionsResult can resume them. Other screens (AEAT tutorial, camera, preview,
 * payments, editors) report back through onActivityResult, keyed by request code.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.InvoiceDetailPresenter;
import ui.DialogUtils;
import app.ui.HintDialogs;
import app.ui.contract.InvoiceEditView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.BienInversionLineaAmortizacionAdapter;
import com.jalnonix.core.adapters.BienInversionPagosAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionLineaAmortizacion;
import com.jalnonix.core.api.models.payment.Payment;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.controls.InvoiceStatus;
import com.jalnonix.core.ui.activities.AeatTutorialActivity;
import com.jalnonix.core.ui.activities.CameraAeatActivity;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.activities.ViewInvoicePaymentsActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import listeners.BienInversionBajaListener;

import callbacks.ResultCallback;

import logging.Logger2;

import model.ImageFile;

import app.support.AlwaysEnabled;
import app.support.FileUploadController;
import app.support.HintPreferences;
import app.support.IntentFactory;
import app.support.PermissionHelper;

/**
 * The fragment acts as the popup listener for the AEAT card menu and as the presenter's view, and
 * clearForm passes it as the listener to BienInversionBajaFragment.
 */
public class ContabilidadViewFacturaFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener, InvoiceEditView, BienInversionBajaListener {

    /**
     * ButterKnife.bind in onCreateView assigns every annotated view below, and each stays null
     * until then. Presenter callbacks that touch these views can only run once the view has been
     * created.
     */
    @BindView(R.id.layout_header)
    ViewGroup headerLayout;
    @BindView(R.id.cardViewFicherosAdjuntos)
    CardView cardViewFicherosAdjuntos;
    @BindView(R.id.ficherosAdjuntosProgressBar)
    ProgressBar ficherosAdjuntosProgressBar;
    @BindView(R.id.numero)
    TextView invoiceNumberTextView;
    @BindView(R.id.nombre_entidad)
    TextView entityNameTextView;
    @BindView(R.id.status)
    InvoiceStatus invoiceStatusView;
    @BindView(R.id.fecha_factura)
    TextView invoiceDateTextView;
    @BindView(R.id.recyclerview_invoice_lines)
    RecyclerView invoiceLinesRecyclerView;

    @BindView(R.id.notas)
    TextView notesTextView;
    @BindView(R.id.tituloIVA)
    TextView tituloIVATextView;
    @BindView(R.id.tituloRE)
    TextView tituloRETextView;
    @BindView(R.id.tituloRetencion)
    TextView retentionTitleTextView;
    @BindView(R.id.total_iva)
    TextView total_iva;
    @BindView(R.id.total_subtotal)
    TextView total_subtotal;
    @BindView(R.id.total_total)
    TextView total_total;
    @BindView(R.id.total_re)
    TextView total_re;
    @BindView(R.id.total_retencion)
    TextView total_retencion;
    @BindView(R.id.aeat_certified_view)
    CardView aeatCertifiedView;
    @BindView(R.id.aeat_badge)
    ImageView aeatBadgeImage;
    @BindView(R.id.aeat_progress_bar)
    ProgressBar aeatProgressBar;
    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;
    @BindView(R.id.overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.linearLayoutInformacionPagos)
    LinearLayout linearLayoutInformacionPagos;
    @BindView(R.id.linearLayoutNotasFactura)
    LinearLayout linearLayoutNotasFactura;
    @BindView(R.id.linearLayoutBaja)
    LinearLayout linearLayoutBaja;
    @BindView(R.id.linearLayoutPorcentajeImputable)
    LinearLayout linearLayoutPorcentajeImputable;
    @BindView(R.id.linearLayoutPorcentajeImputableIVA)
    LinearLayout linearLayoutPorcentajeImputableIVA;
    @BindView(R.id.linearLayoutAmortizacion)
    LinearLayout linearLayoutAmortizacion;
    @BindView(R.id.textNombreRazon)
    TextView textNombreRazon;
    @BindView(R.id.textFechaOperacion)
    TextView textFechaOperacion;
    @BindView(R.id.textViewTitleNumeroFacturaTransmision)
    TextView textViewTitleNumeroFacturaTransmision;
    @BindView(R.id.textViewTitleSerieFacturaTransmision)
    TextView textViewTitleSerieFacturaTransmision;
    @BindView(R.id.textViewNumeroFacturaTransmision)
    TextView textViewNumeroFacturaTransmision;
    @BindView(R.id.textViewSerieFacturaTransmision)
    TextView textViewSerieFacturaTransmision;
    @BindView(R.id.textTipoOperacion)
    TextView textTipoOperacion;
    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.textViewCantidadAmortizarTotal)
    TextView textViewCantidadAmortizarTotal;
    @BindView(R.id.textViewNotasFactura)
    TextView textViewNotasFactura;
    @BindView(R.id.textViewPorcentajeImputable)
    TextView textViewPorcentajeImputable;
    @BindView(R.id.textViewPorcentajeImputableIVA)
    TextView textViewPorcentajeImputableIVA;
    @BindView(R.id.textViewTitleTipoIngreso)
    TextView textViewTitleTipoIngreso;
    @BindView(R.id.textViewTipoIngreso)
    TextView textViewTipoIngreso;
    @BindView(R.id.textViewValorAmortizacion)
    TextView textViewValorAmortizacion;
    @BindView(R.id.textCriterioCaja)
    TextView textCriterioCaja;
    @BindView(R.id.textViewMetodoAmortizacion)
    TextView textViewMetodoAmortizacion;
    @BindView(R.id.textViewTitleDuaH7)
    TextView textViewTitleDuaH7;
    @BindView(R.id.textViewDUAH7)
    TextView textViewDUAH7;
    @BindView(R.id.ll_total_re)
    LinearLayout recargoEquivalenciaLinearLayout;
    @BindView(R.id.textViewTitleInformationPayments)
    TextView textViewTitleInformationPayments;
    @BindView(R.id.recyclerViewPagos)
    RecyclerView recyclerViewPagos;
    @BindView(R.id.textViewNingunPago)
    TextView textViewNingunPago;
    @BindView(R.id.textViewMotivoBaja)
    TextView textViewMotivoBaja;
    @BindView(R.id.textViewTitleCadastralReference)
    TextView textViewTitleCadastralReference;
    @BindView(R.id.textviewCadastralReference)
    TextView textviewCadastralReference;
    @BindView(R.id.textViewTitleCadastralLocation)
    TextView textViewTitleCadastralLocation;
    @BindView(R.id.textviewCadastralLocation)
    TextView textviewCadastralLocation;
    @BindView(R.id.textViewPeriodo)
    TextView textViewPeriodo;
    @BindView(R.id.textViewTitleImputacionIva)
    TextView textViewTitleImputacionIva;
    @BindView(R.id.recyclerViewAmortizacion)
    RecyclerView recyclerViewAmortizacion;
    @BindView(R.id.textViewBienAmortiza)
    TextView textViewBienAmortiza;
    @BindView(R.id.textViewCuotaTeoricaTotal)
    TextView textViewCuotaTeoricaTotal;
    @BindView(R.id.textViewFechaVencimiento)
    TextView textViewFechaVencimiento;
    @BindView(R.id.textViewCodigoPostal)
    TextView textViewCodigoPostal;
    @BindView(R.id.textViewFechaFinAmortizacion)
    TextView textViewFechaFinAmortizacion;
    @BindView(R.id.textViewProvincia)
    TextView textViewProvincia;
    @BindView(R.id.textViewPoblacion)
    TextView textViewPoblacion;
    @BindView(R.id.textViewPais)
    TextView textViewPais;
    @BindView(R.id.textViewDireccion)
    TextView textViewDireccion;
    @BindView(R.id.textViewNIF)
    TextView textViewNIF;
    @BindView(R.id.textViewRetencion)
    TextView textViewRetencion;
    @BindView(R.id.textViewLFormatNumericCultureTitle)
    TextView textViewFormatNumericCultureTitle;
    @BindView(R.id.textViewLFormatNumericCulture)
    TextView textViewFormatNumericCulture;
    @BindView(R.id.textViewLanguageCultureTitle)
    TextView textViewLanguageCultureTitle;
    @BindView(R.id.textViewLanguageCulture)
    TextView textViewLanguageCulture;

    /**
     * The invoice given at creation. Results 1997 and 500 and the saved-state restore replace it.
     * Helpers use it as a fallback when there is no presenter; otherwise they read
     * presenter.getCurrentInvoice().
     */
    private Invoice invoice;
    /**
     * Only newInstanceEditMode sets this flag. ensurePresenter forwards it, and afterwards
     * presenter.isEditMode() decides whether the options menu and the first-run hint appear.
     */
    private boolean editMode;
    /**
     * Built in onCreate with the invoice and attached twice: to context and activity in onCreate,
     * and to this fragment in onCreateView. It picks files, takes pictures, receives results for
     * code 1998 and unknown codes, and is released in onDestroy.
     */
    private FileUploadController fileUploadController;
    /**
     * Remembers which action asked for a permission, so onRequestPermissionsResult can resume it:
     * 1 download, 2 share, 3 attach, 4 photo capture, 5 send, 6 AEAT file download. -1 and any other value
     * resume nothing.
     */
    private int pendingPermissionRequest = -1;
    /**
     * The path returned by takePicture in showEmptyState. It is added to the 1998 result and kept
     * in saved state, so a recreated fragment can still pass it on.
     */
    private String pictureTempPath;
    /**
     * Created once by ensurePresenter and handed this fragment as its view. Every call site checks
     * it for null except restoreFromBundle.
     */
    private InvoiceDetailPresenter presenter;
    /**
     * Holds the copy editor created in setInvoice; that editor has this fragment as its target
     * with code 500.
     */
    EditInvoiceFragment editInvoiceFragment;

    /**
     * Each upload-completed broadcast makes the presenter reload the AEAT file list. Nothing
     * happens when there is no presenter yet.
     */
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive - ContabilidadViewFacturaFragment: Received UploadComplete event");
            if (presenter != null) {
                presenter.loadAeatFiles();
            }
        }
    };

    /**
     * Deletions trigger the same reload, so the AEAT list reflects removed files as well as new
     * ones.
     */
    private BroadcastReceiver deleteCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive - ContabilidadViewFacturaFragment: Deleted Complete event");
            if (presenter != null) {
                presenter.loadAeatFiles();
            }
        }
    };

    /**
     * Builds the item with actionId and labelId as the builder's two arguments, and uses the
     * string resource named by iconId as its label. The image is tinted white. setTime calls this
     * with its arguments in the same order.
     */
    private void addSpeedDialAction(int actionId, int labelId, int iconId) {
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(actionId, labelId)
                        .setLabel(getString(iconId))
                        .setFabImageTintColor(ContextCompat.getColor(getContext(), R.color.white))
                        .create());
    }

    /**
     * The matching unregister calls are in onDestroy.
     */
    private void registerUploadReceivers() {
        getContext().registerReceiver(uploadCompleteReceiver,
                new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        getContext().registerReceiver(deleteCompleteReceiver,
                new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * Reached only once storage permission is held: either from hideKeyboard directly or from the
     * permission result for pending code 6.
     */
    private void downloadAeatFile() {
        if (presenter != null) {
            presenter.downloadAeatFile();
        }
    }

    /**
     * A GONE card is taken to mean the attachment list has not been inserted. setTimestamp uses
     * this to choose between inserting UploadedListFragment and reloading it.
     */
    private boolean isAttachmentsHidden() {
        return cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * Called only through finishEditing, which posts it to the scroll view.
     */
    private void scrollToBottom() {
        nestedScrollView.fullScroll(130);
    }

    /**
     * setDiscount(true) installs this click handler and setDiscount(false) removes it. It asks the
     * presenter for the approved AEAT file.
     */
    private void onAeatCertifiedClick(View view) {
        if (presenter != null) {
            presenter.loadAeatApprovedFile();
        }
    }

    /**
     * Maps the chosen action id to its work. Send, share, attach and download go through local
     * helpers that first check storage permission. The six other ids call the presenter directly
     * and do nothing without one. Unknown ids are ignored.
     */
    private boolean onSpeedDialAction(SpeedDialActionItem actionItem) {
        switch (actionItem.getId()) {
            case R.id.edit_button:
                if (presenter != null) {
                    presenter.loadEntityDiscount();
                }
                break;
            case R.id.send_document_button:
                this.sendDocument();
                break;
            case R.id.status_button:
                if (presenter != null) {
                    presenter.openPayments();
                }
                break;
            case R.id.share_pdf_button:
                this.shareDocument();
                break;
            case R.id.attach_document_button:
                this.attachDocument();
                break;
            case R.id.create_by_copy_button:
                if (presenter != null) {
                    presenter.editInvoice();
                }
                break;
            case R.id.aeat_camera_button:
                if (presenter != null) {
                    presenter.checkOverwriteAeatDocument();
                }
                break;
            case R.id.rectify_invoice:
                if (presenter != null) {
                    presenter.rectifyInvoice();
                }
                break;
            case R.id.download_item:
                this.downloadDocument();
                break;
            case R.id.stop_undo_investement_good:
                if (presenter != null) {
                    presenter.confirmUndoStop();
                }
                break;
            default:
                break;
        }

        // Returning false lets the speed dial close once an action is chosen, instead of keeping
        // it open.
        return false;
    }

    /**
     * Any downward move hides the dial, and anything else shows it, including an unchanged
     * position. Example: scrollY 140 after 100 hides it, while 100 after 140 shows it. showError
     * installs this handler.
     */
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) { // Scroll down
            speedDialView.hide();
        } else { // Scroll up
            speedDialView.show();
        }
    }

    /**
     * Reads the keys that onSaveInstanceState writes. A null or empty bundle, as on a first
     * launch, leaves the fields set by newInstance as they are. It must run after ensurePresenter,
     * because the invoice key is handed straight to presenter.setInvoice.
     */
    private void restoreFromBundle(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        if (bundle.containsKey("param:invoice")) {
            invoice = (Invoice) bundle.getSerializable("param:invoice");
            presenter.setInvoice(invoice);
        }
        if (bundle.containsKey("param:aeatfile")) {
            if (presenter != null) {
                presenter.setAeatFile((VirtualDiskFile) bundle.getSerializable("param:aeatfile"));
            }
        }

        // The picture path is restored here during onCreate. onViewStateRestored reads the same
        // key again only if this left it null.
        if (bundle.containsKey("param:picturetempfile")) {
            this.pictureTempPath = bundle.getString("param:picturetempfile");
        }
    }

    /**
     * The invoice goes into a plain field, not into the fragment arguments, so the framework does
     * not keep it when it recreates the fragment. After recreation it comes back only through the
     * saved state that restoreFromBundle reads.
     */
    public static ContabilidadViewFacturaFragment newInstance(Invoice invoice) {
        ContabilidadViewFacturaFragment newInstance = new ContabilidadViewFacturaFragment();
        newInstance.invoice = invoice;
        return newInstance;
    }

    /**
     * Same as newInstance but also sets editMode, which ensurePresenter passes on. Like the
     * invoice, the flag is a plain field rather than an argument.
     */
    public static ContabilidadViewFacturaFragment newInstanceEditMode(Invoice invoice) {
        ContabilidadViewFacturaFragment newInstance = new ContabilidadViewFacturaFragment();
        newInstance.invoice = invoice;
        newInstance.editMode = true;
        return newInstance;
    }

    /**
     * Looks up the attachment list by the same tag setTimestamp used to insert it. If nothing with
     * that tag exists, or it is not an UploadedListFragment, no reload happens.
     */
    private void refreshAttachedFiles() {
        FragmentManager fragmentManager = getChildFragmentManager();

        if (fragmentManager != null) {
            Fragment result = fragmentManager.findFragmentByTag("FRAGMENT_TAG_VIRTUAL_DISK_ATTACH");

            if (result != null && result instanceof UploadedListFragment) {
                ((UploadedListFragment) result).loadFiles();
            }
        }
    }

    /**
     * Without storage permission this records pending code 3 and asks for it. On a grant,
     * onRequestPermissionsResult calls this method again, which then takes the granted branch. A
     * denial leaves the attach undone with no message.
     */
    private void attachDocument() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            pendingPermissionRequest = 3;
            PermissionHelper.requestStoragePermission(ContabilidadViewFacturaFragment.this);
        } else {
            if (presenter != null) {
                presenter.showAttachDialog();
            }
        }
    }

    /**
     * Same permission pattern with pending code 1. Once permission is held, the presenter
     * downloads the PDF.
     */
    private void downloadDocument() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            pendingPermissionRequest = 1;
            PermissionHelper.requestStoragePermission(ContabilidadViewFacturaFragment.this);
        } else {
            if (presenter != null) {
                presenter.downloadPdf();
            }
        }
    }

    /**
     * Pending code 5. Once permission is held, it starts SendDocumentActivity itself with the
     * presenter's current invoice, or with the field when there is no presenter.
     */
    private void sendDocument() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            pendingPermissionRequest = 5;
            PermissionHelper.requestStoragePermission(ContabilidadViewFacturaFragment.this);
        } else {
            startActivity(
                    SendDocumentActivity.createInvoiceIntent(getContext(), presenter != null ? presenter.getCurrentInvoice() : invoice));
        }
    }

    /**
     * Same permission pattern with pending code 2. Once permission is held, the presenter shares
     * the PDF.
     */
    private void shareDocument() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            pendingPermissionRequest = 2;
            PermissionHelper.requestStoragePermission(ContabilidadViewFacturaFragment.this);
        } else {
            if (presenter != null) {
                presenter.sharePdf();
            }
        }
    }

    /**
     * Gives the tags recycler a flexbox layout instead of a linear list. It is called only from
     * setTags, before the first adapter is set.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(0);

        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * The card and its progress bar always end in opposite states: true shows the card and hides
     * the bar, false does the reverse.
     */
    private void setAttachmentsVisible(boolean visible) {
        cardViewFicherosAdjuntos.setVisibility(visible ? View.VISIBLE : View.GONE);
        ficherosAdjuntosProgressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs from onCreateView after binding, so any speed-dial callbacks the presenter triggers
     * during setup find speedDialView bound.
     */
    private void initActions() {
        if (presenter != null) {
            presenter.setupActions();
        }
    }

    /**
     * Creates the presenter only once, and later calls return at once. A missing invoice, or one
     * whose id is 0, is not passed on, leaving the presenter without an invoice until
     * restoreFromBundle supplies one. The edit flag is forwarded in every case.
     */
    private void ensurePresenter() {
        if (presenter == null) {
            presenter = new InvoiceDetailPresenter();
            presenter.setView(this);

            if (invoice != null && invoice.getId() != 0) {
                presenter.setInvoice(invoice);
            }

            presenter.setEditMode(editMode);
        }
    }

    @Override
    public void setCustomerName(String customerName) {
        this.invoiceNumberTextView.setText(customerName);
    }

    @Override
    public void setTaxId(String taxId) {
        textFechaOperacion.setText(taxId);
    }

    /**
     * Gives the header views fixed transition names, which shared-element transitions use to match
     * views across screens. The names are set only while AlwaysEnabled.isEnabled() returns true.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (AlwaysEnabled.isEnabled()) {
            ViewCompat.setTransitionName(headerLayout, "TRANSITION_PARAM_CONTAINER");
            ViewCompat.setTransitionName(invoiceNumberTextView, "TRANSITION_PARAM_NUMBER");
            ViewCompat.setTransitionName(invoiceStatusView, "TRANSITION_PARAM_STATUS");
            ViewCompat.setTransitionName(invoiceDateTextView, "TRANSITION_PARAM_DATE");
            ViewCompat.setTransitionName(entityNameTextView, "TRANSITION_PARAM_CLIENT");
            ViewCompat.setTransitionName(aeatBadgeImage, "TRANSITION_PARAM_AEAT");
        }
    }

    @Override
    public void setAddress(String address) {
        textViewBienAmortiza.setText(address);
    }

    /**
     * The DUA title and its value always change visibility together, so neither appears alone.
     */
    @Override
    public void setTaxIncluded(boolean isTaxIncluded) {
        if (isTaxIncluded) {
            textViewTitleDuaH7.setVisibility(View.VISIBLE);
            textViewDUAH7.setVisibility(View.VISIBLE);
        } else {
            textViewTitleDuaH7.setVisibility(View.GONE);
            textViewDUAH7.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSerie(String serie) {
        textViewSerieFacturaTransmision.setText(serie);
    }

    /**
     * Only the first item whose id matches is replaced. The replacement goes back at the same
     * index, so the order of the actions stays. With no match, nothing is removed or added. The
     * builder takes addIconId as its second argument and newLabelId as the label resource.
     */
    @Override
    public void replaceSpeedDialAction(int actionId, int addIconId, int newLabelId) {
        // Encontrar el índice de la acción que se debe reemplazar
        int actionIndex = -1;
        for (int index = 0; index < speedDialView.getActionItems().size(); index++) {
            if (speedDialView.getActionItems().get(index).getId() == actionId) {
                actionIndex = index;
                break;
            }
        }

        if (actionIndex != -1) {
            speedDialView.removeActionItem(actionIndex);

            // Agregar la acción de reemplazo en la misma posición
            SpeedDialActionItem replacementActionItem = new SpeedDialActionItem.Builder(actionId, addIconId)
                    .setLabel(newLabelId)
                    .setFabImageTintColor(ContextCompat.getColor(getContext(), R.color.white))
                    .create();

            speedDialView.addActionItem(replacementActionItem, actionIndex);
        }
    }

    /**
     * Only RESULT_OK is handled. Any other result is dropped here and never reaches
     * fileUploadController. Codes 1994 to 1996 form the AEAT capture chain: showPicker starts the
     * tutorial with 1994, and its success opens the camera with 1995. A captured image then opens
     * the preview with 1996, and its success saves the invoice through the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1994:
                    Intent intent = new Intent(getActivity(), CameraAeatActivity.class);
                    startActivityForResult(intent, 1995);
                    break;
                case 1995:
                    ImageFile imageFile = CameraAeatActivity.getImageFromIntent(data);

                    // A camera result with no readable image ends the chain without opening the
                    // preview.
                    if (imageFile != null) {
                        startActivityForResult(
                                IntentFactory.createInvoicePreviewIntent(getContext(), imageFile,
                                        presenter != null ? presenter.getCurrentInvoice() : invoice), 1996);
                    }
                    break;
                case 1996:
                    if (presenter != null) {
                        presenter.saveInvoice();
                    }
                    break;
                // 1997 comes back from ViewInvoicePaymentsActivity, which loadInvoice starts
                // outside MainActivity. A returned invoice replaces the field and is bound to the
                // view at once.
                case 1997:
                    Invoice returnedInvoice = ViewInvoicePaymentsActivity.getInvoice(data);
                    if (returnedInvoice != null) {
                        this.invoice = returnedInvoice;
                        if (presenter != null) {
                            presenter.setInvoice(invoice);
                            presenter.bindInvoice();
                        }
                    }
                    break;
                // Adds the stored picture path under TEMP_PICTURE_FILE before the controller sees
                // the result. An empty intent is created when the result carried none, so the path
                // can still be attached.
                case 1998:
                    if (fileUploadController != null) {
                        if (data == null) {
                            data = new Intent();
                        }

                        data.putExtra("TEMP_PICTURE_FILE", this.pictureTempPath);
                        fileUploadController.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                // 500 is the code setInvoice gives the copy editor as its target. Only a result
                // carrying an invoice replaces the field. Unlike 1997 it is not rebound here; the
                // next onResume calls bindInvoice.
                case 500:
                    if ((data != null) && (data.getSerializableExtra("EditInvoiceController#Invoice") != null)) {
                        this.invoice = (Invoice) data.getSerializableExtra("EditInvoiceController#Invoice");
                        if (presenter != null) {
                            presenter.setInvoice(invoice);
                        }
                    }
                    break;
                // Any other request code goes unchanged to the upload controller.
                default:
                    if (fileUploadController != null) {
                        fileUploadController.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    public void setRetentionEnabled(boolean isEnabled) {
        this.linearLayoutPorcentajeImputable.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Inside MainActivity the payments screen is pushed onto the back stack as a fragment and
     * reports back through the listener. In any other activity it is started with code 1997, so
     * the updated invoice arrives in onActivityResult instead. Without an activity, only an error
     * toast is shown.
     */
    @Override
    public void loadInvoice(final Invoice item, final ResultCallback<Invoice> listener) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            showToast(getString(R.string.error_navigation_next_screen));
            return;
        }

        if (activity instanceof MainActivity) {
            ContabilidadViewPaymentsFragment contabilidadViewPaymentsFragment = new ContabilidadViewPaymentsFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("PARAM_INVOICE", item);
            contabilidadViewPaymentsFragment.setResultListener(listener);
            contabilidadViewPaymentsFragment.setArguments(arguments);
            DrawerBaseActivity drawerActivity = (DrawerBaseActivity) activity;
            drawerActivity.replaceWithBackStack(contabilidadViewPaymentsFragment, "FRAGMENT_VIEW_INVOICE_PAYMENTS");
        } else {
            startActivityForResult(ViewInvoicePaymentsActivity.buildIntent(activity, item), 1997);
        }
    }

    /**
     * true shows the message view and hides the payment list, and false does the reverse, so
     * exactly one of the two is visible.
     */
    @Override
    public void setPaid(boolean paid) {
        if (paid) {

            textViewNingunPago.setVisibility(View.VISIBLE);
            recyclerViewPagos.setVisibility(View.GONE);
        } else {
            textViewNingunPago.setVisibility(View.GONE);
            recyclerViewPagos.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            textViewTitleCadastralReference.setVisibility(View.VISIBLE);
            textviewCadastralReference.setVisibility(View.VISIBLE);
        } else {
            textViewTitleCadastralReference.setVisibility(View.GONE);
            textviewCadastralReference.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPhone(String phone) {
        textViewCantidadAmortizarTotal.setText(phone);
    }

    @Override
    public void setEmail(String email) {
        textViewTipoIngreso.setText(email);
    }

    /**
     * Each string in values becomes one plain row of a list dialog shown on the current activity,
     * and listener receives the choice.
     */
    @Override
    public void showChoices(int theme, boolean cancelable, DialogInterface.OnClickListener listener, String[] values) {
        DialogUtils.showListDialog(theme, cancelable, new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, values), getActivity(), listener);
    }

    @Override
    public void setEditable(boolean editable) {
        linearLayoutInformacionPagos.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * The wildcard list is cast to List<Line> for the adapter; the cast is unchecked. Every call
     * makes a new adapter and layout manager. Nested scrolling is turned off so the lines scroll
     * with the outer NestedScrollView rather than on their own.
     */
    @Override
    public void setLines(List<? extends Line> lines, String taxLabel, String currencySymbol, InvoiceLineAdapter.DocumentMode documentMode) {
        InvoiceLineAdapter adapter = new InvoiceLineAdapter((List<Line>) lines, taxLabel, currencySymbol, documentMode, null);

        invoiceLinesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        invoiceLinesRecyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
    }

    @Override
    public void setCurrency(String currency) {
        this.textNombreRazon.setText(currency);
    }

    /**
     * Order matters here. The presenter must exist before restoreFromBundle hands it the saved
     * invoice. The upload controller is built after the restore so that, on recreation, it
     * receives the restored invoice instead of an empty field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ensurePresenter();
        restoreFromBundle(savedInstanceState);

        this.fileUploadController = new FileUploadController(invoice);
        this.fileUploadController.attach(getContext(), getActivity());
    }

    @Override
    public void setDraft(boolean isDraft) {
        this.recargoEquivalenciaLinearLayout.setVisibility(isDraft ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNotes(String notes) {
        this.textViewFechaFinAmortizacion.setText(notes);
    }

    @Override
    public void setReference(String reference) {
        this.textViewPeriodo.setText(reference);
    }

    @Override
    public void setDueDate(String dueDateMessage) {
        this.textViewCuotaTeoricaTotal.setText(dueDateMessage);
    }

    /**
     * Hides both the card and its progress bar, a state setAttachmentsVisible never produces. The
     * next setTimestamp then sees the card GONE and inserts a fresh list.
     */
    @Override
    public void showDatePicker() {
        ficherosAdjuntosProgressBar.setVisibility(View.GONE);
        cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    @Override
    public void setPaymentMethod(String paymentMethod) {
        textviewCadastralReference.setText(paymentMethod);
    }

    /**
     * Downloads the AEAT file, first requesting storage permission with code 6 where it is not
     * granted. A grant leads to the download; a denial hides aeatProgressBar.
     */
    @Override
    public void hideKeyboard() {
        if (PermissionHelper.hasStoragePermission(getContext())) {
            downloadAeatFile();
            return;
        }
        pendingPermissionRequest = 6;
        PermissionHelper.requestStoragePermission(ContabilidadViewFacturaFragment.this);
    }

    /**
     * Opens the withdrawal screen for the current invoice, or for the field when there is no
     * presenter, and passes this fragment as its listener.
     */
    @Override
    public void clearForm() {
        addFragmentInMain(BienInversionBajaFragment.newInstance(this, presenter != null ? presenter.getCurrentInvoice() : invoice), "FRAGMENT_TAG_BAJA_BIEN_INVERSION");
    }

    /**
     * The investment good was withdrawn, so the invoice is loaded again to show its new state.
     */
    @Override
    public void onDismissed() {
        if (presenter != null) {
            presenter.reloadInvoice();
        }
    }

    /**
     * The withdrawal was accepted for a later date; the invoice is loaded again to show it.
     */
    @Override
    public void onEmpty() {
        if (presenter != null) {
            presenter.reloadInvoice();
        }
    }

    /**
     * Adds nothing in edit mode. Otherwise it inflates the delete menu and enables the up arrow.
     * The presenter is asked to show the invoice number only when the activity has a support
     * action bar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (presenter != null && presenter.isEditMode()) {
            return;
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.getMenuInflater().inflate(R.menu.delete, menu);

            ActionBar supportActionBar = activity.getSupportActionBar();

            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(0);
                supportActionBar.setDisplayHomeAsUpEnabled(true);

                if (presenter != null) {
                    presenter.showInvoiceNumber();
                }
            }
        }
    }

    @Override
    public void setRecurring(boolean visible) {
        if (visible) {
            textViewTitleNumeroFacturaTransmision.setVisibility(View.VISIBLE);
            textViewNumeroFacturaTransmision.setVisibility(View.VISIBLE);
        } else {
            textViewTitleNumeroFacturaTransmision.setVisibility(View.GONE);
            textViewNumeroFacturaTransmision.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attach needs the controller built in onCreate. The receivers are registered
        // again on every view creation.
        View view = inflater.inflate(R.layout.fragment_view_invoice, container, false);

        ButterKnife.bind(this, view);

        this.fileUploadController.attach(this, getActivity());
        initActions();

        registerUploadReceivers();
        return view;
    }

    /**
     * Detaches the presenter, releases the controller and unregisters both receivers.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and the catch absorbs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }

        if (this.fileUploadController != null) {
            this.fileUploadController.release();
        }

        try {
            getContext().unregisterReceiver(uploadCompleteReceiver);
            getContext().unregisterReceiver(deleteCompleteReceiver);
        } catch (IllegalArgumentException exception) {
            //Receiver not registered
        }
    }

    /**
     * Shows the AEAT card menu in a popup anchored to the clicked view; onMenuItemClick in this
     * fragment receives the choices.
     */
    @OnClick
    public void OpenAeatCardSubmenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);

        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.delete_card_aeat, popup.getMenu());
        popup.show();
    }

    @Override
    public void setTitle(String title) {
        this.total_re.setText(title);
    }

    @Override
    public void setSigned(boolean signed) {
        this.linearLayoutPorcentajeImputableIVA.setVisibility(signed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCategory(String category) {
        this.total_subtotal.setText(category);
    }

    /**
     * Showing the card also installs the handler that loads the approved AEAT file. Hiding it
     * clears the handler first, so a hidden card keeps no listener. setCollapsed changes only
     * visibility and leaves any listener in place.
     */
    @Override
    public void setDiscount(boolean discountEnabled) {
        if (discountEnabled) {
            aeatCertifiedView.setVisibility(View.VISIBLE);
            aeatCertifiedView.setOnClickListener(this::onAeatCertifiedClick);
        } else {
            aeatCertifiedView.setOnClickListener(null);
            aeatCertifiedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDescription(String description) {
        tituloRETextView.setText(description);
    }

    /**
     * Opens the camera directly with 1995, skipping the tutorial step that showPicker runs first.
     * The result continues the same chain in onActivityResult.
     */
    @Override
    public void showSaved() {
        Intent intent = new Intent(getActivity(), CameraAeatActivity.class);
        startActivityForResult(intent, 1995);
    }

    /**
     * Forwards to showDialog with no negative listener, so the negative button only dismisses the
     * dialog.
     */
    @Override
    public void showTwoButtonDialog(String dialogTitle, String message, String positiveButtonLabel, DialogInterface.OnClickListener positiveListener, String negativeButtonLabel) {
        showDialog(dialogTitle, message, positiveButtonLabel, positiveListener, negativeButtonLabel, null);
    }

    @Override
    public void setExempt(boolean exempt) {

        if (exempt) {
            textViewTitleCadastralLocation.setVisibility(View.VISIBLE);
            textviewCadastralLocation.setVisibility(View.VISIBLE);
        } else {
            textViewTitleCadastralLocation.setVisibility(View.GONE);
            textviewCadastralLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnit(String unit) {
        textTipoOperacion.setText(unit);
    }

    @Override
    public void setLabel(String label) {
        total_retencion.setText(label);
    }

    /**
     * The delete item is reported as handled even when there is no presenter to delete the
     * invoice. All other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_action:

                if (presenter != null) {
                    presenter.deleteInvoice();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        aeatCertifiedView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
    }

    /**
     * Setup runs only while the recycler has no adapter, so the layout manager, adapter and
     * divider are created once. Every call, the first included, then hands the list to setItems.
     * Example: two calls leave one adapter and one divider, showing the second list.
     */
    @Override
    public void setAmortizations(List<BienInversionLineaAmortizacion> amortizations, JalnonixApplication context, double taxScaleAverage) {

        if(recyclerViewAmortizacion.getAdapter() == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
            recyclerViewAmortizacion.setLayoutManager(layoutManager);

            BienInversionLineaAmortizacionAdapter bienInversionLineaAmortizacionAdapter = new BienInversionLineaAmortizacionAdapter(context);

            recyclerViewAmortizacion.setAdapter(bienInversionLineaAmortizacionAdapter);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
            dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_recyclerview_divider, null));
            recyclerViewAmortizacion.addItemDecoration(dividerItemDecoration);
        }

        ((BienInversionLineaAmortizacionAdapter) recyclerViewAmortizacion.getAdapter()).setItems(amortizations);
    }

    @Override
    public void setFooter(String footer) {
        retentionTitleTextView.setText(footer);
    }

    /**
     * First step of the AEAT capture chain. Request code 1994 makes a successful result open the
     * camera in onActivityResult.
     */
    @Override
    public void showPicker() {
        Intent intent = new Intent(getActivity(), AeatTutorialActivity.class);
        startActivityForResult(intent, 1994);

    }

    @Override
    public void setHeader(String header) {
        textViewNotasFactura.setText(header);
    }

    @Override
    public void setSubject(String subject) {
        textViewNingunPago.setText(subject);
    }

    @Override
    public void setCode(String code) {
        this.textviewCadastralLocation.setText(code);
    }

    @Override
    public void setColor(String color) {
        textViewValorAmortizacion.setText(color);
    }

    @Override
    public void setActive(boolean active) {
        linearLayoutNotasFactura.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * pendingPermissionRequest, not requestCode, decides what to resume; requestCode only goes to
     * PermissionHelper to check the grant. On a grant, the same entry method is called again and
     * now takes its granted branch. Code 4 resumes through presenter.openPhotoCapture rather than
     * showEmptyState. The pending value is not cleared afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionHelper.isPermissionGranted(getActivity(), requestCode, permissions, grantResults)) {
            switch (pendingPermissionRequest) {
                case 1:
                    downloadDocument();
                    break;
                case 2:
                    shareDocument();
                    break;
                case 3:
                    attachDocument();
                    break;
                case 4:
                    if (presenter != null) {
                        presenter.openPhotoCapture();
                    }
                    break;
                case 5:
                    sendDocument();
                    break;
                case 6:
                    downloadAeatFile();
                    break;
                default:
                    break;
            }
        } else if (pendingPermissionRequest == 6) {
            aeatProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStatus(String status) {
        textViewPoblacion.setText(status);
    }

    @Override
    public void setMandatory(boolean mandatory) {

        if (mandatory) {
            textViewTitleTags.setVisibility(View.VISIBLE);
            recyclerViewTags.setVisibility(View.VISIBLE);
        } else {
            textViewTitleTags.setVisibility(View.GONE);
            recyclerViewTags.setVisibility(View.GONE);
        }
    }


    /**
     * Rebinds the invoice on every resume, which also shows invoices taken from results such as
     * 500. The hint appears at most once and only outside edit mode. The shown flag is written
     * only when the hint actually appears, so opening in edit mode leaves it pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.bindInvoice();
            presenter.setContext(getContext());
        }

        actionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));

        FragmentActivity a = getActivity();

        if (a != null) {
            if (!HintPreferences.hasViewInvoiceBeenShown(a)) {

                if (presenter != null && !presenter.isEditMode()) {
                    HintDialogs.showHint(a, speedDialView, R.string.Hint_Sabias_que_title, R.string.Hint_Invoices_view);

                    HintPreferences.markViewInvoiceBeenShown(a);
                }

            }
        }
    }

    @Override
    public void setValue(String value) {
        textViewNumeroFacturaTransmision.setText(value);
    }

    /**
     * The picture path is stored under "param:picturetempfile", the key that onViewStateRestored and
     * restoreFromBundle read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The presenter writes its own state first. The current invoice then goes under the key
        // that restoreFromBundle reads in onCreate.
        if (outState != null) {
            if (presenter != null) {
                presenter.saveState(outState);
                outState.putSerializable("param:invoice", presenter.getCurrentInvoice());
            }

            if (pictureTempPath != null) {
                outState.putString("param:picturetempfile", pictureTempPath);
            }
        }
    }

    @Override
    public void setIcon(String icon) {
        textViewNIF.setText(icon);

    }

    @Override
    public void bindInvoice(Invoice invoice) {
        invoiceStatusView.setInvoice(invoice);
    }

    /**
     * The numeric-format and language titles and values are always shown or hidden as a group of
     * four.
     */
    @Override
    public void setVisibleFlag(boolean visible) {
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
     * Only a call made while the recycler has no adapter builds the flexbox layout and an adapter
     * over this tags list. Once an adapter is set, later calls change nothing.
     */
    @Override
    public void setTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();

            TagsAdapter adapter = new TagsAdapter(tags, TagsAdapter.TagViewType.VISUALIZE, context, null);

            recyclerViewTags.setAdapter(adapter);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.linearLayoutBaja.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNumber(String number) {
        textViewProvincia.setText(number);
    }

    @Override
    public void setSeriesName(String seriesName) {
        textViewLanguageCulture.setText(seriesName);
    }

    @Override
    public void setUnitPrice(String unitPrice) {
        total_iva.setText(unitPrice);
    }

    @Override
    public void setQuantity(String quantity) {
        textViewTitleInformationPayments.setText(quantity);
    }

    /**
     * Runs after onCreate, so restoreFromBundle has normally set the picture path already, and it
     * is read here only when still null. The presenter gets back the state it wrote in saveState.
     */
    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);

        if (savedState != null) {
            if (presenter != null) {
                presenter.restoreState(savedState);
            }

            if (pictureTempPath == null && savedState.containsKey("param:picturetempfile")) {
                pictureTempPath = savedState.getString("param:picturetempfile");
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            textViewTitleSerieFacturaTransmision.setVisibility(View.VISIBLE);
            textViewSerieFacturaTransmision.setVisibility(View.VISIBLE);
        } else {
            textViewTitleSerieFacturaTransmision.setVisibility(View.GONE);
            textViewSerieFacturaTransmision.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCustomer(String customer) {
        textViewFechaVencimiento.setText(customer);
    }

    @Override
    public void setTotal(String total) {
        textViewCodigoPostal.setText(total);
    }

    /**
     * Connects the speed dial to its overlay layout and sends every selected action to
     * onSpeedDialAction.
     */
    @Override
    public void showLoading() {
        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        speedDialView.setOnActionSelectedListener(actionItem -> onSpeedDialAction(actionItem));
    }

    @Override
    public void setNote(String note) {
        this.textViewDUAH7.setText(note);
    }

    @Override
    public void toggleInvestmentGoodFinished() {
        if (presenter != null) {
            presenter.toggleInvestmentGoodFinished();
        }
    }

    @Override
    public void setName(String name) {
        entityNameTextView.setText(name);
    }

    /**
     * Two-listener dialog on the current activity. showTwoButtonDialog uses it with a null
     * negative listener.
     */
    public void showDialog(String dialogTitle, String dialogMessage, String positiveButtonLabel, DialogInterface.OnClickListener positiveListener, String negativeButtonLabel, DialogInterface.OnClickListener negativeListener) {
        DialogUtils.showAlertDialog(getActivity(), dialogTitle, dialogMessage, positiveButtonLabel, positiveListener, negativeButtonLabel, negativeListener);
    }

    @Override
    public void setEmailSubject(String subject) {
        textViewMotivoBaja.setText(subject);
    }

    @Override
    public void setDate(String issueDate) {
        if (actionBar != null) {
            actionBar.setTitle(issueDate);
        }
    }

    @Override
    public void setAutoSave(boolean autoSaveEnabled) {
        linearLayoutAmortizacion.setVisibility(autoSaveEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRequired(boolean visible) {
        aeatProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * In a DrawerBaseActivity the editor fragment replaces this one on the back stack. In any
     * other activity, EditInvoiceActivity starts with the copy intent and flag false. With no
     * activity, nothing happens.
     */
    @Override
    public void openInvoice(Invoice invoice, EditInvoiceFragment.InvoiceListener invoiceListener) {
        EditInvoiceFragment editInvoiceFragment = EditInvoiceFragment.newEditInstance(invoice, invoiceListener);
        FragmentActivity activity = getActivity();

        if (activity instanceof DrawerBaseActivity) {
            DrawerBaseActivity drawerBaseActivity = (DrawerBaseActivity) activity;
            drawerBaseActivity.replaceWithBackStack(editInvoiceFragment, "FRAGMENT_EDIT_INVOICE");
        } else if (activity != null) {
            startActivity(EditInvoiceActivity.newCopyIntent(activity, invoice, false));
        }
    }

    /**
     * The editor fragment receives invoice.clone() and this fragment as its target with code 500,
     * the code onActivityResult uses to read the edited invoice back. Outside a
     * DrawerBaseActivity, the copy intent gets the invoice itself and flag true.
     */
    @Override
    public void setInvoice(EditInvoiceFragment.InvoiceListener invoiceListener, Invoice invoice) {

        this.editInvoiceFragment = EditInvoiceFragment.newCopyInstance(invoice.clone(), invoiceListener);
        this.editInvoiceFragment.setTargetFragment(this, 500);

        FragmentActivity activity = getActivity();

        if (activity instanceof DrawerBaseActivity) {
            DrawerBaseActivity drawerBaseActivity = (DrawerBaseActivity) activity;
            drawerBaseActivity.replaceWithBackStack(this.editInvoiceFragment, "FRAGMENT_EDIT_INVOICE");
        } else if (activity != null) {
            startActivity(EditInvoiceActivity.newCopyIntent(activity, invoice, true));
        }
    }

    /**
     * The scroll is posted instead of run at once, so it happens after the view has handled the
     * work already queued and can reach the real bottom.
     */
    @Override
    public void finishEditing() {
        nestedScrollView.post(this::scrollToBottom);
    }

    /**
     * Opens the upload controller's file picker; nothing happens when the controller is missing.
     */
    @Override
    public void showTotals() {
        if (fileUploadController != null) {
            fileUploadController.pickFile();
        }
    }

    @Override
    public void setTaxRate(String taxRate) {
        this.textViewPorcentajeImputable.setText(taxRate);
    }

    /**
     * Handles the AEAT card popup. The delete item asks the presenter to confirm removing the
     * document and is consumed even without a presenter. Any other item returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_documents_action: {
                if (presenter != null) {
                    presenter.confirmRemoveAeatDocument();
                }

                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Routes the rectifying editor like openInvoice: on the back stack inside a
     * DrawerBaseActivity, otherwise through the rectify intent.
     */
    @Override
    public void saveInvoice(Invoice invoice, EditInvoiceFragment.InvoiceListener invoiceListener) {
        EditInvoiceFragment editInvoiceFragment = EditInvoiceFragment.newRectifyInstance(invoice,
                invoiceListener);
        FragmentActivity activity = getActivity();

        if (activity instanceof DrawerBaseActivity) {
            DrawerBaseActivity drawerBaseActivity = (DrawerBaseActivity) activity;
            drawerBaseActivity.replaceWithBackStack(editInvoiceFragment, "FRAGMENT_EDIT_INVOICE");

        } else if (activity != null) {
            startActivity(EditInvoiceActivity.newRectifyIntent(activity, invoice));
        }
    }

    @Override
    public void setPayment(String payment) {
        textViewFormatNumericCulture.setText(payment);
    }

    @Override
    public void setAccount(String account) {
        this.textViewDireccion.setText(account);
    }

    @Override
    public void setIban(String iban) {
        tituloIVATextView.setText(iban);
    }

    /**
     * The recycler is set up once, as in setAmortizations. Later calls replace the adapter with
     * one built from the new payments.
     */
    @Override
    public void setPayments(List<? extends Payment> payments, String paymentCurrency) {
        if (recyclerViewPagos.getAdapter() == null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

            this.recyclerViewPagos.setLayoutManager(layoutManager);

            BienInversionPagosAdapter bienInversionPagosAdapter = new BienInversionPagosAdapter(payments,
                    paymentCurrency);

            this.recyclerViewPagos.setAdapter(bienInversionPagosAdapter);

            // The divider is added only on this first path. The else branch swaps only the
            // adapter, so repeated calls do not stack extra dividers.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());

            dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_recyclerview_divider, null));
            recyclerViewPagos.addItemDecoration(dividerItemDecoration);
        } else {
            this.recyclerViewPagos.setAdapter(new BienInversionPagosAdapter(payments, paymentCurrency));
        }
    }

    /**
     * While the card is GONE, this shows it and puts an UploadedListFragment for invoiceId into
     * frameLayoutDV, under the tag refreshAttachedFiles looks up. Later calls reload that list
     * instead. replace swaps out anything already in the container rather than adding to it.
     */
    @Override
    public void setTimestamp(final long invoiceId) {
        FragmentManager fragmentManager = getChildFragmentManager();

        if (fragmentManager != null) {
            if (isAttachmentsHidden()) {
                setAttachmentsVisible(true);

                Fragment uploadedListFragment = new UploadedListFragment();
                Bundle uploadedListBundle = new Bundle();

                uploadedListBundle.putLong("ID_INVOICE_EXPENSE", invoiceId);
                uploadedListFragment.setArguments(uploadedListBundle);

                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayoutDV, uploadedListFragment, "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH")
                        .commit();
            } else {
                refreshAttachedFiles();
            }
        }
    }

    /**
     * Shows a three-button alert on the current activity; each button runs the listener passed for
     * it.
     */
    @Override
    public void showConfirm(String title, String message, String positiveLabel, DialogInterface.OnClickListener positiveClicked, String negativeLabel, DialogInterface.OnClickListener negativeLabelOnClickListener, String neutralLabel, DialogInterface.OnClickListener neutralClicked) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positiveClicked)
                .setNeutralButton(neutralLabel, neutralClicked)
                .setNegativeButton(negativeLabel, negativeLabelOnClickListener)
                .show();
    }

    @Override
    public void setWarning(String warning) {
        textCriterioCaja.setText(warning);
    }

    /**
     * Adds one speed-dial action. addIcon becomes the builder's second argument, and label is
     * looked up as a string resource for the label.
     */
    @Override
    public void setTime(int date, int addIcon, int label) {
        addSpeedDialAction(date, addIcon, label);
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
        if (enabled) {
            speedDialView.show();
        } else {
            speedDialView.hide();
        }
    }

    @Override
    public void setHint(String hint) {
        this.textViewMetodoAmortizacion.setText(hint);
    }

    @Override
    public void setLink(String link) {
        this.notesTextView.setText(link);
    }

    @Override
    public void setImage(String image) {
        textViewRetencion.setText(image);
    }

    @Override
    public void setBadge(String badge) {

        textViewTitleTipoIngreso.setText(badge);

    }

    @Override
    public void setLabelText(String labelText) {
        this.textViewPais.setText(labelText);
    }

    @Override
    public void setAlert(String alert) {
        textViewTitleImputacionIva.setText(alert);
    }

    /**
     * valueRGBColor is resolved as a color resource id through getResources; it is not used as a
     * raw color value.
     */
    @Override
    public void setProgress(String totalInvoice, int valueRGBColor) {
        total_total.setText(totalInvoice);
        total_total.setTextColor(getResources().getColor(valueRGBColor));
    }

    /**
     * Does nothing; a refresh request leaves the view as it is.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setIdentifier(String invoiceNumberTextView) {
        invoiceDateTextView.setText(invoiceNumberTextView);
    }

    /**
     * Without camera permission this records pending code 4, which a grant resumes through
     * presenter.openPhotoCapture. With permission, the controller takes the picture, and the
     * returned path is kept for the 1998 result and for saved state.
     */
    @Override
    public void showEmptyState() {
        if (!PermissionHelper.hasCameraPermission(getContext())) {
            pendingPermissionRequest = 4;
            PermissionHelper.requestCameraPermission(ContabilidadViewFacturaFragment.this);
        } else {
            if (presenter != null) {
                pictureTempPath = fileUploadController.takePicture();
            }
        }
    }

    /**
     * Installs the scroll handler that hides the speed dial on downward scrolling and shows it
     * otherwise.
     */
    @Override
    public void showError() {
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    @Override
    public void setMessage(String message) {
        textViewPorcentajeImputableIVA.setText(message);
    }
}
