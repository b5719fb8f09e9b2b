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

import binding.DebouncingClickListener;
import binding.ViewFinder;

/**
 * Binds the expense form. Some views get a field, some a listener, and some both. A view that has
 * both is looked up once and then cast to the field's type with the same id.
 */
public class ContabilidadEditExpenseFragment_ViewBinding implements Unbinder {
  private ContabilidadEditExpenseFragment target;

  private View expenseNumberView;

  private TextWatcher expenseNumberTextWatcher;

  private View expenseDateView;

  private View providerView;

  private View importeView;

  private TextWatcher importeTextWatcher;

  private View addPaymentMethodView;

  private View conceptView;

  private TextWatcher conceptTextWatcher;

  private View switchPropertiesCadastralView;

  private View layoutClientView;

  private View expenseDateTodayView;

  private View addTagView;

  private View saveView;

  public ContabilidadEditExpenseFragment_ViewBinding(final ContabilidadEditExpenseFragment target,
      View source) {
    this.target = target;

    View view;
    target.globalScrollView = ViewFinder.findRequiredViewAsType(source, R.id.scrollview, "field 'globalScrollView'", ScrollView.class);
    target.expenseNumberTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_expense_number, "field 'expenseNumberTextInputLayout'", TextInputLayout.class);
    // onTextChanged calls the target on every edit, including text set from code, because the
    // watcher sits on the view itself. The before and after callbacks are left empty.
    view = ViewFinder.findRequiredView(source, R.id.et_expense_number, "field 'expenseNumberEditText' and method 'onInvoiceNumberTextChanged'");
    target.expenseNumberEditText = ViewFinder.castView(view, R.id.et_expense_number, "field 'expenseNumberEditText'", EditText.class);
    expenseNumberView = view;
    // A TextWatcher can only be detached by passing the same instance, so each watcher is kept in
    // a field.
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
    view = ViewFinder.findRequiredView(source, R.id.et_expense_date, "field 'expenseDateEditText' and method 'onExpenseDateClicked'");
    target.expenseDateEditText = ViewFinder.castView(view, R.id.et_expense_date, "field 'expenseDateEditText'", EditText.class);
    expenseDateView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onExpenseDateClicked();
      }
    });
    // The field tipoGastoSpinner is bound to the id spinner_tipo_ingreso, so a layout change must
    // keep that id.
    target.tipoGastoSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinner_tipo_ingreso, "field 'tipoGastoSpinner'", Spinner.class);
    // The provider field uses the id et_client and calls onClientClicked. layout_client below
    // calls the same handler, so tapping either the field or its row has the same effect.
    view = ViewFinder.findRequiredView(source, R.id.et_client, "field 'providerEditText' and method 'onClientClicked'");
    target.providerEditText = ViewFinder.castView(view, R.id.et_client, "field 'providerEditText'", EditText.class);
    providerView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClientClicked();
      }
    });
    target.importeTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_importe, "field 'importeTextInputLayout'", TextInputLayout.class);
    // The amount field gets two listeners. Focus changes go to onBaseImponibleFocusChanged with
    // the new focus state, and every text change goes to onImporteChanged. If the focus handler
    // rewrites the text, the watcher fires too.
    view = ViewFinder.findRequiredView(source, R.id.et_importe, "field 'importeEditText', method 'onBaseImponibleFocusChanged', and method 'onImporteChanged'");
    target.importeEditText = ViewFinder.castView(view, R.id.et_importe, "field 'importeEditText'", EditText.class);
    importeView = view;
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
    target.imputacionSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinner_imputacion, "field 'imputacionSpinner'", Spinner.class);
    target.paymentMethodSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinner_payment_method, "field 'paymentMethodSpinner'", Spinner.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_add_payment_method, "field 'addPaymentMethod' and method 'onAddPaymentMethodClick'");
    target.addPaymentMethod = ViewFinder.castView(view, R.id.btn_add_payment_method, "field 'addPaymentMethod'", ImageView.class);
    addPaymentMethodView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddPaymentMethodClick();
      }
    });
    target.conceptTextInputLayout = ViewFinder.findRequiredViewAsType(source, R.id.til_concept, "field 'conceptTextInputLayout'", TextInputLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.et_concept, "field 'conceptEditText' and method 'onConceptChanged'");
    target.conceptEditText = ViewFinder.castView(view, R.id.et_concept, "field 'conceptEditText'", EditText.class);
    conceptView = view;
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
    target.privateNotesEditText = ViewFinder.findRequiredViewAsType(source, R.id.et_anotaciones_privadas, "field 'privateNotesEditText'", EditText.class);
    // These dividers and layouts are only stored on the target and get no listener. The dividers
    // are bound as plain View with no cast.
    target.dividerSwitchCadastralPropertiesFirst = ViewFinder.findRequiredView(source, R.id.dividerSwitchCadastralPropertiesFirst, "field 'dividerSwitchCadastralPropertiesFirst'");
    target.linearLayoutSwitchPropetiesCadastral = ViewFinder.findRequiredViewAsType(source, R.id.linearLayoutSwitchPropetiesCadastral, "field 'linearLayoutSwitchPropetiesCadastral'", LinearLayout.class);
    target.dividerSwitchCadastralProperties = ViewFinder.findRequiredView(source, R.id.dividerSwitchCadastralProperties, "field 'dividerSwitchCadastralProperties'");
    // An OnCheckedChangeListener also fires for setChecked calls made from code, not only user
    // taps, and it passes the new state.
    view = ViewFinder.findRequiredView(source, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral' and method 'onPropertiesCheckedChanged'");
    target.switchPropertiesCadastral = ViewFinder.castView(view, R.id.switchPropertiesCadastral, "field 'switchPropertiesCadastral'", SwitchCompat.class);
    switchPropertiesCadastralView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPropertiesCheckedChanged(isChecked);
      }
    });
    target.linearLayoutLocationProperty = ViewFinder.findRequiredViewAsType(source, R.id.linearLayoutLocationProperty, "field 'linearLayoutLocationProperty'", LinearLayout.class);
    target.linearLayoutCadastralProperty = ViewFinder.findRequiredViewAsType(source, R.id.linearLayoutCadastralProperty, "field 'linearLayoutCadastralProperty'", LinearLayout.class);
    target.dividerCatastralProperty = ViewFinder.findRequiredView(source, R.id.dividerCatastralProperty, "field 'dividerCatastralProperty'");
    target.spinnerLocationCadastral = ViewFinder.findRequiredViewAsType(source, R.id.spinnerLocationCadastral, "field 'spinnerLocationCadastral'", Spinner.class);
    target.textInputLayoutCatastralReference = ViewFinder.findRequiredViewAsType(source, R.id.textInputLayoutCatastralReference, "field 'textInputLayoutCatastralReference'", TextInputLayout.class);
    target.recyclerViewTags = ViewFinder.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.autoCompleteTextViewTag = ViewFinder.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    // This row has no field of its own and only repeats the provider field's handler.
    view = ViewFinder.findRequiredView(source, R.id.layout_client, "method 'onClientClicked'");
    layoutClientView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClientClicked();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_expense_date_today, "method 'onSetExpenseDateToTodayClicked'");
    expenseDateTodayView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onSetExpenseDateToTodayClicked();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.imageViewAddTag, "method 'onClickAddTag'");
    addTagView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickAddTag();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onSaveClicked();
      }
    });
  }
}
