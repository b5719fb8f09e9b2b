/*
 * Runs the form for creating, copying, rectifying or editing an invoice, as the view that an
 * EditInvoiceController fills and reads. The static factories put a presentation mode, an invoice
 * type and any source document into the arguments. onCreate hands that bundle to the controller,
 * and onCreateView inflates and binds the layout once, attaches this view and starts the
 * controller. From then on, taps and spinner picks are forwarded to the controller, which calls
 * back the setters and show methods here. Entity, line and rectify screens are launched with
 * request codes 1 to 4 and routed back in onActivityResult. The saved invoice is reported to an
 * InvoiceListener or to the target fragment.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.adapter.AccountGroupAdapter;
import app.adapter.AmortizationMethodAdapter;
import app.adapter.ImputationAdapter;
import app.adapter.LanguageCultureAdapter;
import app.adapter.NumericFormatAdapter;
import app.adapter.PeriodAdapter;
import app.adapter.RetentionTypeAdapter;
import app.adapter.SerieAdapter;
import app.adapter.TagAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.InvoiceFooterListAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.InvoiceLineTouchCallback;
import com.jalnonix.core.adapters.OperationTypeListAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.invoices.operationtype.OperationType;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;
import com.jalnonix.core.ui.activities.BaseSelectItemActivity;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.activities.ListInvoicesForSelectActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.activities.ViewInvoiceActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.views.InvoiceTotalView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import app.ui.contract.InvoiceFormView2;
import app.presenter.BaseController;
import app.presenter.EditInvoiceController;
import events.BienTypeEvent;
import listeners.BienTypeListener;
import logging.Logger2;
import dialogs.DatePickerDialogFragment;
import app.support.HintPreferences;
import ui.DialogUtils;
import app.ui.HintDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements three roles: InvoiceFormView2 for the controller, BienTypeListener for asset-type
 * events, and the line adapter's action callbacks; the fields marked with BindView are filled by
 * ButterKnife in onCreateView.
 */
