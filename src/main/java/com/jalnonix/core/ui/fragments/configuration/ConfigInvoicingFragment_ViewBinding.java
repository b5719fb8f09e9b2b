/*
 * Binds the invoicing form's widgets to the fields of a ConfigInvoicingFragment and routes their
 * events to its handlers, then undoes all of it in unbind. The constructor looks up each widget by
 * id; for the nif/cif, name, first surname and razon social inputs it attaches a text watcher, and
 * for the country field and save button it attaches a click listener. The watcher and view
 * references kept here are what unbind needs to detach those listeners later. unbind may run only
 * once, because it clears the target and throws if it finds it already cleared.
 */
package com.jalnonix.core.ui.fragments.configuration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

public class ConfigInvoicingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private ConfigInvoicingFragment target;

  /**
   * Each view is kept together with its watcher so that unbind can remove that exact watcher
   * instance.
   */
  private View nifCifView;

  private TextWatcher nifCifTextWatcher;

  private View nameView;

  private TextWatcher nameTextWatcher;

  private View firstSurnameView;

  private TextWatcher firstSurnameTextWatcher;

  private View razonSocialView;

  private TextWatcher razonSocialTextWatcher;

  /**
   * Click-bound views need only the view, because unbind clears their listener by passing null.
   */
  private View countryView;

  private View saveView;

  public ConfigInvoicingFragment_ViewBinding(final ConfigInvoicingFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView... fails with the given description when the id is missing from the
    // inflated layout, so every field here must exist in the layout.
    target.nifCifTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_nif_cif, "field 'nifCifTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_nif_cif, "field 'nifCifEditText' and method 'onNifCifChanged'");
    // The view is found once and cast for the field, then the same view object gets the watcher
    // below.
    target.nifCifEditText = Utils.castView(view, R.id.et_nif_cif, "field 'nifCifEditText'", EditText.class);
    nifCifView = view;
    nifCifTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards to the fragment, so its handler runs on every edit and the
        // other two callbacks do nothing.
        target.onNifCifChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nifCifTextWatcher);
    target.nameSurnamesSectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_name_surnames, "field 'nameSurnamesSectionLayout'", ViewGroup.class);
    target.razonSocialLayout = Utils.findRequiredViewAsType(source, R.id.layout_rs, "field 'razonSocialLayout'", ViewGroup.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_nombre, "field 'nameTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_nombre, "field 'nameEditText' and method 'onNameChanged'");
    target.nameEditText = Utils.castView(view, R.id.et_nombre, "field 'nameEditText'", EditText.class);
    nameView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    target.firstSurnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_primer_apellido, "field 'firstSurnameTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_primer_apellido, "field 'firstSurnameEditText' and method 'onFirstSurnameChanged'");
    target.firstSurnameEditText = Utils.castView(view, R.id.et_primer_apellido, "field 'firstSurnameEditText'", EditText.class);
    firstSurnameView = view;
    firstSurnameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onFirstSurnameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(firstSurnameTextWatcher);
    // The second surname, address, zip code, city and province fields get no event handler, only a
    // reference.
    target.secondSurnameEditText = Utils.findRequiredViewAsType(source, R.id.et_segundo_apellido, "field 'secondSurnameEditText'", EditText.class);
    target.razonSocialTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_rs, "field 'razonSocialTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_rs, "field 'razonSocialEditText' and method 'onSocialReasonChanged'");
    target.razonSocialEditText = Utils.castView(view, R.id.et_rs, "field 'razonSocialEditText'", EditText.class);
    razonSocialView = view;
    razonSocialTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSocialReasonChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(razonSocialTextWatcher);
    target.direccionEditText = Utils.findRequiredViewAsType(source, R.id.et_direccion, "field 'direccionEditText'", EditText.class);
    // The zip code's own geocoding watcher is added by the fragment in onStart, not here.
    target.codigoPostalEditText = Utils.findRequiredViewAsType(source, R.id.et_codigo_postal, "field 'codigoPostalEditText'", EditText.class);
    target.ciudadEditText = Utils.findRequiredViewAsType(source, R.id.et_ciudad, "field 'ciudadEditText'", EditText.class);
    target.provinciaEditText = Utils.findRequiredViewAsType(source, R.id.et_provincia, "field 'provinciaEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_country, "field 'paisEditText' and method 'onCountryClicked'");
    target.paisEditText = Utils.castView(view, R.id.et_country, "field 'paisEditText'", EditText.class);
    countryView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of taps on the country
    // field opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.btn_save, "field 'saveButton'", Button.class);
    saveView = view;
    // The save button gets the same filtering, so a double tap does not notify the save listener
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // The scroll view has no handler here; the fragment sets its scroll listener itself on API 23
    // and above.
    target.scrollViewConfigurationInvoice = Utils.findRequiredViewAsType(source, R.id.scrollViewConfigurationInvoice, "field 'scrollViewConfigurationInvoice'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ConfigInvoicingFragment target = this.target;
    // A second call fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed; the removal uses the views kept in this
    // class, not the target's fields.
    target.nifCifTextInputLayout = null;
    target.nifCifEditText = null;
    target.nameSurnamesSectionLayout = null;
    target.razonSocialLayout = null;
    target.nameTextInputLayout = null;
    target.nameEditText = null;
    target.firstSurnameTextInputLayout = null;
    target.firstSurnameEditText = null;
    target.secondSurnameEditText = null;
    target.razonSocialTextInputLayout = null;
    target.razonSocialEditText = null;
    target.direccionEditText = null;
    target.codigoPostalEditText = null;
    target.ciudadEditText = null;
    target.provinciaEditText = null;
    target.paisEditText = null;
    target.saveButton = null;
    target.scrollViewConfigurationInvoice = null;

    ((TextView) nifCifView).removeTextChangedListener(nifCifTextWatcher);
    nifCifTextWatcher = null;
    nifCifView = null;
    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    ((TextView) firstSurnameView).removeTextChangedListener(firstSurnameTextWatcher);
    firstSurnameTextWatcher = null;
    firstSurnameView = null;
    ((TextView) razonSocialView).removeTextChangedListener(razonSocialTextWatcher);
    razonSocialTextWatcher = null;
    razonSocialView = null;
    // Clearing the click listeners drops this binding's hold on the fragment from those views.
    countryView.setOnClickListener(null);
    countryView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
