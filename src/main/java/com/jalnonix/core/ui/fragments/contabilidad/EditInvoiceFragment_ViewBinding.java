/*
 * Connects the views of an inflated invoice-editing layout to an EditInvoiceFragment and routes
 * their events to the fragment's handler methods. The constructor looks up each view by resource
 * id in the source tree, casts it to the declared type and stores it in a target field. Where a
 * handler is bound, it also attaches a click, text-change or checked-change listener that calls
 * that target method, and keeps the view in a field of this class. unbind later uses those fields
 * to detach every listener and null the fragment's view fields, and it may run only once per
 * binding.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.InvoiceTotalView;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditInvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the view references and events; unbind sets it to null, and that null
   * is how a second unbind call is detected.
   */
  private EditInvoiceFragment target;

  /**
   * Each View field of this class holds a view that got a listener in the constructor, so that
   * unbind can detach the listener again; views bound only to target fields are not kept here.
   */
  private View serieView;

  private View layoutRectifiesView;

  private View etRectifiesInvoiceView;

  private View imageViewNumberRefreshView;

  private View invoiceNumberEditTextView;

  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added; a new instance would not match and would leave the original attached.
   */
  private TextWatcher invoiceNumberTextWatcher;

  private View invoiceDateEditTextView;

  private View operationDateEditTextView;

  private View clientEditTextView;

  private View retencionEditTextView;

  private View invoiceExpirationDateEditTextView;

  private View invoiceFooterLayoutView;

  private View invoiceFooterEditTextView;

  private View criterioCajaSwitchLayoutView;

  private View criterioCajaSwitchView;

  private View operationTypeEditTextView;

  private View editTextDUAH7View;

  /**
   * Stored for the same reason as the invoice number watcher: unbind removes exactly this instance
   * from the DUA H7 field.
   */
  private TextWatcher duah7TextWatcher;

  private View switchPropertiesCadastralView;

  private View textInputLayoutBienView;

  /**
   * Unlike the fields below it, this view is also assigned to a target field (button_add_concept),
   * because the button is bound both as a field and as a click handler.
   */
  private View addConceptButtonView;

  /**
   * From here to saveButtonView, every view is bound only to a handler method, so the fragment has
   * no field for it and this class holds the only reference unbind can use.
   */
  private View invoiceDateTodayView;

  private View operationDateTodayView;

  private View clientLayoutView;

  private View addTagImageView;

  private View otrasOpcionesLayoutView;

  private View infoAmortizacionLayoutView;

  private View opcionesAvanzadasLayoutView;

  private View tipoBienView;

  private View invoiceFooterArrowView;

  private View createFooterView;

  private View clearExpirationDateView;

  private View operationTypeLayoutView;

  private View saveButtonView;

  /**
   * Runs every lookup in layout order, and any missing id or wrong view type throws before the
   * rest of the bindings are made. The anonymous listeners capture the final constructor parameter
   * rather than the target field, so clearing the field in unbind does not by itself stop them.
   * That is why unbind also removes each listener.
   */
  public EditInvoiceFragment_ViewBinding(final EditInvoiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the source
    // tree or the view is not the given class, and the quoted description names the field in that
    // message.
    target.globalScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'globalScrollView'", ScrollView.class);
    // One local is reused for every view that gets a listener: it is found, cast into the target
    // field, saved in a field here, and then given its listener.
    View view;
    // The description names both the field and the handler because this single view serves both
    // bindings; it appears only in the error message if the id is not found.
    view = Utils.findRequiredView(source, R.id.serie, "field 'serie' and method 'openSeriesDialog'");
    // castView checks the type of the view already found instead of searching again, and throws
    // IllegalStateException naming the field if the view is not a LinearLayout.
    target.serie = Utils.castView(view, R.id.serie, "field 'serie'", LinearLayout.class);
    serieView = view;
    // Clicks arrive through doClick of DebouncingOnClickListener, not onClick. The same
    // listener type is used for every click binding in this class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSeriesDialog();
      }
    });
    target.serieTitle = Utils.findRequiredViewAsType(source, R.id.serie_title, "field 'serieTitle'", TextView.class);
    target.serieName = Utils.findRequiredViewAsType(source, R.id.serie_name, "field 'serieName'", TextView.class);
    target.serieMask = Utils.findRequiredViewAsType(source, R.id.serie_mask, "field 'serieMask'", TextView.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    target.serieDivider = Utils.findRequiredView(source, R.id.serie_divider, "field 'serieDivider'");
    // This row and the edit text bound next both call RectifyInvoiceClick, so a tap on either one
    // opens the same action.
    view = Utils.findRequiredView(source, R.id.layout_rectifies, "field 'layoutRectifiesInvoice' and method 'RectifyInvoiceClick'");
    target.layoutRectifiesInvoice = Utils.castView(view, R.id.layout_rectifies, "field 'layoutRectifiesInvoice'", LinearLayout.class);
    layoutRectifiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RectifyInvoiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_rectifies_invoice, "field 'etRectifiesInvoice' and method 'RectifyInvoiceClick'");
    target.etRectifiesInvoice = Utils.castView(view, R.id.et_rectifies_invoice, "field 'etRectifiesInvoice'", EditText.class);
    etRectifiesInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RectifyInvoiceClick();
      }
    });
    target.rectifiesDivider = Utils.findRequiredView(source, R.id.rectifies_divider, "field 'rectifiesDivider'");
    target.rectifiesInvoiceTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_rectifies_invoice, "field 'rectifiesInvoiceTextInputLayout'", TextInputLayout.class);
    // Tapping the refresh icon calls onInvoiceNumberRefreshClicked; the icon is also kept in a
    // target field so the fragment can change it.
    view = Utils.findRequiredView(source, R.id.iv_invoice_number_refresh, "field 'imageViewNumberRefresh' and method 'onInvoiceNumberRefreshClicked'");
    target.imageViewNumberRefresh = Utils.castView(view, R.id.iv_invoice_number_refresh, "field 'imageViewNumberRefresh'", ImageView.class);
    imageViewNumberRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceNumberRefreshClicked();
      }
    });
    target.invoiceNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_invoice_number, "field 'invoiceNumberTextInputLayout'", TextInputLayout.class);
    // This edit text gets a text watcher instead of a click listener, so the fragment reacts to
    // edits of the invoice number rather than to taps.
    view = Utils.findRequiredView(source, R.id.et_invoice_number, "field 'invoiceNumberEditText' and method 'onInvoiceNumberTextChanged'");
    target.invoiceNumberEditText = Utils.castView(view, R.id.et_invoice_number, "field 'invoiceNumberEditText'", EditText.class);
    invoiceNumberEditTextView = view;
    // Only onTextChanged forwards anything. The text and the start, before and count positions are
    // dropped, so onInvoiceNumberTextChanged has to read the current value from
    // invoiceNumberEditText itself.
    invoiceNumberTextWatcher = new TextWatcher() {
      // TextWatcher callbacks run on every change to the text, including calls to setText made by
      // the fragment, so filling the field from code also calls onInvoiceNumberTextChanged.
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onInvoiceNumberTextChanged();
      }

      // Left empty because the handler is bound only to the on-change event; the before and after
      // callbacks have no target method.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(invoiceNumberTextWatcher);
    // The date fields open a handler on tap instead of taking typed input. The matching today
    // icons bound further down call separate handlers, onInvoiceDateTodayClicked and
    // onOperationDateTodayClicked.
    view = Utils.findRequiredView(source, R.id.et_invoice_date, "field 'invoiceDateEditText' and method 'onInvoiceDateClick'");
    target.invoiceDateEditText = Utils.castView(view, R.id.et_invoice_date, "field 'invoiceDateEditText'", EditText.class);
    invoiceDateEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceDateClick();
      }
    });
    // The operation date follows the same pattern as the invoice date, with its own click handler
    // and its own today icon.
    view = Utils.findRequiredView(source, R.id.et_operation_date, "field 'operationDateEditText' and method 'onOperationDateClick'");
    target.operationDateEditText = Utils.castView(view, R.id.et_operation_date, "field 'operationDateEditText'", EditText.class);
    operationDateEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationDateClick();
      }
    });
    target.invoiceDateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_invoice_date, "field 'invoiceDateTextInputLayout'", TextInputLayout.class);
    target.tipoIngresoGastoTextView = Utils.findRequiredViewAsType(source, R.id.tv_tipo_ingreso_gasto, "field 'tipoIngresoGastoTextView'", TextView.class);
    target.tipoIngresoSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_tipo_ingreso, "field 'tipoIngresoSpinner'", Spinner.class);
    target.clientTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_client, "field 'clientTextInputLayout'", TextInputLayout.class);
    // onSelectClientClicked is reached both from this edit text and from the surrounding
    // layout_client row bound later, so a tap anywhere on the row selects a client.
    view = Utils.findRequiredView(source, R.id.et_client, "field 'clientEditText' and method 'onSelectClientClicked'");
    target.clientEditText = Utils.castView(view, R.id.et_client, "field 'clientEditText'", EditText.class);
    clientEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    target.dividerRetencion = Utils.findRequiredView(source, R.id.dividerRetencion, "field 'dividerRetencion'");
    target.linearLayoutRetencion = Utils.findRequiredViewAsType(source, R.id.linearLayoutRetencion, "field 'linearLayoutRetencion'", LinearLayout.class);
    target.retencionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_retencion, "field 'retencionTextInputLayout'", TextInputLayout.class);
    // The retention field calls onRetentionClicked on tap, and its layout and divider are bound as
    // plain fields just above it.
    view = Utils.findRequiredView(source, R.id.et_retencion, "field 'retencionEditText' and method 'onRetentionClicked'");
    target.retencionEditText = Utils.castView(view, R.id.et_retencion, "field 'retencionEditText'", EditText.class);
    retencionEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetentionClicked();
      }
    });
    // The other-options card, arrow and divider are plain fields. The tap on their title row is
    // bound separately to onOtrasOpcionesTitleClicked near the end of the constructor.
    target.otrasOpcionesCardView = Utils.findRequiredViewAsType(source, R.id.cardview_otras_opciones, "field 'otrasOpcionesCardView'", CardView.class);
    target.otrasOpcionesArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_other_option, "field 'otrasOpcionesArrowImageView'", ImageView.class);
    target.otrasOpcionesDivider = Utils.findRequiredView(source, R.id.view_otros_divider, "field 'otrasOpcionesDivider'");
    target.imputationLayout = Utils.findRequiredViewAsType(source, R.id.layout_imputation, "field 'imputationLayout'", ViewGroup.class);
    target.imputationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_imputacion, "field 'imputationSpinner'", Spinner.class);
    target.imputationDivider = Utils.findRequiredView(source, R.id.divider_imputacion, "field 'imputationDivider'");
    // The expiration date has a tap handler here and a separate clear icon bound later to
    // onClearExpirationDateClicked.
    view = Utils.findRequiredView(source, R.id.et_invoice_expiration_date, "field 'invoiceExpirationDateEditText' and method 'onExpirationDateClicked'");
    target.invoiceExpirationDateEditText = Utils.castView(view, R.id.et_invoice_expiration_date, "field 'invoiceExpirationDateEditText'", EditText.class);
    invoiceExpirationDateEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpirationDateClicked();
      }
    });
    // onSelectFooterClicked is bound to three views: this layout, the footer edit text and the
    // footer arrow icon. A tap on any of the three gives the same result.
    view = Utils.findRequiredView(source, R.id.layout_invoice_footer, "field 'invoiceFooterLayout' and method 'onSelectFooterClicked'");
    target.invoiceFooterLayout = Utils.castView(view, R.id.layout_invoice_footer, "field 'invoiceFooterLayout'", ViewGroup.class);
    invoiceFooterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    target.invoiceFooterContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_invoice_footer_content, "field 'invoiceFooterContentLayout'", ViewGroup.class);
    target.invoiceFooterDivider = Utils.findRequiredView(source, R.id.divider_footer, "field 'invoiceFooterDivider'");
    view = Utils.findRequiredView(source, R.id.et_invoice_footer, "field 'invoiceFooterEditText' and method 'onSelectFooterClicked'");
    target.invoiceFooterEditText = Utils.castView(view, R.id.et_invoice_footer, "field 'invoiceFooterEditText'", EditText.class);
    invoiceFooterEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    target.invoiceFooterContentEditText = Utils.findRequiredViewAsType(source, R.id.et_invoice_footer_content, "field 'invoiceFooterContentEditText'", EditText.class);
    target.privateAnnotationsEditText = Utils.findRequiredViewAsType(source, R.id.et_invoice_private_annotations, "field 'privateAnnotationsEditText'", EditText.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    target.linearLayoutCultures = Utils.findRequiredViewAsType(source, R.id.linearLayoutCultures, "field 'linearLayoutCultures'", LinearLayout.class);
    target.spinnerLanguageCultures = Utils.findRequiredViewAsType(source, R.id.spinnerLanguageCultures, "field 'spinnerLanguageCultures'", Spinner.class);
    target.spinnerFormatNumericCultures = Utils.findRequiredViewAsType(source, R.id.spinnerFormatNumericCultures, "field 'spinnerFormatNumericCultures'", Spinner.class);
    // The advanced-options card, arrow and divider are plain fields; their title row is bound to
    // onOpcionesAvanzadasTitleClick further down.
    target.opcionesAvanzadasCardview = Utils.findRequiredViewAsType(source, R.id.cardview_opciones_avanzadas, "field 'opcionesAvanzadasCardview'", CardView.class);
    target.opcionesAvanzadasArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_advanced_options, "field 'opcionesAvanzadasArrowImageView'", ImageView.class);
    target.opcionesAvanzadasDivider = Utils.findRequiredView(source, R.id.view_opciones_avanzadas_divider, "field 'opcionesAvanzadasDivider'");
    target.criterioCajaMessage = Utils.findRequiredViewAsType(source, R.id.tv_criterio_caja_message, "field 'criterioCajaMessage'", TextView.class);
    target.criterioCajaMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_criterio_caja_message, "field 'criterioCajaMessageLayout'", ViewGroup.class);
    target.criterioCajaMessageDivider = Utils.findRequiredView(source, R.id.divider_criterio_caja_message, "field 'criterioCajaMessageDivider'");
    // The row and the switch inside it have separate handlers. A tap on the row calls
    // onCriterioCajaSwitchLayoutClicked, while a change of the switch state calls
    // onCriterioCajaSwitchCheckedChanged. If the row handler calls setChecked with a new state,
    // the checked handler runs as well.
    view = Utils.findRequiredView(source, R.id.layout_criterio_caja_switch, "field 'criterioCajaSwitchLayout' and method 'onCriterioCajaSwitchLayoutClicked'");
    target.criterioCajaSwitchLayout = Utils.castView(view, R.id.layout_criterio_caja_switch, "field 'criterioCajaSwitchLayout'", ViewGroup.class);
    criterioCajaSwitchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCriterioCajaSwitchLayoutClicked();
      }
    });
    // The listener goes through CompoundButton because SwitchCompat extends it, and
    // setOnCheckedChangeListener is declared there.
    view = Utils.findRequiredView(source, R.id.switch_criterio_caja, "field 'criterioCajaSwitch' and method 'onCriterioCajaSwitchCheckedChanged'");
    target.criterioCajaSwitch = Utils.castView(view, R.id.switch_criterio_caja, "field 'criterioCajaSwitch'", SwitchCompat.class);
    criterioCajaSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // isChecked is not passed on, so onCriterioCajaSwitchCheckedChanged must read the state from
      // criterioCajaSwitch. The cadastral switch below does pass the value.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCriterioCajaSwitchCheckedChanged();
      }
    });
    target.criterioCajaSwitchDivider = Utils.findRequiredView(source, R.id.divider_criterio_caja_switch, "field 'criterioCajaSwitchDivider'");
    // onOperationTypeClicked is also bound to layout_tipo_operacion later, so the edit text and
    // its row act the same.
    view = Utils.findRequiredView(source, R.id.et_operation_type, "field 'operationTypeEditText' and method 'onOperationTypeClicked'");
    target.operationTypeEditText = Utils.castView(view, R.id.et_operation_type, "field 'operationTypeEditText'", EditText.class);
    operationTypeEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationTypeClicked();
      }
    });
    target.vatImputationLayout = Utils.findRequiredViewAsType(source, R.id.layout_vat_imputation, "field 'vatImputationLayout'", ViewGroup.class);
    target.vatImputationDivider = Utils.findRequiredView(source, R.id.divider_vat_imputation, "field 'vatImputationDivider'");
    target.vatImputationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_vat_imputation, "field 'vatImputationSpinner'", Spinner.class);
    target.linearLayoutDUAH7 = Utils.findRequiredViewAsType(source, R.id.linearLayoutDUAH7, "field 'linearLayoutDUAH7'", LinearLayout.class);
    target.textInputLayoutDUAH7 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutDUAH7, "field 'textInputLayoutDUAH7'", TextInputLayout.class);
    // Uses the same watcher pattern as the invoice number. onDUAH7TextChanged runs on each change,
    // including text set from code, and gets no arguments.
    view = Utils.findRequiredView(source, R.id.editTextDUAH7, "field 'editTextDUAH7' and method 'onDUAH7TextChanged'");
    target.editTextDUAH7 = Utils.castView(view, R.id.editTextDUAH7, "field 'editTextDUAH7'", EditText.class);
    editTextDUAH7View = view;
    duah7TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onDUAH7TextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(duah7TextWatcher);
    target.dividerDuaH7 = Utils.findRequiredView(source, R.id.dividerDuaH7, "field 'dividerDuaH7'");
    target.linearLayoutIdentificador = Utils.findRequiredViewAsType(source, R.id.linearLayoutIdentificador, "field 'linearLayoutIdentificador'", LinearLayout.class);
    target.editTextIdentificador = Utils.findRequiredViewAsType(source, R.id.editTextIdentificador, "field 'editTextIdentificador'", EditText.class);
    target.dividerIdentificador = Utils.findRequiredView(source, R.id.dividerIdentificador, "field 'dividerIdentificador'");
    target.dividerSwitchCadastralPropertiesFirst = Utils.findRequiredView(source, R.id.dividerSwitchCadastralPropertiesFirst, "field 'dividerSwitchCadastralPropertiesFirst'");
    target.linearLayoutSwitchPropetiesCadastral = Utils.findRequiredViewAsType(source, R.id.linearLayoutSwitchPropetiesCadastral, "field 'linearLayoutSwitchPropetiesCadastral'", LinearLayout.class);
    target.dividerSwitchCadastralProperties = Utils.findRequiredView(source, R.id.dividerSwitchCadastralProperties, "field 'dividerSwitchCadastralProperties'");
    // Unlike the cash-criterion switch, this listener forwards isChecked, so
    // onPropertiesCheckedChanged gets the new state directly.
    view = Utils.findRequiredView(source, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral' and method 'onPropertiesCheckedChanged'");
    target.switchPropertiesCadastral = Utils.castView(view, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral'", SwitchCompat.class);
    switchPropertiesCadastralView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPropertiesCheckedChanged(isChecked);
      }
    });
    target.linearLayoutLocationProperty = Utils.findRequiredViewAsType(source, R.id.linearLayoutLocationProperty, "field 'linearLayoutLocationProperty'", LinearLayout.class);
    target.linearLayoutCadastralProperty = Utils.findRequiredViewAsType(source, R.id.linearLayoutCadastralProperty, "field 'linearLayoutCadastralProperty'", LinearLayout.class);
    target.dividerCatastralProperty = Utils.findRequiredView(source, R.id.dividerCatastralProperty, "field 'dividerCatastralProperty'");
    target.spinnerLocationCadastral = Utils.findRequiredViewAsType(source, R.id.spinnerLocationCadastral, "field 'spinnerLocationCadastral'", Spinner.class);
    target.textInputLayoutCatastralReference = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCatastralReference, "field 'textInputLayoutCatastralReference'", TextInputLayout.class);
    target.linearLayoutContainerInfoAmortizacion = Utils.findRequiredViewAsType(source, R.id.linearLayoutContainerInfoAmortizacion, "field 'linearLayoutContainerInfoAmortizacion'", LinearLayout.class);
    target.imageViewArrowInfoAmortizacion = Utils.findRequiredViewAsType(source, R.id.imageViewArrowInfoAmortizacion, "field 'imageViewArrowInfoAmortizacion'", ImageView.class);
    target.cardViewInfoAmortizacion = Utils.findRequiredViewAsType(source, R.id.cardViewInfoAmortizacion, "field 'cardViewInfoAmortizacion'", CardView.class);
    target.viewDividerInfoAmortizacion = Utils.findRequiredView(source, R.id.viewDividerInfoAmortizacion, "field 'viewDividerInfoAmortizacion'");
    // The TextInputLayout itself takes the click, and editTextTipoBien, bound later, calls the
    // same onTipoBienClicked, so a tap on the outer layout or on the inner field has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.textInputLayoutBien, "field 'textInputLayoutBienAmortiza' and method 'onTipoBienClicked'");
    target.textInputLayoutBienAmortiza = Utils.castView(view, R.id.textInputLayoutBien, "field 'textInputLayoutBienAmortiza'", TextInputLayout.class);
    textInputLayoutBienView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTipoBienClicked();
      }
    });
    // The amortization method, value layout and value edit text are bound as fields only, with no
    // listeners.
    target.spinnerMetodoAmortizacion = Utils.findRequiredViewAsType(source, R.id.spinnerMetodoAmortizacion, "field 'spinnerMetodoAmortizacion'", Spinner.class);
    target.textInputLayoutValorAmortizacion = Utils.findRequiredViewAsType(source, R.id.textViewValorAmortizacion, "field 'textInputLayoutValorAmortizacion'", TextInputLayout.class);
    target.editTextValorAmortizacion = Utils.findRequiredViewAsType(source, R.id.editTextValorAmortizacion, "field 'editTextValorAmortizacion'", EditText.class);
    // The empty-concepts label, the lines list and the total view are plain fields; this class
    // attaches no adapter or listener to them.
    target.invoiceHasNoConceptsTextView = Utils.findRequiredViewAsType(source, R.id.tv_invoice_has_no_concepts, "field 'invoiceHasNoConceptsTextView'", TextView.class);
    target.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.invoiceTotalView = Utils.findRequiredViewAsType(source, R.id.invoice_total_view, "field 'invoiceTotalView'", InvoiceTotalView.class);
    // The description names both the field and the handler, so a missing button reports both in
    // its error.
    view = Utils.findRequiredView(source, R.id.button_add_concept, "field 'button_add_concept' and method 'onAddConceptClicked'");
    target.button_add_concept = Utils.castView(view, R.id.button_add_concept, "field 'button_add_concept'", Button.class);
    addConceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddConceptClicked();
      }
    });
    // This description names only the method. No target field is assigned, and the view is
    // reachable only through invoiceDateTodayView.
    view = Utils.findRequiredView(source, R.id.iv_invoice_date_today, "method 'onInvoiceDateTodayClicked'");
    invoiceDateTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceDateTodayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_operation_date_today, "method 'onOperationDateTodayClicked'");
    operationDateTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationDateTodayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_client, "method 'onSelectClientClicked'");
    clientLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    // The add-tag icon calls onClickAddTag; the tag list and its auto-complete field are bound
    // above as plain fields.
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "method 'onClickAddTag'");
    addTagImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_otras_opciones, "method 'onOtrasOpcionesTitleClicked'");
    otrasOpcionesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtrasOpcionesTitleClicked();
      }
    });
    // The title row of the amortization section calls onInfoAmortizacionTitleClicked; the
    // container, arrow, card and divider of that section are the fields bound earlier.
    view = Utils.findRequiredView(source, R.id.linearLayoutInfoAmortizacion, "method 'onInfoAmortizacionTitleClicked'");
    infoAmortizacionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoAmortizacionTitleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_opciones_avanzadas, "method 'onOpcionesAvanzadasTitleClick'");
    opcionesAvanzadasLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpcionesAvanzadasTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextTipoBien, "method 'onTipoBienClicked'");
    tipoBienView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTipoBienClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_footer_arrowicon, "method 'onSelectFooterClicked'");
    invoiceFooterArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    // Creating a footer has its own handler, onCreateFooterClicked, separate from
    // onSelectFooterClicked, which the footer layout, edit text and arrow share.
    view = Utils.findRequiredView(source, R.id.iv_invoice_create_footer, "method 'onCreateFooterClicked'");
    createFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateFooterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invoice_clear_expiration_date, "method 'onClearExpirationDateClicked'");
    clearExpirationDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearExpirationDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tipo_operacion, "method 'onOperationTypeClicked'");
    operationTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationTypeClicked();
      }
    });
    // Save is the last binding made; like the other method-only views, its button is not exposed
    // to the fragment as a field.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still has
    // the fragment while this.target already shows the binding as cleared.
    EditInvoiceFragment target = this.target;
    // A second call finds this.target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field that the constructor set on the fragment, in the same order, so the
    // fragment keeps no references to the old view tree.
    target.globalScrollView = null;
    target.serie = null;
    target.serieTitle = null;
    target.serieName = null;
    target.serieMask = null;
    target.serieDivider = null;
    target.layoutRectifiesInvoice = null;
    target.etRectifiesInvoice = null;
    target.rectifiesDivider = null;
    target.rectifiesInvoiceTextInputLayout = null;
    target.imageViewNumberRefresh = null;
    target.invoiceNumberTextInputLayout = null;
    target.invoiceNumberEditText = null;
    target.invoiceDateEditText = null;
    target.operationDateEditText = null;
    target.invoiceDateTextInputLayout = null;
    target.tipoIngresoGastoTextView = null;
    target.tipoIngresoSpinner = null;
    target.clientTextInputLayout = null;
    target.clientEditText = null;
    target.dividerRetencion = null;
    target.linearLayoutRetencion = null;
    target.retencionTextInputLayout = null;
    target.retencionEditText = null;
    target.otrasOpcionesCardView = null;
    target.otrasOpcionesArrowImageView = null;
    target.otrasOpcionesDivider = null;
    target.imputationLayout = null;
    target.imputationSpinner = null;
    target.imputationDivider = null;
    target.invoiceExpirationDateEditText = null;
    target.invoiceFooterLayout = null;
    target.invoiceFooterContentLayout = null;
    target.invoiceFooterDivider = null;
    target.invoiceFooterEditText = null;
    target.invoiceFooterContentEditText = null;
    target.privateAnnotationsEditText = null;
    target.recyclerViewTags = null;
    target.autoCompleteTextViewTag = null;
    target.linearLayoutCultures = null;
    target.spinnerLanguageCultures = null;
    target.spinnerFormatNumericCultures = null;
    target.opcionesAvanzadasCardview = null;
    target.opcionesAvanzadasArrowImageView = null;
    target.opcionesAvanzadasDivider = null;
    target.criterioCajaMessage = null;
    target.criterioCajaMessageLayout = null;
    target.criterioCajaMessageDivider = null;
    target.criterioCajaSwitchLayout = null;
    target.criterioCajaSwitch = null;
    target.criterioCajaSwitchDivider = null;
    target.operationTypeEditText = null;
    target.vatImputationLayout = null;
    target.vatImputationDivider = null;
    target.vatImputationSpinner = null;
    target.linearLayoutDUAH7 = null;
    target.textInputLayoutDUAH7 = null;
    target.editTextDUAH7 = null;
    target.dividerDuaH7 = null;
    target.linearLayoutIdentificador = null;
    target.editTextIdentificador = null;
    target.dividerIdentificador = null;
    target.dividerSwitchCadastralPropertiesFirst = null;
    target.linearLayoutSwitchPropetiesCadastral = null;
    target.dividerSwitchCadastralProperties = null;
    target.switchPropertiesCadastral = null;
    target.linearLayoutLocationProperty = null;
    target.linearLayoutCadastralProperty = null;
    target.dividerCatastralProperty = null;
    target.spinnerLocationCadastral = null;
    target.textInputLayoutCatastralReference = null;
    target.linearLayoutContainerInfoAmortizacion = null;
    target.imageViewArrowInfoAmortizacion = null;
    target.cardViewInfoAmortizacion = null;
    target.viewDividerInfoAmortizacion = null;
    target.textInputLayoutBienAmortiza = null;
    target.spinnerMetodoAmortizacion = null;
    target.textInputLayoutValorAmortizacion = null;
    target.editTextValorAmortizacion = null;
    target.invoiceHasNoConceptsTextView = null;
    target.invoiceLinesRecyclerView = null;
    target.invoiceTotalView = null;
    target.button_add_concept = null;

    // Each stored view has its listener removed and is then dropped. This is needed because the
    // listeners hold the fragment directly, and a late click could otherwise reach a handler whose
    // fields are now null.
    serieView.setOnClickListener(null);
    serieView = null;
    layoutRectifiesView.setOnClickListener(null);
    layoutRectifiesView = null;
    etRectifiesInvoiceView.setOnClickListener(null);
    etRectifiesInvoiceView = null;
    imageViewNumberRefreshView.setOnClickListener(null);
    imageViewNumberRefreshView = null;
    ((TextView) invoiceNumberEditTextView).removeTextChangedListener(invoiceNumberTextWatcher);
    // Removal above used this same instance, which is why the watcher had to be kept in a field.
    invoiceNumberTextWatcher = null;
    invoiceNumberEditTextView = null;
    invoiceDateEditTextView.setOnClickListener(null);
    invoiceDateEditTextView = null;
    operationDateEditTextView.setOnClickListener(null);
    operationDateEditTextView = null;
    clientEditTextView.setOnClickListener(null);
    clientEditTextView = null;
    retencionEditTextView.setOnClickListener(null);
    retencionEditTextView = null;
    invoiceExpirationDateEditTextView.setOnClickListener(null);
    invoiceExpirationDateEditTextView = null;
    invoiceFooterLayoutView.setOnClickListener(null);
    invoiceFooterLayoutView = null;
    invoiceFooterEditTextView.setOnClickListener(null);
    invoiceFooterEditTextView = null;
    criterioCajaSwitchLayoutView.setOnClickListener(null);
    criterioCajaSwitchLayoutView = null;
    ((CompoundButton) criterioCajaSwitchView).setOnCheckedChangeListener(null);
    // Passing null to setOnCheckedChangeListener removes the listener; the cast to CompoundButton
    // mirrors how it was attached.
    criterioCajaSwitchView = null;
    operationTypeEditTextView.setOnClickListener(null);
    operationTypeEditTextView = null;
    ((TextView) editTextDUAH7View).removeTextChangedListener(duah7TextWatcher);
    // The DUA H7 watcher is removed by identity, like the invoice number watcher, and then
    // dropped.
    duah7TextWatcher = null;
    editTextDUAH7View = null;
    ((CompoundButton) switchPropertiesCadastralView).setOnCheckedChangeListener(null);
    // The cadastral switch is cleared in the same way as the cash-criterion switch.
    switchPropertiesCadastralView = null;
    textInputLayoutBienView.setOnClickListener(null);
    textInputLayoutBienView = null;
    addConceptButtonView.setOnClickListener(null);
    addConceptButtonView = null;
    // From here on the views are the method-only bindings, whose only references live in this
    // class, so this is the only place their listeners can be detached.
    invoiceDateTodayView.setOnClickListener(null);
    invoiceDateTodayView = null;
    operationDateTodayView.setOnClickListener(null);
    operationDateTodayView = null;
    clientLayoutView.setOnClickListener(null);
    clientLayoutView = null;
    addTagImageView.setOnClickListener(null);
    addTagImageView = null;
    otrasOpcionesLayoutView.setOnClickListener(null);
    otrasOpcionesLayoutView = null;
    infoAmortizacionLayoutView.setOnClickListener(null);
    infoAmortizacionLayoutView = null;
    opcionesAvanzadasLayoutView.setOnClickListener(null);
    opcionesAvanzadasLayoutView = null;
    tipoBienView.setOnClickListener(null);
    tipoBienView = null;
    invoiceFooterArrowView.setOnClickListener(null);
    invoiceFooterArrowView = null;
    createFooterView.setOnClickListener(null);
    createFooterView = null;
    clearExpirationDateView.setOnClickListener(null);
    clearExpirationDateView = null;
    operationTypeLayoutView.setOnClickListener(null);
    operationTypeLayoutView = null;
    saveButtonView.setOnClickListener(null);
    // After this last step, both this object and the fragment are free of the view tree, and every
    // later unbind call throws.
    saveButtonView = null;
  }
}