public class EditInvoiceFragment extends BaseFragment implements InvoiceFormView2, BienTypeListener,
        InvoiceLineAdapter.LineActionListener {

    static {
        // Runs once when the class loads, before any instance inflates its layout, so that
        // AppCompat can inflate vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The whole arguments bundle goes to the EditInvoiceController constructor in onCreate; these
     * keys, and the literal source-document keys in the factories, name its entries.
     */
    private final static String INVOICE_TYPE = "EditInvoiceController#InvoiceType";
    private final static String PRESENTATION_MODE = "EditInvoiceController#PresentationMode";
    private final static String SHOW_AFTER_INSERT = "EditInvoiceController#ShowAfterInsert";

    /**
     * Created in onCreateOptionsMenu from the period menu item's action view. It stays null until
     * the menu is built, or when that view isn't a Spinner, and several period methods test for
     * that.
     */
    private Spinner periodSpinner;
    private PeriodAdapter periodAdapter;
    /**
     * Rebuilt each time showImputation or showVatImputation runs; while null, selectImputation,
     * selectVatImputation and selectNoVatImputation return early.
     */
    private ImputationAdapter imputationAdapter;
    private ImputationAdapter vatImputationAdapter;
    /**
     * Built by setSeries when it receives a list; openSeriesDialog does nothing while it is null.
     */
    private SerieAdapter serieAdapter;
    /**
     * Created on the first setAmortizationMethods call only; later calls keep this adapter and its
     * listener.
     */
    private AmortizationMethodAdapter amortizationAdapter;
    /**
     * Set by the factories that take a listener. It is not part of the arguments, so a fragment
     * that the system rebuilds from saved state starts with it null, and onInvoiceSaved then uses
     * the target-fragment path.
     */
    public InvoiceListener invoiceListener;
    /**
     * Created in onCreate from the arguments, or replaced through attachPresenter; most handlers
     * test it for null before use.
     */
    private EditInvoiceController presenter;
    /**
     * The one tracked dialog, either the footer picker or the create-footer form; dismissDialog
     * closes and clears it before a new one is shown and again in onDestroy.
     */
    private Dialog currentDialog;
    /**
     * Inflated once; later onCreateView calls return this same view, so binding and controller
     * start happen once per fragment instance.
     */
    private View rootView;
    @BindView(R.id.autoCompleteTextViewTag)
    AutoCompleteTextView autoCompleteTextViewTag;
    @BindView(R.id.button_add_concept)
    Button button_add_concept;
    @BindView(R.id.cardViewInfoAmortizacion)
    CardView cardViewInfoAmortizacion;
    @BindView(R.id.et_client)
    EditText clientEditText;
    @BindView(R.id.til_client)
    TextInputLayout clientTextInputLayout;
    @BindView(R.id.tv_criterio_caja_message)
    TextView criterioCajaMessage;
    @BindView(R.id.divider_criterio_caja_message)
    View criterioCajaMessageDivider;
    @BindView(R.id.layout_criterio_caja_message)
    ViewGroup criterioCajaMessageLayout;
    @BindView(R.id.switch_criterio_caja)
    SwitchCompat criterioCajaSwitch;
    @BindView(R.id.divider_criterio_caja_switch)
    View criterioCajaSwitchDivider;
    @BindView(R.id.layout_criterio_caja_switch)
    ViewGroup criterioCajaSwitchLayout;
    @BindView(R.id.dividerCatastralProperty)
    View dividerCatastralProperty;
    @BindView(R.id.dividerDuaH7)
    View dividerDuaH7;
    @BindView(R.id.dividerIdentificador)
    View dividerIdentificador;
    @BindView(R.id.dividerRetencion)
    View dividerRetencion;
    @BindView(R.id.dividerSwitchCadastralProperties)
    View dividerSwitchCadastralProperties;
    @BindView(R.id.dividerSwitchCadastralPropertiesFirst)
    View dividerSwitchCadastralPropertiesFirst;
    @BindView(R.id.editTextDUAH7)
    EditText editTextDUAH7;
    @BindView(R.id.editTextIdentificador)
    EditText editTextIdentificador;
    @BindView(R.id.editTextValorAmortizacion)
    EditText editTextValorAmortizacion;
    @BindView(R.id.et_rectifies_invoice)
    EditText etRectifiesInvoice;
    @BindView(R.id.scrollview)
    ScrollView globalScrollView;
    @BindView(R.id.imageViewArrowInfoAmortizacion)
    ImageView imageViewArrowInfoAmortizacion;
    @BindView(R.id.iv_invoice_number_refresh)
    ImageView imageViewNumberRefresh;
    @BindView(R.id.divider_imputacion)
    View imputationDivider;
    @BindView(R.id.layout_imputation)
    ViewGroup imputationLayout;
    @BindView(R.id.spinner_imputacion)
    Spinner imputationSpinner;
    @BindView(R.id.et_invoice_date)
    EditText invoiceDateEditText;
    @BindView(R.id.til_invoice_date)
    TextInputLayout invoiceDateTextInputLayout;
    @BindView(R.id.et_invoice_expiration_date)
    EditText invoiceExpirationDateEditText;
    @BindView(R.id.et_invoice_footer_content)
    EditText invoiceFooterContentEditText;
    @BindView(R.id.layout_invoice_footer_content)
    ViewGroup invoiceFooterContentLayout;
    @BindView(R.id.divider_footer)
    View invoiceFooterDivider;
    @BindView(R.id.et_invoice_footer)
    EditText invoiceFooterEditText;
    @BindView(R.id.layout_invoice_footer)
    ViewGroup invoiceFooterLayout;
    @BindView(R.id.tv_invoice_has_no_concepts)
    TextView invoiceHasNoConceptsTextView;
    @BindView(R.id.recyclerview_invoice_lines)
    RecyclerView invoiceLinesRecyclerView;
    @BindView(R.id.et_invoice_number)
    EditText invoiceNumberEditText;
    @BindView(R.id.til_invoice_number)
    TextInputLayout invoiceNumberTextInputLayout;
    @BindView(R.id.invoice_total_view)
    InvoiceTotalView invoiceTotalView;
    @BindView(R.id.layout_rectifies)
    LinearLayout layoutRectifiesInvoice;
    @BindView(R.id.linearLayoutCadastralProperty)
    LinearLayout linearLayoutCadastralProperty;
    @BindView(R.id.linearLayoutContainerInfoAmortizacion)
    LinearLayout linearLayoutContainerInfoAmortizacion;
    @BindView(R.id.linearLayoutCultures)
    LinearLayout linearLayoutCultures;
    @BindView(R.id.linearLayoutDUAH7)
    LinearLayout linearLayoutDUAH7;
    @BindView(R.id.linearLayoutIdentificador)
    LinearLayout linearLayoutIdentificador;
    @BindView(R.id.linearLayoutLocationProperty)
    LinearLayout linearLayoutLocationProperty;
    @BindView(R.id.linearLayoutRetencion)
    LinearLayout linearLayoutRetencion;
    @BindView(R.id.linearLayoutSwitchPropetiesCadastral)
    LinearLayout linearLayoutSwitchPropetiesCadastral;
    @BindView(R.id.iv_arrow_advanced_options)
    ImageView opcionesAvanzadasArrowImageView;
    @BindView(R.id.cardview_opciones_avanzadas)
    CardView opcionesAvanzadasCardview;
    @BindView(R.id.view_opciones_avanzadas_divider)
    View opcionesAvanzadasDivider;
    @BindView(R.id.et_operation_date)
    EditText operationDateEditText;
    @BindView(R.id.et_operation_type)
    EditText operationTypeEditText;
    @BindView(R.id.iv_arrow_other_option)
    ImageView otrasOpcionesArrowImageView;
    @BindView(R.id.cardview_otras_opciones)
    CardView otrasOpcionesCardView;
    @BindView(R.id.view_otros_divider)
    View otrasOpcionesDivider;
    @BindView(R.id.et_invoice_private_annotations)
    EditText privateAnnotationsEditText;
    @BindView(R.id.rectifies_divider)
    View rectifiesDivider;
    @BindView(R.id.til_rectifies_invoice)
    TextInputLayout rectifiesInvoiceTextInputLayout;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.et_retencion)
    EditText retencionEditText;
    @BindView(R.id.til_retencion)
    TextInputLayout retencionTextInputLayout;
    @BindView(R.id.serie)
    LinearLayout serie;
    @BindView(R.id.serie_divider)
    View serieDivider;
    @BindView(R.id.serie_mask)
    TextView serieMask;
    @BindView(R.id.serie_name)
    TextView serieName;
    @BindView(R.id.serie_title)
    TextView serieTitle;
    @BindView(R.id.spinnerFormatNumericCultures)
    Spinner spinnerFormatNumericCultures;
    @BindView(R.id.spinnerLanguageCultures)
    Spinner spinnerLanguageCultures;
    @BindView(R.id.spinnerLocationCadastral)
    Spinner spinnerLocationCadastral;
    @BindView(R.id.spinnerMetodoAmortizacion)
    Spinner spinnerMetodoAmortizacion;
    @BindView(R.id.switchPropertiesCadastral)
    SwitchCompat switchPropertiesCadastral;
    @BindView(R.id.textInputLayoutBien)
    TextInputLayout textInputLayoutBienAmortiza;
    @BindView(R.id.textInputLayoutCatastralReference)
    TextInputLayout textInputLayoutCatastralReference;
    @BindView(R.id.textInputLayoutDUAH7)
    TextInputLayout textInputLayoutDUAH7;
    @BindView(R.id.textViewValorAmortizacion)
    TextInputLayout textInputLayoutValorAmortizacion;
    @BindView(R.id.tv_tipo_ingreso_gasto)
    TextView tipoIngresoGastoTextView;
    @BindView(R.id.spinner_tipo_ingreso)
    Spinner tipoIngresoSpinner;
    @BindView(R.id.divider_vat_imputation)
    View vatImputationDivider;
    @BindView(R.id.layout_vat_imputation)
    ViewGroup vatImputationLayout;
    @BindView(R.id.spinner_vat_imputation)
    Spinner vatImputationSpinner;
    @BindView(R.id.viewDividerInfoAmortizacion)
    View viewDividerInfoAmortizacion;
    /**
     * Copied from the saved-state flag in onCreate, alongside the value that is handed to the
     * controller.
     */
    private boolean restoredFromState = false;

    /**
     * Null until showImputation has built it.
     */
    @Override
    public ImputationAdapter getImputationAdapter() {
        return imputationAdapter;
    }

    /**
     * Fills the form from the chosen invoice: the controller returns a copy with negated lines,
     * which is linked back to the source id before being applied. Reached from the Yes button of
     * the rectify prompt in onActivityResult.
     */
    public void rectifyFromInvoice(Invoice invoce) {
        Invoice rectifyInvoice = presenter.negateLines(invoce);
        rectifyInvoice.setRectifiesInvoiceId(invoce.getId());
        presenter.applyRectify(rectifyInvoice);
    }

    /**
     * Amortization is refreshed on every resume, including returns from the entity, line and
     * invoice screens that this fragment launches.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refreshAmortization();

        }

    }


    /**
     * Returns whichever adapter setAccountGroups last installed, or null before the first call.
     */
    @Override
    public SpinnerAdapter getTipoIngresoAdapter() {
        return tipoIngresoSpinner.getAdapter();
    }

    /**
     * Null both when nothing is selected and when the spinner holds an item of another type.
     */
    @Override
    public AccountGroup getSelectedAccountGroup() {

        if (tipoIngresoSpinner.getSelectedItem() instanceof AccountGroup) {
            return (AccountGroup) tipoIngresoSpinner.getSelectedItem();
        }
        return null;
    }

    /**
     * Null until setFormatCultures has installed a NumericFormatAdapter.
     */
    @Override
    public NumericFormatAdapter getFormatAdapter() {
        if (spinnerFormatNumericCultures.getAdapter() != null
                && spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
            return (NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter();
        }
        return null;
    }

    /**
     * The field is cleared even when the dialog had already closed, so a later call doesn't act on
     * an old dialog.
     */
    private void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    /**
     * The title comes from the controller's mode and type. The edit title is the default;
     * CREATE_NEW and CREATE_BY_COPY get a "new" title per type; delivery-note and estimate sources
     * get the issue title; RECTIFY gets the rectify title. For example, CREATE_BY_COPY with
     * Received gives Nueva_factura_recibida, while EDIT keeps Editar_factura. A create mode with a
     * type not listed also keeps the default.
     */
    private void updateToolbarTitle() {
        if (actionBar != null) {
            int resId = R.string.Editar_factura;
            if (presenter.getPresentationMode() == EditInvoiceController.PresentationMode.CREATE_NEW || presenter.getPresentationMode() == EditInvoiceController.PresentationMode.CREATE_BY_COPY) {

                if (presenter.getInvoiceType() == Invoice.TYPES.Issued) {
                    resId = R.string.Nueva_factura;
                } else if (presenter.getInvoiceType() == Invoice.TYPES.Received) {
                    resId = R.string.Nueva_factura_recibida;
                } else if (presenter.getInvoiceType() == Invoice.TYPES.Amortized) {
                    resId = R.string.title_nuevo_bien_inversion;
                }
            } else if (presenter.getPresentationMode() == EditInvoiceController.PresentationMode.CREATE_FROM_DELIVERY_NOTES || presenter.getPresentationMode() == EditInvoiceController.PresentationMode.CREATE_FROM_ESTIMATE) {
                resId = R.string.Emitir_factura;
            } else if (presenter.getPresentationMode() == EditInvoiceController.PresentationMode.RECTIFY) {
                resId = R.string.Accounting_Rectify_invoice;
            }
            actionBar.setTitle(resId);
        }
    }

    /**
     * Animates rotation & shows or hides the given container (container should be a CardView)
     *
     * @param imageView the arrow image
     * @param divider   the divider to hide
     * @param container the container to hide
     */
    private void toggleSection(ImageView imageView, View divider, CardView container) {
        // Stops any rotation still running, so its end state can't override the new one.
        imageView.clearAnimation();
        imageView.setAnimation(null);

        // Worked case: an open section is hidden, the arrow is set to 180 and rotated by -180,
        // ending at 0. A closed section is shown, the arrow is set to 0 and rotated by 180, ending
        // at 180. Setting the start angle first fixes the end angle even when an earlier animation
        // was cut off.
        float rotationGoal = 180;
        boolean visibility = container.getVisibility() == View.VISIBLE;
        if (visibility) {
            rotationGoal = -180;
            container.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            imageView.setRotation(180);
        } else {
            container.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            imageView.setRotation(0);
        }

        imageView.animate().rotationBy(rotationGoal).setDuration(200).start();
    }

    /**
     * Lets the user reorder lines by dragging. The helper registers itself on the recycler, which
     * is how resetLines finds and detaches it later.
     */
    private void attachDragHelper(final InvoiceLineAdapter adapter) {
        // Drag & Drop
        InvoiceLineTouchCallback callback = new InvoiceLineTouchCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(invoiceLinesRecyclerView);
    }

    /**
     * Base arguments for the three blank-form factories: CREATE_NEW mode plus the flag the factory
     * receives as postPeriod. The caller adds the invoice type.
     */
    private static Bundle createArgs(boolean showAfterInsert) {
        Bundle args = new Bundle();
        args.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.CREATE_NEW
        );
        args.putBoolean(SHOW_AFTER_INSERT, showAfterInsert);
        return args;
    }


    /**
     * Returns the field's current text as a String; it is empty when nothing was typed.
     */
    private String textOf(EditText editText) {
        return editText.getText().toString();
    }


    /**
     * Handles a pick from the tag autocomplete. The tag is taken from the adapter at the picked
     * position, not parsed from the typed text.
     */
    private void onTagItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter != null) {
            Tag tag = (Tag) autoCompleteTextViewTag.getAdapter().getItem(position);
            presenter.selectTag(tag);
        }
    }

    /**
     * Jumps without animation so that the scroll view's top sits at the view's bottom edge,
     * measured in the view's parent.
     */
    private void scrollToViewInstant(View view) {
        globalScrollView.scrollTo(0, view.getBottom());
    }

    /**
     * The period adapter finds the index of the period, and the spinner selection follows it.
     */
    private void selectPeriodItem(String period) {
        int index = periodAdapter.indexOfItem(period);
        periodSpinner.setSelection(index);
    }

    /**
     * Accept button of the toolbar period panel. It joins the year field and the quarter spinner
     * as year-quarter (year Y and item Q give "Y-Q") and hands the result to the controller. It
     * returns quietly when the toolbar lacks either view.
     */
    private void onPeriodConfirmed(MainActivity activity, View view) {
        EditText editTextAno = activity.getToolbar().findViewById(R.id.editTextAno);
        Spinner spinnerTrimester = activity.getToolbar().findViewById(R.id.spinnerTrimestre);

        if (editTextAno == null || spinnerTrimester == null) return;

        DialogUtils.hideKeyboard(editTextAno);

        String year = editTextAno.getText().toString();
        String trimester = (String) spinnerTrimester.getSelectedItem();
        // The click can arrive after the fragment is detached; the isAdded check keeps the
        // controller from acting then.
        if (isAdded() && presenter != null) {
            presenter.applyPeriod(year + "-" + trimester);
        }
    }

    /**
     * Cancel button of the period panel: no period is applied, and the controller refreshes the
     * invoice number instead.
     */
    private void onPeriodCancelled(ImageButton imageButton, View view) {
        DialogUtils.hideKeyboard(imageButton);
        if (isAdded() && presenter != null) {
            presenter.refreshInvoiceNumber();
        }
    }

    /**
     * The dialog is dismissed whether or not the picked row held an operation type.
     */
    private void onOperationTypePicked(OperationTypeListAdapter adapter, DialogInterface dialog, int which) {
        OperationType operationType = (OperationType) adapter.getItem(which);
        if (operationType != null) {
            presenter.applyOperationType(operationType);
        }
        dialog.dismiss();
    }

    /**
     * Yes on the discount prompt: the controller applies the new discount to the lines.
     */
    private void onDiscountConfirmed(double newDiscount, DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.applyDiscountToLines(newDiscount);
        }
    }

    /**
     * No on the discount prompt undoes the setShowLinesDiscount(true) that confirmDiscountRefresh
     * made when it opened the prompt.
     */
    private void onDiscountDeclined(DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.setShowLinesDiscount(false);
        }
        dialog.dismiss();
    }

    /**
     * Blank form for an amortized asset; postPeriod is stored under SHOW_AFTER_INSERT.
     */
    public static EditInvoiceFragment newAmortizationInstance(boolean postPeriod) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle args = createArgs(postPeriod);
        args.putSerializable(INVOICE_TYPE, Invoice.TYPES.Amortized);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copy mode: the type is taken from the source invoice, which travels in the arguments for the
     * controller.
     */
    public static EditInvoiceFragment newCopyInstance(Invoice invoice, InvoiceListener listener) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.CREATE_BY_COPY
        );
        arguments.putSerializable(INVOICE_TYPE, invoice.getType());
        arguments.putSerializable(
                "EditInvoiceController#SourceInvoice",
                invoice
        );
        fragment.setArguments(arguments);
        fragment.invoiceListener = listener;
        return fragment;
    }

    /**
     * Issued invoice built from delivery notes; the array goes into the arguments as a
     * Serializable.
     */
    public static EditInvoiceFragment newFromDeliveryNotesInstance(DeliveryNote[] notes, InvoiceListener listener) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.CREATE_FROM_DELIVERY_NOTES
        );
        arguments.putSerializable(INVOICE_TYPE, Invoice.TYPES.Issued);
        arguments.putSerializable(
                "EditInvoiceController#SourceDeliveryNotes",
                notes
        );
        fragment.setArguments(arguments);
        fragment.invoiceListener = listener;
        return fragment;
    }

    /**
     * Issued invoice built from an estimate. The stock rule in onAddConceptClicked and
     * onLineClicked depends on the controller reporting a source estimate.
     */
    public static EditInvoiceFragment newFromEstimateInstance(Estimate estimate, InvoiceListener listener) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.CREATE_FROM_ESTIMATE
        );
        arguments.putSerializable(INVOICE_TYPE, Invoice.TYPES.Issued);
        arguments.putSerializable(
                "EditInvoiceController#SourceEstimate",
                estimate
        );
        fragment.setArguments(arguments);
        fragment.invoiceListener = listener;
        return fragment;
    }

    /**
     * Blank form for an issued invoice.
     */
    public static EditInvoiceFragment newIssuedInstance(boolean postPeriod) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle args = createArgs(postPeriod);
        args.putSerializable(INVOICE_TYPE, Invoice.TYPES.Issued);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Blank form for a received invoice.
     */
    public static EditInvoiceFragment newReceivedInstance(boolean postPeriod) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle args = createArgs(postPeriod);
        args.putSerializable(INVOICE_TYPE, Invoice.TYPES.Received);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode stores the invoice under the same key that onInvoiceSaved uses for its result
     * extra.
     */
    public static EditInvoiceFragment newEditInstance(Invoice invoice, InvoiceListener listener) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.EDIT
        );
        arguments.putSerializable(INVOICE_TYPE, invoice.getType());
        arguments.putSerializable(
                "EditInvoiceController#Invoice",
                invoice
        );
        fragment.setArguments(arguments);
        fragment.invoiceListener = listener;
        return fragment;
    }


    /**
     * Rectify mode passes the source under the same key as copy mode; the mode tells the
     * controller which of the two to do.
     */
    public static EditInvoiceFragment newRectifyInstance(Invoice invoice, InvoiceListener listener) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(
                PRESENTATION_MODE,
                EditInvoiceController.PresentationMode.RECTIFY
        );
        arguments.putSerializable(INVOICE_TYPE, invoice.getType());
        arguments.putSerializable(
                "EditInvoiceController#SourceInvoice",
                invoice
        );
        fragment.setArguments(arguments);
        fragment.invoiceListener = listener;
        return fragment;
    }

    /**
     * Animated version of scrollToViewInstant, used to bring an invalid field into view.
     */
    private void smoothScrollToView(View view) {
        globalScrollView.smoothScrollTo(0, view.getBottom());
    }

    /**
     * The scroll runs 100 ms later on the main thread, after the layout pass that follows a
     * visibility change, so getBottom reflects the new layout.
     */
    private void scrollToViewDelayed(View invoiceTotalView) {
        new Handler().postDelayed(() -> scrollToViewInstant(invoiceTotalView), 100);
    }

    /**
     * Flexbox layout for the tag chips. setTags sets it up once, before the adapter is attached.
     */
    private void setupTagsLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager3 = new FlexboxLayoutManager(recyclerViewTags.getContext());
        flexboxLayoutManager3.setFlexDirection(0);
        flexboxLayoutManager3.setFlexWrap(0);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager3);
    }

    /**
     * Builds the controller from the arguments, then restores into it the saved controller data
     * and the restored flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, the controller is built with its no-argument constructor.
        if (getArguments() == null) {
            presenter = new EditInvoiceController();
        } else {
            presenter = new EditInvoiceController(getArguments());
            // The bundle is emptied once the controller has it. A recreated fragment therefore
            // gets an empty bundle, and its state comes from the controller data saved in
            // onSaveInstanceState.
            getArguments().clear();
        }
        // Saved data is restored after construction, so it is applied on top of whatever the
        // constructor set up.
        if (savedInstanceState != null) {
            Bundle controllerData = savedInstanceState.getBundle("BaseFragment#ControllerData");
            if (controllerData != null) {
                presenter.restoreState(controllerData);
            }
            // onSaveInstanceState writes this key as true; when the key is absent, the controller
            // is told it was not restored.
            if (savedInstanceState.containsKey("EditInvoiceController#OnSavedInstanteState")) {
                boolean restored = restoredFromState =
                        savedInstanceState.getBoolean("EditInvoiceController#OnSavedInstanteState");
                presenter.setRestoredFromState(restored);
            } else {
                presenter.setRestoredFromState(false);
            }
        }
    }

    /**
     * On the first call this inflates the layout, binds the ButterKnife fields, gives the
     * controller this view and starts it, so the controller's first callbacks find bound views.
     * Later calls return the cached rootView without repeating any of this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            ButterKnife.bind(this,
                    rootView = inflater.inflate(R.layout.fragment_contabilidad_edit_invoice, container, false));
            presenter.setView(this);
            presenter.onStart();
            FragmentActivity activity = getActivity();
            // Show the "did you know" hint about the advanced options only once
            if (activity != null && !HintPreferences.hasEditInvoiceBeenShown(activity)) {
                HintDialogs.showHint(activity, opcionesAvanzadasArrowImageView,
                        R.string.Hint_Sabias_que_title,
                        R.string.Hint_Invoice_create_options);
                HintPreferences.markEditInvoiceBeenShown(activity);
            }
            // Picked suggestions go through onTagItemClick; typed text goes through onClickAddTag.
            autoCompleteTextViewTag.setOnItemClickListener(this::onTagItemClick);
            // The lines list sits inside the global ScrollView, so it doesn't scroll on its own.
            ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
        }
        return rootView;
    }

    /**
     * The controller is torn down first, then any tracked dialog is closed so that it doesn't
     * outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseController controller = presenter;
        if (controller != null) {
            controller.onDestroy();
        }
        dismissDialog();
    }

    /**
     * Inside MainActivity the answer is the visibility of the toolbar period item; in other hosts
     * it is whether the menu produced a period spinner.
     */
    @Override
    public boolean isPeriodVisible() {
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MenuItem menuItem = ((MainActivity) getBaseActivity()).getToolbar().getMenu().findItem(R.id.period);
            return menuItem.isVisible();
        }

        return periodSpinner != null;
    }

    /**
     * Replaces any tracked dialog. Tapping a row applies footers.get(which), the same index the
     * adapter shows. The OK button only closes the dialog.
     */
    @Override
    public void showFooterPicker(final List<InvoiceFooter> footers) {
        dismissDialog();

        InvoiceFooterListAdapter adapter = new InvoiceFooterListAdapter(getContext(), footers);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Pie_de_factura)
                .setAdapter(adapter, (dialog1, which) -> presenter.applyFooter(footers.get(which)))
                .setCancelable(true)
                .setPositiveButton(R.string.Aceptar, (dialog12, which) -> {
                    dialog12.dismiss();
                })
                .create();
        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Reads the menu period spinner; isCustomPeriod reports whether there is a spinner with a
     * selection to read.
     */
    @Override
    public String getPeriod() {
        return periodSpinner.getSelectedItem().toString();
    }

    /**
     * The picker opens at the date currently in the field, and the controller's listener receives
     * the choice.
     */
    @Override
    public void showInvoiceDatePicker(final DatePickerDialogFragment.DatePickerListener listener) {
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        datePicker.setup(invoiceDateEditText.getText().toString(), listener);
        datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Lets the controller put back view-level values after the framework has restored widget
     * state.
     */
    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (presenter != null) {
            presenter.restoreViewState(savedState);
        }
    }

    /**
     * The result goes to the listener when one is set. Otherwise it goes to the target fragment as
     * request code 500 with RESULT_OK and the invoice in the extra. With neither, nothing is
     * reported.
     */
    @Override
    public void onInvoiceSaved(Invoice invoice) {
        if (this.invoiceListener != null) {
            this.invoiceListener.onInvoiceReady(invoice);
        } else {
            Intent intent = new Intent();
            intent.putExtra("EditInvoiceController#Invoice", invoice);
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(500, Activity.RESULT_OK, intent);
            }
        }
    }

    /**
     * The title is set here, once the host activity has been created, from the controller's mode
     * and type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateToolbarTitle();
    }

    /**
     * The first call builds the adapter in EditDocument mode, its layout manager and the drag
     * helper. Later calls hand the new data to the same adapter and redraw the whole list.
     * resetLines removes the adapter, so the next call takes the first branch again.
     */
    @Override
    public void showLines(
            List<Line> lines,
            String vatName,
            String symbol,
            List<ApiErrorExtraErrors> extraErrors
    ) {
        if (invoiceLinesRecyclerView.getAdapter() == null) {
            InvoiceLineAdapter adapter = new InvoiceLineAdapter(
                    lines,
                    vatName,
                    symbol,
                    InvoiceLineAdapter.DocumentMode.EditDocument,
                    extraErrors
            );
            adapter.setLineActionListener(this);
            invoiceLinesRecyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext())
            );
            invoiceLinesRecyclerView.setAdapter(adapter);
            ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
            attachDragHelper(adapter);
        } else if (invoiceLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter) {
            InvoiceLineAdapter adapter = (InvoiceLineAdapter) invoiceLinesRecyclerView.getAdapter();
            adapter.update(lines, vatName, symbol, InvoiceLineAdapter.DocumentMode.EditDocument, extraErrors);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The switch row and its divider are shown and hidden together.
     */
    @Override
    public void showCriterioCajaSwitch() {
        criterioCajaSwitchLayout.setVisibility(View.VISIBLE);
        criterioCajaSwitchDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCriterioCajaSwitch() {
        criterioCajaSwitchLayout.setVisibility(View.GONE);
        criterioCajaSwitchDivider.setVisibility(View.GONE);
    }

    @Override
    public void showFooter() {
        invoiceFooterLayout.setVisibility(View.VISIBLE);
        invoiceFooterDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the footer also hides its content field, which showFooter leaves as it is.
     */
    @Override
    public void hideFooter() {
        invoiceFooterLayout.setVisibility(View.GONE);
        invoiceFooterDivider.setVisibility(View.GONE);
        invoiceFooterContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void setFooterText(String text) {
        invoiceFooterEditText.setText(text);
    }

    @Override
    public void setFooterContent(String text) {

        invoiceFooterContentEditText.setText(text);
    }

    /**
     * Shown when the controller found no saved footers to pick from.
     */
    @Override
    public void showNoFooters() {
        DialogUtils.showMessageDialog(R.string.Pie_de_factura,R.string.No_tienes_pies_de_factura ,getContext());
    }

    /**
     * Shows the empty-state text in place of the list; showConcepts does the reverse.
     */
    @Override
    public void showNoConcepts() {
        invoiceHasNoConceptsTextView.setVisibility(View.VISIBLE);
        invoiceLinesRecyclerView.setVisibility(View.GONE);

    }

    @Override
    public void showConcepts() {
        invoiceHasNoConceptsTextView.setVisibility(View.GONE);
        invoiceLinesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setIdentifier(String identifier) {
        editTextIdentificador.setText(identifier);
    }

    /**
     * Routes results by request code: 1 for an entity picked in SelectEntityActivity, 2 for the
     * line editor, 3 for a created entity, 4 for an invoice chosen to rectify. Any result other
     * than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                Entity client = (Entity) BaseSelectItemActivity.getSelectedItem(data);
                presenter.setEntity(client);
                break;
            case 2:
                // Linea de producto devuelta por la actividad
                int result = ContabilidadEditDocumentLineActivity.getResultExtra(data);
                switch (result) {
                    case ContabilidadEditDocumentLineActivity.RESULT_ADD:
                        Line newLine = ContabilidadEditDocumentLineActivity.getLineExtra(data);
                        presenter.addLine(newLine);
                        break;
                    case ContabilidadEditDocumentLineActivity.RESULT_REPLACE:
                        Line editedLine = ContabilidadEditDocumentLineActivity.getLineExtra(data);
                        // Replace and delete use the index that onLineClicked stored before
                        // opening the editor; an added line doesn't need it.
                        presenter.replaceLine(editedLine, presenter.getEditingLineIndex());
                        break;
                    case ContabilidadEditDocumentLineActivity.RESULT_DELETE:
                        presenter.removeLine(presenter.getEditingLineIndex());
                        break;
                    // Result value 4 reopens the editor on the same stored index.
                    case 4:
                        presenter.editLine(presenter.getEditingLineIndex());
                        break;
                }
                break;
            case 3:
                Entity entity = CreateEditEntityActivity.getEntityFromIntent(data);
                presenter.setEntity(entity);
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    Invoice invoice = ListInvoicesForSelectActivity.getSelectedInvoice(data);
                    if (invoice != null) {
                        // Picking the invoice being edited is refused with an alert and nothing is
                        // linked.
                        if (invoice.getId() == presenter.getInvoice().getId()) {
                            showAlert(R.string.Atencion, R.string.Accounting_error_cant_rectify_yourself);
                        } else {
                            // The link is stored before asking. Yes also refills the form from the
                            // chosen invoice; No only adds the rectify notes.
                            presenter.setRectifiedInvoice(invoice);
                            DialogUtils.showConfirmDialog(getString(R.string.Atencion),
                                    getString(R.string.Accounting_rellenar_form_with_invoice_question),
                                    getContext(),
                                    getString(R.string.Si),
                                    (dialog, which) -> rectifyFromInvoice(invoice),
                                    getString(R.string.No),
                                    (dialog, which) -> {
                                        presenter.showRectifyNotes(invoice);
                                        dialog.dismiss();
                                    });

                        }
                    } else {
                        // A null pick clears the link.
                        presenter.setRectifiedInvoice(null);
                    }
                }
                break;
        }
    }

    @Override
    public void setAmortizationHint(String hint) {

        textInputLayoutValorAmortizacion.setHint(hint);
    }

    @Override
    public String getAmortizationValue() {
        return editTextValorAmortizacion.getText().toString();
    }

    /**
     * The name labels both the totals row and the hint of the retention field.
     */
    @Override
    public void setRetentionName(String name) {
        invoiceTotalView.setRetentionName(name);
        retencionTextInputLayout.setHint(name);
    }

    @Override
    public void setVatName(String name) {
        invoiceTotalView.setVatName(name);
    }

    /**
     * The adapter and its listener are made on the first call only, and later lists are ignored.
     * Spinner positions match indexes in locationTypes, and that index is what
     * applyRealEstateLocation receives.
     */
    @Override
    public void setLocationTypes(List<RealEstateLocationType> locationTypes) {
        if (spinnerLocationCadastral.getAdapter() == null) {


            List<String> texts = new ArrayList<>();
            for(RealEstateLocationType type:locationTypes){
                texts.add(type.getText());
            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_list_item_1,
                            texts);

            spinnerLocationCadastral.setAdapter(adapter);
            spinnerLocationCadastral.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.applyRealEstateLocation(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * The index must be a position in the list given to setLocationTypes.
     */
    @Override
    public void selectLocation(int index) {
        spinnerLocationCadastral.setSelection(index);
    }

    @Override
    public String getCatastralReference() {
        return textInputLayoutCatastralReference.getEditText().getText().toString();
    }

    @Override
    public void setCadastralReference(String cadastralReference) {
        textInputLayoutCatastralReference.getEditText().setText(cadastralReference);
    }

    @Override
    public void setCadastralVisible(boolean visible) {
        linearLayoutCadastralProperty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setCadastralVisible, this also toggles the cadastral divider.
     */
    @Override
    public void setCadastralReferenceVisible(boolean visible) {
        if (visible) {
            linearLayoutCadastralProperty.setVisibility(View.VISIBLE);
            dividerCatastralProperty.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCadastralProperty.setVisibility(View.GONE);
            dividerCatastralProperty.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        showLoading(false);
    }

    @Override
    public void setCadastralError(String error) {
        textInputLayoutCatastralReference.setError(error);
    }

    /**
     * Updates the existing chip adapter; does nothing before setTags has created it.
     */
    @Override
    public void refreshTags(List<Tag> tags) {
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).setTags(tags);
            ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
        }
    }

    /**
     * Only the first call builds the adapter; later lists arrive through refreshTags.
     */
    @Override
    public void setTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.CREATE, context,  this));
        }
    }

    /**
     * A fresh adapter is made on each call, so any earlier selection is lost until
     * selectImputation runs.
     */
    @Override
    public void showImputation() {
        imputationLayout.setVisibility(View.VISIBLE);
        imputationDivider.setVisibility(View.VISIBLE);
        imputationAdapter = new ImputationAdapter(getContext());
        imputationSpinner.setAdapter(imputationAdapter);
    }

    @Override
    public void hideImputation() {
        imputationLayout.setVisibility(View.GONE);
        imputationDivider.setVisibility(View.GONE);
    }

    /**
     * Works like showImputation, with its own adapter and spinner for the VAT subaccount.
     */
    @Override
    public void showVatImputation() {
        vatImputationLayout.setVisibility(View.VISIBLE);
        vatImputationDivider.setVisibility(View.VISIBLE);
        vatImputationAdapter = new ImputationAdapter(getContext(), true);
        vatImputationSpinner.setAdapter(vatImputationAdapter);
    }

    @Override
    public void hideVatImputation() {
        vatImputationLayout.setVisibility(View.GONE);
        vatImputationDivider.setVisibility(View.GONE);
    }

    @Override
    public Spinner getImputationSpinner() {
        // Issued invoices never fill the spinner (showImputation does), so they have none to read.
        return imputationSpinner.getAdapter() != null ? imputationSpinner : null;
    }

    /**
     * Returned even when showVatImputation never ran, unlike getImputationSpinner.
     */
    @Override
    public Spinner getVatImputationSpinner() {
        return vatImputationSpinner;
    }

    /**
     * Sets the switch from the controller; the user's toggles reach the controller through
     * onCriterioCajaSwitchCheckedChanged.
     */
    @Override
    public void setCriterioCaja(boolean enCriterioCaja) {
        criterioCajaSwitch.setChecked(enCriterioCaja);
    }

    /**
     * Shows or hides the cadastral switch row and the divider above it together.
     */
    @Override
    public void setSwitchCadastralVisible(boolean hasInventoryAssets) {
        if (hasInventoryAssets) {
            dividerSwitchCadastralPropertiesFirst.setVisibility(View.VISIBLE);
            linearLayoutSwitchPropetiesCadastral.setVisibility(View.VISIBLE);
        } else {
            dividerSwitchCadastralPropertiesFirst.setVisibility(View.GONE);
            linearLayoutSwitchPropetiesCadastral.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCadastralSwitch(boolean checked) {
        switchPropertiesCadastral.setChecked(checked);
    }

    @Override
    public String getInvoiceNumber() {
        return textOf(invoiceNumberEditText);
    }

    @Override
    public void setInvoiceNumber(String number) {
        invoiceNumberEditText.setText(number);
    }

    @Override
    public void showNumberRefresh() {
        imageViewNumberRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNumberRefresh() {
        imageViewNumberRefresh.setVisibility(View.GONE);
    }

    /**
     * The cursor is hidden because this field is filled through the picker opened by
     * onOperationDateClick.
     */
    @Override
    public void setOperationDate(String operationDate) {
        operationDateEditText.setText(operationDate);
        operationDateEditText.setCursorVisible(false);
    }

    @Override
    public void scrollToTipoIngreso() {
        smoothScrollToView(tipoIngresoSpinner);
    }

    @Override
    public void showOperationDatePicker(DatePickerDialogFragment.DatePickerListener listener) {
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        datePicker.setup(operationDateEditText.getText().toString(), listener);
        datePicker.show(getActivity().getSupportFragmentManager(), "operationDatePicker");
    }

    @Override
    public void scrollToInvoiceNumber() {
        smoothScrollToView(invoiceNumberTextInputLayout);
    }

    @Override
    public void setOperationType(String operationType) {
        operationTypeEditText.setText(operationType);
    }

    /**
     * This dialog is not tracked in currentDialog, so dismissDialogs leaves it open.
     */
    @Override
    public void showOperationTypes(OperationType[] operationTypes) {
        OperationTypeListAdapter adapter = new OperationTypeListAdapter(getContext(), operationTypes);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Tipo_operacion)
                .setAdapter(adapter, (dialogInterface, which) -> onOperationTypePicked(adapter, dialogInterface, which))
                .create()
                .show();
    }

    @Override
    public String getFooterContent() {
        return textOf(invoiceFooterContentEditText);
    }

    /**
     * Same reading as isCadastralSwitchChecked.
     */
    @Override
    public boolean isCadastralSwitchOn() {
        return switchPropertiesCadastral.isChecked();
    }

    /**
     * The location row, its leading divider and the cadastral divider change together.
     */
    @Override
    public void setLocationVisible(boolean visible) {

        if(visible) {
            dividerSwitchCadastralProperties.setVisibility(View.VISIBLE);
            linearLayoutLocationProperty.setVisibility(View.VISIBLE);
            dividerCatastralProperty.setVisibility(View.VISIBLE);
        }else {
            dividerSwitchCadastralProperties.setVisibility(View.GONE);
            linearLayoutLocationProperty.setVisibility(View.GONE);
            dividerCatastralProperty.setVisibility(View.GONE);
        }
    }

    /**
     * With an error, the form jumps to the rectify field and marks both the field and its layout.
     * Without an error, both marks are cleared.
     */
    @Override
    public void showRectifyError(boolean showError) {
        if (showError) {
            globalScrollView.scrollTo(0, etRectifiesInvoice.getBottom());
            etRectifiesInvoice.setError(getString(R.string.Accounting_select_invoice_to_rectify));
            rectifiesInvoiceTextInputLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
        } else {
            etRectifiesInvoice.setError(null);
            rectifiesInvoiceTextInputLayout.setError(null);
        }
    }

    @Override
    public void setRectifiesVisible(boolean visible) {
        if (visible) {
            rectifiesDivider.setVisibility(View.VISIBLE);
            layoutRectifiesInvoice.setVisibility(View.VISIBLE);
        } else {
            rectifiesDivider.setVisibility(View.GONE);
            layoutRectifiesInvoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCulturesVisible(boolean visible) {
        if (visible) {
            linearLayoutCultures.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCultures.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDuaVisible(boolean visible) {
        if (visible) {
            linearLayoutDUAH7.setVisibility(View.VISIBLE);
            dividerDuaH7.setVisibility(View.VISIBLE);
        } else {
            linearLayoutDUAH7.setVisibility(View.GONE);
            dividerDuaH7.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIdentifierVisible(boolean visible) {
        if (visible) {
            linearLayoutIdentificador.setVisibility(View.VISIBLE);
            dividerIdentificador.setVisibility(View.VISIBLE);
        } else {
            linearLayoutIdentificador.setVisibility(View.GONE);
            dividerIdentificador.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCadastralSwitchChecked() {
        return switchPropertiesCadastral.isChecked();
    }

    /**
     * The index must be a position in the list given to setAmortizationMethods.
     */
    @Override
    public void setAmortizationMethod(int index) {
        spinnerMetodoAmortizacion.setSelection(index);
    }

    /**
     * The adapter and listener are made on the first call only. The picked position goes to
     * applyAmortizationMethod.
     */
    @Override
    public void setAmortizationMethods(List<BienInversionMetodoAmortizacion> methods) {
        if (amortizationAdapter == null) {
            amortizationAdapter = new AmortizationMethodAdapter(context, methods);
            spinnerMetodoAmortizacion.setAdapter(amortizationAdapter);
            spinnerMetodoAmortizacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.applyAmortizationMethod(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public void setBienAmortiza(String bienAmortiza) {
        textInputLayoutBienAmortiza.getEditText().setText(bienAmortiza);
    }

    @Override
    public void setAmortizationValue(String value) {
        textInputLayoutValorAmortizacion.getEditText().setText(value);
    }

    @Override
    public void setBienAmortizaError(String error) {
        textInputLayoutBienAmortiza.setError(error);
    }

    /**
     * The cursor is hidden because the date comes from the picker that onInvoiceDateClick opens.
     */
    @Override
    public void setInvoiceDate(String invoiceDate) {
        invoiceDateEditText.setText(invoiceDate);
        invoiceDateEditText.setCursorVisible(false);
    }

    @Override
    public void setExpirationDate(String expirationDate) {
        invoiceExpirationDateEditText.setText(expirationDate);
    }

    @Override
    public void setDuaH7(String value) {
        editTextDUAH7.setText(value);
    }

    @Override
    public void setRetentionVisible(boolean visible) {
        if (visible) {
            dividerRetencion.setVisibility(View.VISIBLE);
            linearLayoutRetencion.setVisibility(View.VISIBLE);
        } else {
            dividerRetencion.setVisibility(View.GONE);
            linearLayoutRetencion.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the card's visibility, while setAmortizationInfoVisible sets the container inside the
     * section; showAmortizationSection sets both.
     */
    @Override
    public boolean isAmortizationInfoVisible() {
        return cardViewInfoAmortizacion.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setAmortizationInfoVisible(boolean visible) {
        linearLayoutContainerInfoAmortizacion.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCriterioCajaMessage() {
        criterioCajaMessageLayout.setVisibility(View.VISIBLE);
        criterioCajaMessageDivider.setVisibility(View.VISIBLE);
    }

    /**
     * True picks the in-cash-criteria text, false the out-of-criteria text.
     */
    @Override
    public void setCriterioCajaMessage(boolean enCriterioCaja) {
        int ID_TEXT = R.string.En_criterio_de_caja;
        if (!enCriterioCaja) {
            ID_TEXT = R.string.Fuera_criterio_de_caja;
        }
        criterioCajaMessage.setText(ID_TEXT);
    }

    @Override
    public void hideCriterioCajaMessage() {
        criterioCajaMessageLayout.setVisibility(View.GONE);
        criterioCajaMessageDivider.setVisibility(View.GONE);
    }

    /**
     * Each call installs a new adapter. The index of currentGroup is looked up first and the
     * selection is posted, so it is applied after the spinner has taken the new adapter.
     */
    @Override
    public void setAccountGroups(AccountGroup[] groups, AccountGroup currentGroup) {
        AccountGroupAdapter adapter =
                new AccountGroupAdapter(getContext(), Arrays.asList(groups));
        final int index = adapter.indexOfGroup(currentGroup);
        tipoIngresoSpinner.setAdapter(adapter);
        tipoIngresoSpinner.post(new Runnable() {
            @Override
            public void run() {
                tipoIngresoSpinner.setSelection(index);
            }
        });
    }


    /**
     * Outside MainActivity, or when the toolbar period item is visible, the menu spinner gets the
     * period after a post. When that item is missing or hidden, the activity's period panel
     * receives it instead.
     */
    @Override
    public void selectPeriod(String currentPeriod) {
        if (getBaseActivity() == null || !(getBaseActivity() instanceof MainActivity)) {
            periodSpinner.post(() -> selectPeriodItem(currentPeriod));
        } else {
            MainActivity activity = (MainActivity) getBaseActivity();
            MenuItem menuItem = activity.getToolbar().getMenu().findItem(R.id.period);
            if (menuItem == null || !menuItem.isVisible()) {
                activity.setPeriodData(currentPeriod);
            } else {
                periodSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = periodAdapter.indexOfItem(currentPeriod);
                        periodSpinner.setSelection(index);
                    }
                });
            }

        }
    }

    /**
     * Opens the activity's period panel with the year filled in; outside MainActivity nothing
     * happens.
     */
    @Override
    public void showYearPeriod(String year) {
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.showPeriodPanel();
            ((EditText) activity.getToolbar().findViewById(R.id.editTextAno)).setText(year);
        }
    }

    /**
     * positionOf returns -1 for an unknown subaccount, which leaves the selection unchanged.
     */
    @Override
    public void selectImputation(int subaccountId) {
        if (imputationAdapter == null) {
            return;
        }
        int position = imputationAdapter.positionOf(subaccountId);
        if (position != -1) {
            imputationSpinner.setSelection(position);
        }
    }

    @Override
    public void setImputationEnabled(boolean enabled) {
        imputationSpinner.setEnabled(enabled);
    }

    @Override
    public void selectVatImputation(int subaccountId) {
        if (vatImputationAdapter == null) {
            return;
        }
        int position = vatImputationAdapter.positionOf(subaccountId);
        if (position != -1) {
            vatImputationSpinner.setSelection(position);
        }
    }

    /**
     * Selects the adapter's fixed 999 entry when the adapter has one; otherwise the selection
     * stays as it is.
     */
    @Override
    public void selectNoVatImputation() {
        if (vatImputationAdapter == null) {
            return;
        }
        int position = vatImputationAdapter.positionOf(999);
        if (position != -1) {
            vatImputationSpinner.setSelection(position);
        }
    }

    @Override
    public void setVatImputationEnabled(boolean enabled) {
        vatImputationSpinner.setEnabled(enabled);
    }

    @Override
    public void setTotals(
            double base,
            double vat,
            double amortization,
            double retention,
            double total
    ) {
        invoiceTotalView.setTotals(base, vat, amortization, retention, total);
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    /**
     * The created entity comes back as request 3 and becomes the invoice's entity.
     */
    @Override
    public void openCreateEntity(Entity newEntity) {
        startActivityForResult(CreateEditEntityActivity.buildEditIntentWithDeliveryFlag(getContext(), newEntity, false, true), 3);
    }

    /**
     * Inside MainActivity the view fragment is shown through showFragment; in another activity the
     * view screen is started; with no activity nothing happens.
     */
    @Override
    public void showInvoice(Invoice invoice) {
        ContabilidadViewFacturaFragment fragment = ContabilidadViewFacturaFragment.newInstance(invoice);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showFragment(fragment, "FRAGMENT_VIEW_INVOICE");
        } else if (activity != null) {
            startActivity(ViewInvoiceActivity.buildIntent(activity, invoice));
        }
    }

    /**
     * Client wording: a required hint, a prompt in the field and the income-type title.
     */
    @Override
    public void showClientRequired() {
        clientTextInputLayout.setHint(getString(R.string.Cliente_required));
        clientEditText.setText(R.string.Selecciona_un_cliente);
        tipoIngresoGastoTextView.setText(R.string.Tipo_de_ingreso_required);
    }

    @Override
    public void setSeries(List<Serie> series, Serie selectedSerie) {
        // A null list leaves the earlier adapter and selection untouched. The adapter offers the
        // "no serie" entry when the controller needs series numbering. setSerie gets false
        // here, while the user's pick in openSeriesDialog passes true.
        if (series != null) {
            serieAdapter = new SerieAdapter(getContext(), series, presenter.needsSerieNumbering(), true);
            if (selectedSerie != null) {
                presenter.setSerie(selectedSerie, false);
            }
        }
    }

    /**
     * Null leaves the row unchanged; a series without a mask hides the mask line.
     */
    @Override
    public void showSerie(Serie selectedSerie) {
        if (selectedSerie != null) {
            serieName.setText(selectedSerie.getName());
            if (selectedSerie.getMask() == null) {
                serieMask.setVisibility(View.GONE);
            } else {
                serieMask.setVisibility(View.VISIBLE);
                serieMask.setText(selectedSerie.getMask());
            }
        }
    }

    @Override
    public void enableAddConcept() {
        button_add_concept.setEnabled(true);
    }

    /**
     * The current retention name from app.getMeUser() is passed to the adapter. A row without a
     * RetentionType yields null, which the controller receives as the choice of no retention and
     * which setRetention shows as such.
     */
    @Override
    public void showRetentionPicker(List<RetentionType> retentions, String label) {
        String currentRetentionName = app.getMeUser().getRetentionName();
        RetentionTypeAdapter adapter = new RetentionTypeAdapter(getContext(), retentions, currentRetentionName);
        String title = getString(R.string.Seleccionar_generico)
                + " " + label;
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter(adapter, (dialog, which) -> {
                    RetentionType selectedRetention = adapter.getItem(which);
                    if (selectedRetention == null) {
                        Logger2.debug("Selected NO RETENTION");
                    } else {
                        Logger2.debug("Selected retention type [%s]", selectedRetention);
                    }
                    presenter.applyRetention(selectedRetention);
                })
                .create()
                .show();
    }

    /**
     * Null shows the Sin_retencion text filled with the user's retention name, with the built-in
     * default name swapped for the localized Retencion string. Otherwise the text is the formatted
     * percent, a % sign, " - " and the retention name.
     */
    @Override
    public void setRetention(RetentionType retention) {
        if (retention == null) {
            String currentRetentionName = app.getMeUser().getRetentionName();
            if ("Retenci\u00f3n".equals(currentRetentionName)) {
                currentRetentionName = getString(R.string.Retencion);
            }
            String text = String.format(getString(R.string.Sin_retencion), currentRetentionName);
            retencionEditText.setText(text);
        } else {
            String text = String.format("%s - %s",
                    DialogUtils.formatDecimal(retention.getPercent().doubleValue()) + "%",
                    retention.getName());
            retencionEditText.setText(text);
        }
    }

    @OnClick
    void onSelectFooterClicked() {
        presenter.loadFooters();
    }

    @OnClick
    void onCreateFooterClicked() {
        presenter.addFooter();
    }

    @OnClick
    void onRetentionClicked() {
        presenter.loadRetentions();
    }

    /**
     * Opens the line editor for a new line with request 2. Stock may be edited when invoices use
     * Create_edit stock control, or when the invoice comes from an estimate and delivery notes
     * handle stock at Invoice.
     */
    @OnClick
    void onAddConceptClicked() {

        boolean allowsEditStock =
                presenter != null
                        && presenter.getStockControlConfiguration() != null
                        && presenter.getStockControlConfiguration().getInvoiceStockControlType()
                        == StockControlConfiguration.AllInvoicesStockControlTypes.Create_edit;
        boolean createFromQuote = presenter != null && presenter.getSourceEstimate() != null
                && presenter.getStockControlConfiguration() != null
                && presenter.getStockControlConfiguration().getDeliveryNoteStockControlType()
                == StockControlConfiguration.AllDeliveryNotesStockControlTypes.Invoice;
        allowsEditStock = allowsEditStock || createFromQuote;

        startActivityForResult(
                ContabilidadEditDocumentLineActivity.createIntentWithType(
                        getContext(),
                        presenter.getDiscount(),
                        allowsEditStock,
                        1,
                        presenter.getInvoice().getType()
                ),
                2
        );

    }

    /**
     * Visible and hidden are separate tests, so an INVISIBLE card counts as neither.
     */
    @Override
    public boolean isAdvancedOptionsVisible() {
        return opcionesAvanzadasCardview.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isAdvancedOptionsHidden() {
        return opcionesAvanzadasCardview.getVisibility() == View.GONE;
    }
    @Override
    public void scrollToAdvancedOptions() {
        scrollToViewDelayed(opcionesAvanzadasCardview);
    }

    /**
     * Same toggle as tapping the section title.
     */
    @Override
    public void toggleAdvancedOptions() {
        onOpcionesAvanzadasTitleClick();
    }

    @Override
    public void toggleAmortizationInfo() {
        onInfoAmortizacionTitleClicked();
    }

    @Override
    public void showNoConceptsError() {
        DialogUtils.showMessageDialog(R.string.Atencion,
                R.string.error_debes_introducir_un_concepto_como_minimo, getContext());
    }

    /**
     * The index is stored before the editor opens, because onActivityResult uses it for replace
     * and delete. The stock rule is the same as in onAddConceptClicked.
     */
    @Override
    public void onLineClicked(Line line, int position) {
        presenter.setEditingLineIndex(position);
        Logger2.debug("onEditClicked() called with: line = [" + line + "], position = [" + position + "]");

        boolean allowsEditStock =
                presenter != null
                        && presenter.getStockControlConfiguration() != null
                        && presenter.getStockControlConfiguration().getInvoiceStockControlType()
                        == StockControlConfiguration.AllInvoicesStockControlTypes.Create_edit;
        boolean createFromQuote = presenter != null && presenter.getSourceEstimate() != null
                && presenter.getStockControlConfiguration() != null
                && presenter.getStockControlConfiguration().getDeliveryNoteStockControlType()
                == StockControlConfiguration.AllDeliveryNotesStockControlTypes.Invoice;
        allowsEditStock = allowsEditStock || createFromQuote;

        startActivityForResult(
                ContabilidadEditDocumentLineActivity.editIntentWithType(
                        getContext(),
                        line,
                        allowsEditStock,
                        1,
                        presenter.getInvoice().getType()
                ),
                2
        );
    }

    /**
     * The controller asks for confirmation before removing the line.
     */
    @Override
    public void onLineDeleted(Line line, int position) {
        presenter.confirmDeleteLine(line, position);
    }


    /**
     * Callback for the screen that opened the form; it receives the saved invoice.
     */
    public interface InvoiceListener {
        void onInvoiceReady(Invoice invoice);
    }

    /**
     * The first call builds the adapter and its listener, then asks the controller to restore the
     * chosen culture. Later calls swap in the new list and apply position 0, which resets the
     * choice to the first format.
     */
    @Override
    public void setFormatCultures(List<NumericFormatCultures> cultures) {
        if (spinnerFormatNumericCultures.getAdapter() == null) {
            NumericFormatAdapter NumericFormatAdapter = new NumericFormatAdapter(getContext(), cultures);
            spinnerFormatNumericCultures.setAdapter(NumericFormatAdapter);

            spinnerFormatNumericCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.applyNumericFormat(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            if (presenter != null) {
                presenter.restoreCulture();
            }
        } else if (spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
            NumericFormatAdapter adapter = (NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter();
            adapter.setFormats(cultures);
            adapter.notifyDataSetChanged();
            if (presenter != null) {
                presenter.applyNumericFormat(0);
            }
        }
    }

    /**
     * Built on the first call only; later lists are ignored.
     */
    @Override
    public void setLanguages(List<LanguageCultures> cultures) {
        if (spinnerLanguageCultures.getAdapter() == null) {
            LanguageCultureAdapter LanguageCultureAdapter = new LanguageCultureAdapter(getContext(), cultures);
            spinnerLanguageCultures.setAdapter(LanguageCultureAdapter);

            spinnerLanguageCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.applyCulture(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * -1 means there is no active entry and leaves the spinner as it is.
     */
    @Override
    public void selectFormat(int indexOfActiveCulture) {
        if (indexOfActiveCulture != -1) {
            spinnerFormatNumericCultures.setSelection(indexOfActiveCulture);
        }
    }

    @Override
    public void selectLanguage(int indexOfActiveLanguage) {
        if (indexOfActiveLanguage != -1) {
            spinnerLanguageCultures.setSelection(indexOfActiveLanguage);
        }
    }

    /**
     * Ignored while loading. Clears the previous client error before the controller opens the
     * picker.
     */
    @OnClick
    void onSelectClientClicked() {
        if (loading) {
            return;
        }
        clientTextInputLayout.setError(null);
        clientTextInputLayout.setErrorEnabled(false);
        presenter.pickEntity();
    }

    @OnClick
    void onTipoBienClicked() {
        if (presenter != null) {
            presenter.selectTipoBien();
        }
    }

    /**
     * Request 1 brings the supplier back to onActivityResult; the slide transition applies to this
     * launch.
     */
    @Override
    public void openSelectSupplier() {
        startActivityForResult(SelectEntityActivity.buildSupplierIntent(getContext()), 1);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void openSelectEntity() {
        startActivityForResult(SelectEntityActivity.buildClientIntent(getContext(), false), 1);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * Open series dialog
     */
    @OnClick
    public void openSeriesDialog() {
        // There is nothing to show until setSeries has run with a list.
        if (serieAdapter == null) {
            return;
        }
        String title = getString(R.string.Accounting_Selecciona_una_serie);
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter(serieAdapter, (dialog, which) -> {
                    final Serie selected = serieAdapter.getItem(which);
                    presenter.setSerie(selected, true);
                }).create().show();
    }

    /**
     * Wires the accept and cancel buttons of MainActivity's period panel; other hosts get no panel
     * handlers.
     */
    private void bindToolbarActions(Activity activity) {
        if (!(activity instanceof MainActivity)) return;

        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.updatePeriodPanel(false,false);

        final ImageButton imageButton = mainActivity.getToolbar().findViewById(R.id.imageButtonAceptar);
        if (imageButton != null) {
            imageButton.setOnClickListener(view -> onPeriodConfirmed(mainActivity, view));
        }

        final ImageButton imageButton1 = mainActivity.getToolbar().findViewById(R.id.imageButtonCancelar);
        if (imageButton1 != null) {
            imageButton1.setOnClickListener(view -> onPeriodCancelled(imageButton1, view));
        }
    }

    /**
     * Inflates the period menu and binds the panel buttons. When the item's action view is a
     * Spinner, it becomes the period spinner with its own adapter, and its picks are applied as
     * the period.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getMenuInflater().inflate(R.menu.period, menu);
        MenuItem menuItem = menu.findItem(R.id.period);
        View view = menuItem.getActionView();
        bindToolbarActions(activity);
        if (view instanceof Spinner) {
            periodSpinner = (Spinner) view;
            // The last flag is true only when there is no base activity.
            periodAdapter = new PeriodAdapter(
                    view.getContext(),
                    true,
                    false,
                    getBaseActivity() == null
            );
            periodSpinner.setAdapter(periodAdapter);
            // Called after the adapter is set, because selectPeriod looks periods up through
            // periodAdapter.
            presenter.loadPeriod();
            periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picks made after the fragment is detached are ignored.
                    if (isAdded() && presenter != null) {
                        presenter.applyPeriod(periodAdapter.getItem(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The prompt can't be cancelled, so one of its buttons decides. The lines show the discount
     * from the moment the prompt opens, and No turns that off again.
     */
    @Override
    public void confirmDiscountRefresh(double newDiscount) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Atencion)
                .setCancelable(false)
                .setMessage(String.format(getString(R.string.Refrescar_descuento_dialog_XXX), newDiscount))
                .setPositiveButton(R.string.Si, (dialog, which) -> onDiscountConfirmed(newDiscount, dialog, which))
                .setNegativeButton(R.string.No, (dialog, which) -> onDiscountDeclined(dialog, which))
                .create()
                .show();
        if (presenter != null) {
            presenter.setShowLinesDiscount(true);
        }
    }

    /**
     * False without a controller. Otherwise the controller collects and checks the form, and shows
     * errors only when asked to.
     */
    boolean validate(boolean showErrors) {
        if (presenter == null) {
            return false;
        }
        return presenter.collectForm(showErrors);
    }

    /**
     * Clears any earlier error and tells the picker whether a rectified invoice is already set;
     * the pick comes back as request 4.
     */
    @OnClick
    public void RectifyInvoiceClick() {
        showRectifyError(false);
        boolean hasRectifiedInvoice = presenter.getInvoice().getRectifiesInvoiceId() != null;
        startActivityForResult(
                ListInvoicesForSelectActivity.createIntent(getContext(), hasRectifiedInvoice),
                4
        );
    }

    @OnClick
    void onExpirationDateClicked() {
        presenter.pickExpirationDate();
    }

    /**
     * Adds the typed text as a tag; the controller decides whether it is accepted.
     */
    @OnClick
    void onClickAddTag() {
        if (presenter != null) {
            presenter.addTag(autoCompleteTextViewTag.getText().toString());
        }
    }

    @OnClick
    void onClearExpirationDateClicked() {
        presenter.clearExpirationDate();
    }

    /**
     * The autocomplete adapter is set once and kept.
     */
    @Override
    public void setupTagAutocomplete() {
        if (autoCompleteTextViewTag.getAdapter() == null) {
            autoCompleteTextViewTag.setAdapter(new TagAdapter(context));
        }
    }

    /**
     * Passes the switch state to the controller, which shows or hides the real-estate fields.
     */
    @OnCheckedChanged
    void onPropertiesCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.updateRealEstateSection(isChecked);
        }
    }

    @OnClick
    void onInfoAmortizacionTitleClicked() {
        toggleSection(imageViewArrowInfoAmortizacion, viewDividerInfoAmortizacion, cardViewInfoAmortizacion);
    }

    @Override
    @OnClick
    public void onOpcionesAvanzadasTitleClick() {
        toggleSection(opcionesAvanzadasArrowImageView, opcionesAvanzadasDivider, opcionesAvanzadasCardview);
    }

    @OnClick
    void onOtrasOpcionesTitleClicked() {
        toggleSection(otrasOpcionesArrowImageView, otrasOpcionesDivider, otrasOpcionesCardView);
    }

    /**
     * Reads the switch state directly instead of taking a callback argument.
     */
    @OnCheckedChanged
    void onCriterioCajaSwitchCheckedChanged() {
        presenter.setCashCriteria(criterioCajaSwitch.isChecked());
    }

    @Override
    public String getPrivateAnnotations() {
        return textOf(privateAnnotationsEditText);
    }

    @Override
    public void setPrivateAnnotations(String annotations) {
        privateAnnotationsEditText.setText(annotations);
    }

    /**
     * Shows the other-options card and fills the notes from the current invoice.
     */
    @Override
    public void showOtherOptions() {
        otrasOpcionesCardView.setVisibility(View.VISIBLE);
        setPrivateAnnotations(presenter.getInvoice().getNotes());
    }

    /**
     * Tapping the row flips the switch as if the switch itself had been tapped.
     */
    @OnClick
    void onCriterioCajaSwitchLayoutClicked() {
        criterioCajaSwitch.toggle();
    }

    /**
     * Typing in the field clears any earlier DUA error.
     */
    @OnTextChanged
    void onDUAH7TextChanged() {
        textInputLayoutDUAH7.setError(null);
    }

    @OnClick
    void onInvoiceDateClick() {
        presenter.pickInvoiceDate();
    }

    @OnClick
    void onOperationDateClick() {
        presenter.pickOperationDate();
    }

    @OnClick
    void onInvoiceDateTodayClicked() {
        presenter.setDefaultDates();
    }

    @OnClick
    void onOperationDateTodayClicked() {
        presenter.setOperationDateToday();
    }

    @OnClick
    void onOperationTypeClicked() {
        presenter.loadOperationTypes();
    }

    /**
     * Typing clears the number error and the space it takes; showNumberError enables it again.
     */
    @OnTextChanged
    void onInvoiceNumberTextChanged() {
        invoiceNumberTextInputLayout.setError(null);
        invoiceNumberTextInputLayout.setErrorEnabled(false);
    }

    /**
     * The form is checked with visible errors first; only a valid form is saved.
     */
    @Override
    @OnClick
    public void onSaveClicked() {
        if (!validate(true)) {
            return;
        }
        presenter.save();
    }

    /**
     * Any asset-type event opens the new asset-type screen, bound to this controller; the event's
     * content isn't read.
     */
    @Override
    public void onBienTypeEvent(BienTypeEvent bienTypesEvent) {
        addFragmentInMain(BienInversionNewTipoBienFragment.newInstance(presenter), "FRAGMENT_TAG_NEW_TIPO_BIEN");
    }

    /**
     * Writes the chosen period into the invoice and returns true, or returns false. In
     * MainActivity the period comes from the menu spinner when its item is visible, otherwise from
     * the year field and quarter spinner as year-quarter, and it must be non-empty and allowed by
     * the activity. In other hosts the menu spinner is used when present; with none, an error
     * alert is shown.
     */
    @Override
    public boolean applyPeriod(Invoice invoice) {
        String period = null;
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getBaseActivity();
            MenuItem menuItem = activity.getToolbar().getMenu().findItem(R.id.period);
            if (menuItem != null && menuItem.isVisible()) {
                period = periodSpinner.getSelectedItem().toString();
            } else {
                EditText editTextAno = activity.getToolbar().findViewById(R.id.editTextAno);
                Spinner spinnerTrimestre = activity.getToolbar().findViewById(R.id.spinnerTrimestre);
                period = editTextAno.getText().toString() + "-" + spinnerTrimestre.getSelectedItem().toString();
            }
            if (!TextUtils.isEmpty(period) && activity.isPeriodAllowed(period)) {
                invoice.setPeriod(period);
                return true;
            }
        } else if (periodSpinner != null) {
            invoice.setPeriod(periodSpinner.getSelectedItem().toString());
            return true;
        } else {
            showAlert(R.string.Atencion, R.string.error_Se_ha_producido_un_error_inesperado);
        }
        return false;
    }

    /**
     * Inside MainActivity this is the toolbar year and quarter joined as year-quarter; elsewhere
     * it is the application's current period.
     */
    @Override
    public String getSelectedPeriod() {
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getBaseActivity();
            EditText editTextAno = activity.getToolbar().findViewById(R.id.editTextAno);
            Spinner spinnerTrimestre = activity.getToolbar().findViewById(R.id.spinnerTrimestre);
            return editTextAno.getText().toString() + "-" + (String) spinnerTrimestre.getSelectedItem();
        }
        return JalnonixApplication.getInstance().getCurrentPeriod();
    }

    @OnClick
    void onInvoiceNumberRefreshClicked() {
        presenter.fetchInvoiceNumber();
    }

    @Override
    public void showDialog(String mensajeTitulo, String mensajeContenido) {
        DialogUtils.showInfoDialog(mensajeTitulo, mensajeContenido,getContext());
    }

    /**
     * Accept finishes the screen; the dialog has no second button.
     */
    @Override
    public void showFinishDialog(String message) {
        String atencion = getString(R.string.Atencion);
        String aceptar = getString(R.string.Aceptar);
        DialogUtils.showConfirmDialog(atencion, message, getContext(), aceptar, (dialog, which) -> {
            finish();
        },null,null);

    }

    @Override
    public void showWarningMessage(String message) {

    }

    /**
     * Asks the host to refresh its data and presenter after a change; the host is cast to
     * MainActivity.
     */
    @Override
    public void refreshMenu() {
        if (getBaseActivity() != null) {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.dispatchRefresh();
            activity.refreshPresenter();
        }


    }

    /**
     * Three signals: a scroll to the field, an inline error and a message dialog.
     */
    @Override
    public void showClientNotSelected() {
        smoothScrollToView(clientEditText);
        clientTextInputLayout.setError(getString(R.string.error_debes_seleccionar_un_cliente));
        DialogUtils.showMessageDialog(R.string.Atencion, R.string.error_debes_seleccionar_un_cliente, getContext());
    }

    @Override
    public void scrollToAmortization() {
        scrollToViewDelayed(cardViewInfoAmortizacion);
    }

    /**
     * Inserts the line at index in the adapter and animates the insertion; without an
     * InvoiceLineAdapter nothing changes.
     */
    @Override
    public void updateLine(Line line, int index) {
        if (invoiceLinesRecyclerView != null && invoiceLinesRecyclerView.getAdapter() != null && invoiceLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter) {
            ((InvoiceLineAdapter) invoiceLinesRecyclerView.getAdapter()).addLine(line, index);
            invoiceLinesRecyclerView.getAdapter().notifyItemInserted(index);
        }
    }

    /**
     * New tags go first and the list scrolls to them. The input is cleared even when there is no
     * adapter.
     */
    @Override
    public void addTag(Tag tag) {
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).prependTag(tag);
            recyclerViewTags.getAdapter().notifyItemInserted(0);
            recyclerViewTags.scrollToPosition(0);
        }
        clearTagInput();
    }

    /**
     * True only inside MainActivity when the toolbar year field exists and is VISIBLE.
     */
    @Override
    public boolean isPeriodFilterVisible() {
        boolean isPeriodFilterVisible = false;
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getBaseActivity();
            View menu = activity.getToolbar().findViewById(R.id.editTextAno);
            isPeriodFilterVisible = menu != null && menu.getVisibility() == View.VISIBLE;
        }
        return isPeriodFilterVisible;
    }

    @Override
    public void dismissDialogs() {
        dismissDialog();
    }

    /**
     * Always shows the rectify section; a null invoice shows the no-selection text instead of a
     * number.
     */
    @Override
    public void setRectifiedInvoice(Invoice rectifiedInvoice) {
        setRectifiesVisible(true);
        etRectifiesInvoice.setError(null);
        if (rectifiedInvoice != null) {
            etRectifiesInvoice.setText(rectifiedInvoice.getNumber());
        } else {
            etRectifiesInvoice.setText(getString(R.string.Accounting_No_invoice_selected));
        }
    }

    @Override
    public String getDuaH7() {
        return editTextDUAH7.getText().toString();
    }

    @Override
    public void clearTagInput() {
        autoCompleteTextViewTag.setText("");
    }

    /**
     * The series row, its title and its divider are shown and hidden together.
     */
    @Override
    public void setSerieVisible(boolean visible) {
        if (visible) {
            serie.setVisibility(View.VISIBLE);
            serieTitle.setVisibility(View.VISIBLE);
            serieDivider.setVisibility(View.VISIBLE);
        } else {
            serie.setVisibility(View.GONE);
            serieTitle.setVisibility(View.GONE);
            serieDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInvoiceModified() {
        showToast(getString(R.string.Factura_modificada_correctamente));
    }

    /**
     * Supplier version of showClientNotSelected: scroll, inline error and message dialog.
     */
    @Override
    public void showSupplierRequiredError() {
        smoothScrollToView(clientEditText);
        clientTextInputLayout.setError(getString(R.string.error_debes_seleccionar_un_proveedor));
        DialogUtils.showMessageDialog(R.string.Atencion, R.string.error_debes_seleccionar_un_proveedor, getContext());
    }

    /**
     * Supplier wording: a required hint, a prompt in the field and the expense-type title.
     */
    @Override
    public void showSupplierRequired() {
        clientTextInputLayout.setHint(getString(R.string.Proveedor_required));
        clientEditText.setText(R.string.Selecciona_un_proveedor);
        tipoIngresoGastoTextView.setText(R.string.Tipo_de_gasto_required);
    }

    @Override
    public void setClient(String name) {
        Logger2.debug("setClient() called with: client = [" + name + "]");
        clientEditText.setText(name);
    }

    @Override
    public void showInvoiceCreated() {
        showToast(getString(R.string.Factura_introducida_correctamente));
    }

    @Override
    public String getIdentifier() {
        return editTextIdentificador.getText().toString();
    }

    /**
     * Moves focus to the identifier field.
     */
    @Override
    public void focusIdentifier() {
        editTextIdentificador.requestFocus();
    }

    @Override
    public void setAmortizationError(String error) {
        textInputLayoutValorAmortizacion.setError(error);
    }

    @Override
    public String getAmortizationText() {
        return textInputLayoutValorAmortizacion.getEditText().getText().toString();
    }

    /**
     * Non-empty messages are parsed as HTML, using the legacy mode flag on API 24 and later and
     * the single-argument call before that. A null or empty message shows the generic error.
     */
    @Override
    public void showErrorMessage(String mensaje) {
        if (mensaje != null && mensaje.length() > 0) {
            Spanned message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(mensaje, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(mensaje);
            DialogUtils.showInfoDialog(getString(R.string.Atencion), message,getContext());
        } else {
            DialogUtils.showMessageDialog(R.string.Atencion , R.string.error_inesperado,getContext());

        }

    }

    @Override
    public void setDuaError(String error) {
        textInputLayoutDUAH7.setError(error);
    }

    @Override
    public void onLineCopied(Line line, int position) {
        if (presenter != null) {
            presenter.duplicateLine(line, position);
        }
    }

    /**
     * Delete tap on a tag chip (TagsAdapter).
     */
    @Override
    public void onDeleteTag(int position) {
        onAuxIndexSelected(position);
    }

    /**
     * Removal goes through the controller; removeTagAt then updates the chips.
     */
    @Override
    public void onAuxIndexSelected(int position) {
        if (presenter != null) {
            presenter.removeTag(position);
        }
    }

    @Override
    public void showProviderLabel() {
        clientTextInputLayout.setHint(getString(R.string.Proveedor));
    }

    @Override
    public void showCustomerLabel() {
        clientTextInputLayout.setHint(getString(R.string.Cliente));
    }

    /**
     * Lets the controller replace the one made in onCreate.
     */
    @Override
    public void attachPresenter(EditInvoiceController editInvoiceController) {
        presenter = editInvoiceController;
    }

    /**
     * True marks the rectify field as missing an invoice; false clears the mark.
     */
    @Override
    public void setRectifyWithoutInvoice(boolean value) {
        showRectifyError(value);
    }

    /**
     * Turns the cadastral switch on, which shows the location and cadastral reference fields.
     */
    @Override
    public void showCadastralSection() {
        setCadastralSwitch(true);
        setLocationVisible(true);
        setCadastralReferenceVisible(true);
    }

    /**
     * Focus goes to the reference field before the smooth scroll brings it into view.
     */
    @Override
    public void focusCadastralField() {
        if (textInputLayoutCatastralReference.getEditText() != null) {
            textInputLayoutCatastralReference.getEditText().requestFocus();
        }
        smoothScrollToView(textInputLayoutCatastralReference);
    }

    @Override
    public void setCadastralReferenceEnabled(boolean enabled) {
        textInputLayoutCatastralReference.setEnabled(enabled);
    }

    /**
     * Shows both the amortization card and its inner container.
     */
    @Override
    public void showAmortizationSection() {
        cardViewInfoAmortizacion.setVisibility(View.VISIBLE);
        setAmortizationInfoVisible(true);
    }

    /**
     * Only scrolls; the field error itself is set through setAmortizationError.
     */
    @Override
    public void showAmortizationFieldError() {
        scrollToAmortization();
    }

    /**
     * While the series load, the series row says so; showSerie then writes the chosen series.
     */
    @Override
    public void setSeriesLoading(boolean value) {
        // False leaves the loading text in place until showSerie writes over it.
        if (value) {
            serieName.setText(R.string.Cargando);
        }
    }

    @Override
    public void showAccountGroupError() {
        scrollToTipoIngreso();
    }

    /**
     * The argument is the error text. Enabling the error first reserves its space again after
     * onInvoiceNumberTextChanged disabled it.
     */
    @Override
    public void showNumberError(String number) {
        invoiceNumberTextInputLayout.setErrorEnabled(true);
        invoiceNumberTextInputLayout.setError(number);
    }

    /**
     * Checks what only the form knows: an invoice needs an issue date.
     */
    @Override
    public boolean validateForm(Invoice invoice) {
        // An empty date marks the field, scrolls to it and fails; a filled date clears any old
        // error.
        if (TextUtils.isEmpty(textOf(invoiceDateEditText))) {
            invoiceDateTextInputLayout.setError(getString(R.string.Debes_introducir_un_valor));
            smoothScrollToView(invoiceDateTextInputLayout);
            return false;
        }
        invoiceDateTextInputLayout.setError(null);
        return true;
    }

    /**
     * The controller has replaced the notes with the rectify text; the notes field is refreshed
     * from the invoice.
     */
    @Override
    public void showRectifyNotice() {
        if (presenter != null && presenter.getInvoice() != null) {
            setPrivateAnnotations(presenter.getInvoice().getNotes());
        }
    }

    /**
     * Drops the lines adapter, so the next showLines builds it again for the new lines. The drag
     * helper bound to the old adapter goes with it; showLines attaches one for the new adapter.
     */
    @Override
    public void resetLines() {
        // ItemTouchHelper registers itself as an item decoration. Walking backwards keeps the
        // indexes valid while each helper detaches and removes itself.
        for (int i = invoiceLinesRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (invoiceLinesRecyclerView.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper) invoiceLinesRecyclerView.getItemDecorationAt(i)).attachToRecyclerView(null);
            }
        }
        invoiceLinesRecyclerView.setAdapter(null);
    }

    /**
     * Opens the line editor for line, which stands at position - 1 in the invoice.
     */
    @Override
    public void showLineEditor(Line line, int position) {
        onLineClicked(line, position - 1);
    }

    /**
     * True when the period spinner of the toolbar menu is shown and holds a period, which
     * getPeriod then reads.
     */
    @Override
    public boolean isCustomPeriod() {
        return periodSpinner != null && periodSpinner.getSelectedItem() != null && isPeriodVisible();
    }

    /**
     * True when the toolbar's year field holds a year, which getSelectedPeriod joins with the
     * quarter.
     */
    @Override
    public boolean isPeriodSelected() {
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            EditText editTextAno = ((MainActivity) getBaseActivity()).getToolbar().findViewById(R.id.editTextAno);
            return editTextAno != null && !TextUtils.isEmpty(editTextAno.getText());
        }
        return false;
    }

    /**
     * The value field, the method spinner and the asset field are enabled or disabled together.
     */
    @Override
    public void setAmortizationFieldsEnabled(boolean enabled) {
        editTextValorAmortizacion.setEnabled(enabled);
        spinnerMetodoAmortizacion.setEnabled(enabled);
        textInputLayoutBienAmortiza.setEnabled(enabled);
    }

    /**
     * The stock control settings decide how lines with products are edited, so the lines are
     * drawn again.
     */
    @Override
    public void showStockControl() {
        if (invoiceLinesRecyclerView.getAdapter() != null) {
            invoiceLinesRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Issued invoices take their number from the series, which can be fetched again.
     */
    @Override
    public void showIssuedNumberField() {
        showNumberRefresh();
    }

    /**
     * Received invoices carry the number the supplier gave them, typed by the user.
     */
    @Override
    public void showReceivedNumberField() {
        hideNumberRefresh();
        invoiceNumberEditText.setEnabled(true);
    }

    /**
     * Shown when a tag can't be added because it is invalid or already present.
     */
    public void showTagExists() {
        showToast(getString(R.string.Etiqueta_no_valida_o_repetida));
    }

    /**
     * Only notifies the adapter; its list must already lack the item, as RecyclerView expects.
     */
    @Override
    public void removeTagAt(int position) {
        recyclerViewTags.getAdapter().notifyItemRemoved(position);
    }

    /**
     * Replaces any tracked dialog. Each field's error clears as soon as that field is edited.
     */
    @Override
    public void showCreateFooterDialog(ConfirmCallback listener) {
        dismissDialog();
        View view = getLayoutInflater().inflate(R.layout.view_create_invoice_footer, null, false);
        TextInputLayout titleLayout = (TextInputLayout) view.findViewById(R.id.til_footer_title);
        EditText titleEditText = (EditText) view.findViewById(R.id.et_footer_title);
        TextInputLayout contentLayout = (TextInputLayout) view.findViewById(R.id.til_footer_content);
        EditText contentEditText = (EditText) view.findViewById(R.id.et_footer_content);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                titleLayout.setError(null);
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                contentLayout.setError(null);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.DialogWithCustomTitle)
                .setTitle(R.string.Crear_nuevo_pie_de_factura)
                .setView(view)
                .setPositiveButton(R.string.GUARDAR, null)
                .setNegativeButton(R.string.Cancelar, null)
                .setCancelable(false)
                .create();
        currentDialog = dialog;
        dialog.show();
        // The buttons get their own listeners so the dialog stays open while a field is empty
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Both fields are checked before returning, so both errors can show at once.
                // Trimmed values go to the listener, and this handler doesn't dismiss the dialog;
                // dismissDialogs can, through currentDialog.
                String title = titleEditText.getText().toString().trim();
                boolean titleEmpty = title.isEmpty();
                if (titleEmpty) {
                    titleLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
                }
                String content = contentEditText.getText().toString().trim();
                boolean contentEmpty = content.isEmpty();
                if (contentEmpty) {
                    contentLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
                }
                if (!titleEmpty && !contentEmpty) {
                    listener.onConfirm(title, content);
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The dialog isn't closed here either; the listener decides what follows.
                listener.onCancel();
            }
        });
    }

    /**
     * validate(false) runs first so the controller holds the current form before saveState. The
     * true flag tells onCreate of the next instance that it was restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        validate(false);
        outState.putBundle("BaseFragment#ControllerData", presenter.saveState());
        outState.putBoolean("EditInvoiceController#OnSavedInstanteState", true);
        if (presenter != null) {
            presenter.saveInstanceState(outState);
        }
    }

    /**
     * Passes straight through to DialogUtils with this fragment's context.
     */
    @Override
    public void showConfirmDialog(String title, String message, String textoBotonPositivo, DialogInterface.OnClickListener listenerPositivo, String negativo, DialogInterface.OnClickListener listenerNegativo){
        DialogUtils.showConfirmDialog(title,message,getContext(),textoBotonPositivo,listenerPositivo,negativo,listenerNegativo);
    }
}
