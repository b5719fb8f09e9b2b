/*
 * Binds the views of a client-style entity form to fields of the activity, and connects
 * text-change, focus and click events to its handlers. Three inputs, the NIF autocomplete, the
 * discount percentage and the email, get TextWatchers that call a handler on every text change.
 * Those watchers are stored so unbind can remove exactly the instance that was added. The discount
 * field also gets a focus listener, so it carries a field, a focus handler and a text handler.
 * unbind clears the activity's fields and every listener, and may run only once.
 */
package com.jalnonix.core.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The binding is live while target is non-null. unbind is what ends that state.
 */
public class CreateEditEntityActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind. Null means the bindings are already
   * cleared.
   */
  private CreateEditEntityActivity target;

  /**
   * discountPercentageView is kept so unbind can remove both its focus listener and its text
   * watcher.
   */
  private View discountPercentageView;

  /**
   * This watcher is paired with discountPercentageView. removeTextChangedListener needs the same
   * instance that was added, so it cannot be rebuilt later.
   */
  private TextWatcher discountPercentageTextWatcher;

  private View nifView;

  /**
   * The NIF watcher follows the same pairing rule, with nifView.
   */
  private TextWatcher nifTextWatcher;

  private View paisView;

  private View clearView;

  private View emailView;

  /**
   * The email watcher follows the same pairing rule, with emailView.
   */
  private TextWatcher emailTextWatcher;

  private View saveView;

  private View addTagView;

  /**
   * Every lookup is required. A missing id or a mismatched class throws with the quoted
   * description, and it stops binding partway through.
   */
  public CreateEditEntityActivity_ViewBinding(final CreateEditEntityActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.globalScrollView = Utils.findRequiredViewAsType(source, R.id.global_scrollview, "field 'globalScrollView'", ScrollView.class);
    target.datosDelClienteTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_datos_del_cliente, "field 'datosDelClienteTextView'", TextView.class);
    target.nifCifTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_nif_cif, "field 'nifCifTextInputLayout'", TextInputLayout.class);
    // The autocomplete view is both an activity field and a watched input, so it is fetched raw
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.autoCompleteTextViewNif, "field 'autoCompleteTextViewNif' and method 'onNifChanged'");
    target.autoCompleteTextViewNif = Utils.castView(view, R.id.autoCompleteTextViewNif, "field 'autoCompleteTextViewNif'", AutoCompleteTextView.class);
    nifView = view;
    // Only onTextChanged forwards. It fires for user edits and for programmatic setText alike, so
    // onNifChanged also runs when the activity fills this field itself.
    nifTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNifChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nifTextWatcher);
    target.autoCompleteTextViewNameRS = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewNameRS, "field 'autoCompleteTextViewNameRS'", AutoCompleteTextView.class);
    target.porcentajeDescuentoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_discount_percentage, "field 'porcentajeDescuentoTextInputLayout'", TextInputLayout.class);
    // A single view gets three bindings here: the field, a focus handler and a text handler. The
    // description lists all three for error messages.
    view = Utils.findRequiredView(source, R.id.et_discount_percentage, "field 'porcentajeDescuentoEditText', method 'onDiscountPercentageFocusChanged', and method 'onDiscountPercentageChanged'");
    target.porcentajeDescuentoEditText = Utils.castView(view, R.id.et_discount_percentage, "field 'porcentajeDescuentoEditText'", EditText.class);
    discountPercentageView = view;
    // hasFocus is passed through, so the handler runs both when the field gains focus and when it
    // loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onDiscountPercentageFocusChanged(hasFocus);
      }
    });
    // Not debounced: onDiscountPercentageChanged runs once per text change. Typing "15" calls it
    // twice.
    discountPercentageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDiscountPercentageChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(discountPercentageTextWatcher);
    target.direccionEditText = Utils.findRequiredViewAsType(source, R.id.et_direccion, "field 'direccionEditText'", EditText.class);
    target.codigoPostalEditText = Utils.findRequiredViewAsType(source, R.id.et_codigo_postal, "field 'codigoPostalEditText'", EditText.class);
    target.ciudadEditText = Utils.findRequiredViewAsType(source, R.id.et_ciudad, "field 'ciudadEditText'", EditText.class);
    target.provinciaEditText = Utils.findRequiredViewAsType(source, R.id.et_provincia, "field 'provinciaEditText'", EditText.class);
    // The country field reacts to clicks, not to typing.
    view = Utils.findRequiredView(source, R.id.et_pais, "field 'paisEditText' and method 'onCountryClicked'");
    target.paisEditText = Utils.castView(view, R.id.et_pais, "field 'paisEditText'", EditText.class);
    paisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryClicked();
      }
    });
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'emailTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'emailEditText' and method 'onEmailChanged'");
    target.emailEditText = Utils.castView(view, R.id.et_email, "field 'emailEditText'", EditText.class);
    emailView = view;
    // The same pattern as the NIF watcher: typing "abc" calls onEmailChanged three times, and
    // setText calls it as well.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    target.telefonoEditText = Utils.findRequiredViewAsType(source, R.id.et_telefono, "field 'telefonoEditText'", EditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", EditText.class);
    target.faxEditText = Utils.findRequiredViewAsType(source, R.id.et_fax, "field 'faxEditText'", EditText.class);
    target.webEditText = Utils.findRequiredViewAsType(source, R.id.et_web, "field 'webEditText'", EditText.class);
    target.textViewLanguageDocument = Utils.findRequiredViewAsType(source, R.id.textViewLanguageDocument, "field 'textViewLanguageDocument'", TextView.class);
    target.cardViewLanguageDocument = Utils.findRequiredViewAsType(source, R.id.cardViewLanguageDocument, "field 'cardViewLanguageDocument'", CardView.class);
    target.spinnerLanguageCultures = Utils.findRequiredViewAsType(source, R.id.spinnerLanguageCultures, "field 'spinnerLanguageCultures'", Spinner.class);
    target.spinnerFormatNumericCultures = Utils.findRequiredViewAsType(source, R.id.spinnerFormatNumericCultures, "field 'spinnerFormatNumericCultures'", Spinner.class);
    target.customField1TextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_custom_1, "field 'customField1TextInputLayout'", TextInputLayout.class);
    target.customField1EditText = Utils.findRequiredViewAsType(source, R.id.et_custom_1, "field 'customField1EditText'", EditText.class);
    target.customField2TextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_custom_2, "field 'customField2TextInputLayout'", TextInputLayout.class);
    target.customField2EditText = Utils.findRequiredViewAsType(source, R.id.et_custom_2, "field 'customField2EditText'", EditText.class);
    target.notasEditText = Utils.findRequiredViewAsType(source, R.id.et_notas, "field 'notasEditText'", EditText.class);
    target.linearLayoutTags = Utils.findRequiredViewAsType(source, R.id.linearLayoutTags, "field 'linearLayoutTags'", LinearLayout.class);
    // Fetched without a type argument, so any View subclass fits dividerTags.
    target.dividerTags = Utils.findRequiredView(source, R.id.dividerTags, "field 'dividerTags'");
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    // btnClear is both an activity field and the host of a debounced click handler.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearTargetClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearTargetClicked();
      }
    });
    target.textViewTitleDescuentoDefecto = Utils.findRequiredViewAsType(source, R.id.textViewTitleDescuentoDefecto, "field 'textViewTitleDescuentoDefecto'", TextView.class);
    target.cardViewDescuentoDefecto = Utils.findRequiredViewAsType(source, R.id.cardViewDescuentoDefecto, "field 'cardViewDescuentoDefecto'", CardView.class);
    // Listener-only binding; addTagView is the only reference kept to this view.
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "method 'onClickAddTag'");
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTag();
      }
    });
    // Listener-only binding for save. Debouncing keeps a quick double tap to one onSaveClicked
    // call.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  /**
   * Must be called at most once per binding instance.
   */
  @Override
  public void unbind() {
    CreateEditEntityActivity target = this.target;
    // A second call throws here rather than failing on listener fields that were already nulled.
    // target is cleared before any other step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the view tree be collected.
    target.toolbar = null;
    target.globalScrollView = null;
    target.datosDelClienteTextView = null;
    target.nifCifTextInputLayout = null;
    target.autoCompleteTextViewNif = null;
    target.autoCompleteTextViewNameRS = null;
    target.porcentajeDescuentoTextInputLayout = null;
    target.porcentajeDescuentoEditText = null;
    target.direccionEditText = null;
    target.codigoPostalEditText = null;
    target.ciudadEditText = null;
    target.provinciaEditText = null;
    target.paisEditText = null;
    target.emailTextInputLayout = null;
    target.emailEditText = null;
    target.telefonoEditText = null;
    target.editTextMobile = null;
    target.faxEditText = null;
    target.webEditText = null;
    target.textViewLanguageDocument = null;
    target.cardViewLanguageDocument = null;
    target.spinnerLanguageCultures = null;
    target.spinnerFormatNumericCultures = null;
    target.customField1TextInputLayout = null;
    target.customField1EditText = null;
    target.customField2TextInputLayout = null;
    target.customField2EditText = null;
    target.notasEditText = null;
    target.linearLayoutTags = null;
    target.dividerTags = null;
    target.recyclerViewTags = null;
    target.autoCompleteTextViewTag = null;
    target.btnClear = null;
    target.textViewTitleDescuentoDefecto = null;
    target.cardViewDescuentoDefecto = null;

    ((TextView) nifView).removeTextChangedListener(nifTextWatcher);
    // Each watcher is nulled only after removeTextChangedListener has received it. Nulling first
    // would pass null and leave the watcher attached.
    nifTextWatcher = null;
    nifView = null;
    ((TextView) discountPercentageView).removeTextChangedListener(discountPercentageTextWatcher);
    discountPercentageTextWatcher = null;
    // The focus listener is separate from the text watcher, so removing the watcher does not
    // detach it.
    discountPercentageView.setOnFocusChangeListener(null);
    discountPercentageView = null;
    paisView.setOnClickListener(null);
    paisView = null;
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    // The click listeners captured target, so removing them breaks the link from these views back
    // to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
