/*
 * Connects the expense-editing layout to a ContabilidadEditExpenseFragment. The constructor looks
 * up every required view, stores typed references in the fragment's fields, and attaches click,
 * focus, text-change and checked-change listeners that call the fragment's handlers. For each view
 * that carries a listener it also keeps the view, and for text fields the watcher instance,
 * because unbind must hand the very same watcher back to removeTextChangedListener. unbind nulls
 * the fragment's fields, then detaches every listener, and throws if called a second time.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContabilidadEditExpenseFragment_ViewBinding implements Unbinder {
  private ContabilidadEditExpenseFragment target;

  /**
   * These view and watcher pairs exist only for unbind: a TextView removes just the watcher
   * instance it is given, so a new instance would leave the old one attached.
   */
  private View expenseNumberView;

  private TextWatcher expenseNumberTextWatcher;

  private View expenseDateView;

  private View providerView;

  private View importeView;

  private TextWatcher importeTextWatcher;

  private View addPaymentMethodView;

  private View conceptView;

  private TextWatcher conceptTextWatcher;

  /**
   * Kept as a plain View; unbind casts it back to CompoundButton to clear the checked-change
   * listener.
   */
  private View switchPropertiesCadastralView;

  private View layoutClientView;

  private View expenseDateTodayView;

  private View addTagView;

  private View saveView;

  /**
   * A missing id or a view of the wrong class makes a lookup fail, so the layout must contain
   * every id used below with the expected type.
   */
  public ContabilidadEditExpenseFragment_ViewBinding(final ContabilidadEditExpenseFragment target,
      View source) {
    this.target = target;

    View view;
    target.globalScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'globalScrollView'", ScrollView.class);
    target.expenseNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_expense_number, "field 'expenseNumberTextInputLayout'", TextInputLayout.class);
    // One lookup serves both the fragment field and the text watcher, as the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.et_expense_number, "field 'expenseNumberEditText' and method 'onInvoiceNumberTextChanged'");
    target.expenseNumberEditText = Utils.castView(view, R.id.et_expense_number, "field 'expenseNumberEditText'", EditText.class);
    expenseNumberView = view;
    // Only onTextChanged forwards to the fragment, once per edit; the before and after callbacks
    // stay empty.
    expenseNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInvoiceNumberTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(expenseNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_expense_date, "field 'expenseDateEditText' and method 'onExpenseDateClicked'");
    target.expenseDateEditText = Utils.castView(view, R.id.et_expense_date, "field 'expenseDateEditText'", EditText.class);
    expenseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpenseDateClicked();
      }
    });
    target.tipoGastoSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_tipo_ingreso, "field 'tipoGastoSpinner'", Spinner.class);
    // Both this field and the layout_client container further down call onClientClicked, so a tap
    // on either takes the same handler path.
    view = Utils.findRequiredView(source, R.id.et_client, "field 'providerEditText' and method 'onClientClicked'");
    target.providerEditText = Utils.castView(view, R.id.et_client, "field 'providerEditText'", EditText.class);
    providerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClientClicked();
      }
    });
    target.importeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_importe, "field 'importeTextInputLayout'", TextInputLayout.class);
    // This field gets two listeners: focus changes go to onBaseImponibleFocusChanged, and every
    // text change calls onImporteChanged.
    view = Utils.findRequiredView(source, R.id.et_importe, "field 'importeEditText', method 'onBaseImponibleFocusChanged', and method 'onImporteChanged'");
    target.importeEditText = Utils.castView(view, R.id.et_importe, "field 'importeEditText'", EditText.class);
    importeView = view;
    // hasFocus is forwarded unchanged, so the handler sees both gaining focus (true) and losing it
    // (false).
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onBaseImponibleFocusChanged(hasFocus);
      }
    });
    importeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onImporteChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(importeTextWatcher);
    target.imputacionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_imputacion, "field 'imputacionSpinner'", Spinner.class);
    target.paymentMethodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_payment_method, "field 'paymentMethodSpinner'", Spinner.class);
    // The add-payment icon is both stored as an ImageView field and made clickable.
    view = Utils.findRequiredView(source, R.id.btn_add_payment_method, "field 'addPaymentMethod' and method 'onAddPaymentMethodClick'");
    target.addPaymentMethod = Utils.castView(view, R.id.btn_add_payment_method, "field 'addPaymentMethod'", ImageView.class);
    addPaymentMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPaymentMethodClick();
      }
    });
    target.conceptTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_concept, "field 'conceptTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_concept, "field 'conceptEditText' and method 'onConceptChanged'");
    target.conceptEditText = Utils.castView(view, R.id.et_concept, "field 'conceptEditText'", EditText.class);
    conceptView = view;
    // Third text watcher; it follows the same pattern as the number field, and unbind removes it
    // through conceptView.
    conceptTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onConceptChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(conceptTextWatcher);
    // Bound as a field only; edits to the private notes raise no callback from this class.
    target.privateNotesEditText = Utils.findRequiredViewAsType(source, R.id.et_anotaciones_privadas, "field 'privateNotesEditText'", EditText.class);
    // Looked up without a type check, since these divider fields hold plain View.
    target.dividerSwitchCadastralPropertiesFirst = Utils.findRequiredView(source, R.id.dividerSwitchCadastralPropertiesFirst, "field 'dividerSwitchCadastralPropertiesFirst'");
    target.linearLayoutSwitchPropetiesCadastral = Utils.findRequiredViewAsType(source, R.id.linearLayoutSwitchPropetiesCadastral, "field 'linearLayoutSwitchPropetiesCadastral'", LinearLayout.class);
    target.dividerSwitchCadastralProperties = Utils.findRequiredView(source, R.id.dividerSwitchCadastralProperties, "field 'dividerSwitchCadastralProperties'");
    // The switch forwards isChecked on every state change, including changes made from code
    // through setChecked, since the checked-change listener does not tell the source apart.
    view = Utils.findRequiredView(source, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral' and method 'onPropertiesCheckedChanged'");
    target.switchPropertiesCadastral = Utils.castView(view, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral'", SwitchCompat.class);
    switchPropertiesCadastralView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPropertiesCheckedChanged(isChecked);
      }
    });
    // These views are bound without listeners, so unbind only nulls them.
    target.linearLayoutLocationProperty = Utils.findRequiredViewAsType(source, R.id.linearLayoutLocationProperty, "field 'linearLayoutLocationProperty'", LinearLayout.class);
    target.linearLayoutCadastralProperty = Utils.findRequiredViewAsType(source, R.id.linearLayoutCadastralProperty, "field 'linearLayoutCadastralProperty'", LinearLayout.class);
    target.dividerCatastralProperty = Utils.findRequiredView(source, R.id.dividerCatastralProperty, "field 'dividerCatastralProperty'");
    target.spinnerLocationCadastral = Utils.findRequiredViewAsType(source, R.id.spinnerLocationCadastral, "field 'spinnerLocationCadastral'", Spinner.class);
    target.textInputLayoutCatastralReference = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCatastralReference, "field 'textInputLayoutCatastralReference'", TextInputLayout.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    // The container has no fragment field, only a click listener that shares onClientClicked with
    // the client field.
    view = Utils.findRequiredView(source, R.id.layout_client, "method 'onClientClicked'");
    layoutClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClientClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expense_date_today, "method 'onSetExpenseDateToTodayClicked'");
    expenseDateTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetExpenseDateToTodayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "method 'onClickAddTag'");
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTag();
      }
    });
    // The debouncing listener keeps a double tap on save from calling onSaveClicked twice in a
    // row.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of the method clear the
    // fragment's fields while the binding already reports itself released.
    ContabilidadEditExpenseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; after that, listeners are detached from the views kept in
    // this class.
    target.globalScrollView = null;
    target.expenseNumberTextInputLayout = null;
    target.expenseNumberEditText = null;
    target.expenseDateEditText = null;
    target.tipoGastoSpinner = null;
    target.providerEditText = null;
    target.importeTextInputLayout = null;
    target.importeEditText = null;
    target.imputacionSpinner = null;
    target.paymentMethodSpinner = null;
    target.addPaymentMethod = null;
    target.conceptTextInputLayout = null;
    target.conceptEditText = null;
    target.privateNotesEditText = null;
    target.dividerSwitchCadastralPropertiesFirst = null;
    target.linearLayoutSwitchPropetiesCadastral = null;
    target.dividerSwitchCadastralProperties = null;
    target.switchPropertiesCadastral = null;
    target.linearLayoutLocationProperty = null;
    target.linearLayoutCadastralProperty = null;
    target.dividerCatastralProperty = null;
    target.spinnerLocationCadastral = null;
    target.textInputLayoutCatastralReference = null;
    target.recyclerViewTags = null;
    target.autoCompleteTextViewTag = null;

    ((TextView) expenseNumberView).removeTextChangedListener(expenseNumberTextWatcher);
    // The watcher is dropped only after the remove call has used it; nulling it first would pass
    // null and leave the old watcher attached.
    expenseNumberTextWatcher = null;
    expenseNumberView = null;
    expenseDateView.setOnClickListener(null);
    expenseDateView = null;
    providerView.setOnClickListener(null);
    providerView = null;
    ((TextView) importeView).removeTextChangedListener(importeTextWatcher);
    importeTextWatcher = null;
    // The amount field carried both a watcher and a focus listener, so both are cleared before the
    // view reference goes.
    importeView.setOnFocusChangeListener(null);
    importeView = null;
    addPaymentMethodView.setOnClickListener(null);
    addPaymentMethodView = null;
    ((TextView) conceptView).removeTextChangedListener(conceptTextWatcher);
    conceptTextWatcher = null;
    conceptView = null;
    ((CompoundButton) switchPropertiesCadastralView).setOnCheckedChangeListener(null);
    // Setting null is enough here, since a CompoundButton holds a single checked-change listener.
    switchPropertiesCadastralView = null;
    // layout_client and providerView both called onClientClicked, so the listeners on both are
    // cleared.
    layoutClientView.setOnClickListener(null);
    layoutClientView = null;
    expenseDateTodayView.setOnClickListener(null);
    expenseDateTodayView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
