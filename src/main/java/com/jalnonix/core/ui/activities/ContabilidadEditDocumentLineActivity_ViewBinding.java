/*
 * Connects the layout of the document-line edit screen to ContabilidadEditDocumentLineActivity.
 * The constructor looks up each view by resource id inside source, stores it in the activity's
 * fields, and attaches click, touch, focus and text listeners that forward to activity methods.
 * Each view that carries a listener, and each TextWatcher, is also kept in a private field here,
 * because unbind needs the same view and the same watcher instance to detach them. The constructor
 * runs once, after the layout exists and before the activity reads its view fields. unbind may
 * then run once; it clears the activity's fields and detaches every listener, so the activity no
 * longer points at the views and the views no longer call back into it.
 */
package com.jalnonix.core.ui.activities;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implementing Unbinder lets the owner keep this object as an Unbinder and release all bindings
 * with a single unbind call.
 */
public class ContabilidadEditDocumentLineActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone, and unbind uses that to refuse a second call.
   */
  private ContabilidadEditDocumentLineActivity target;

  /**
   * Views that receive a listener are kept as plain View references only so unbind can reach the
   * same instance and detach its listener.
   */
  private View conceptEditTextView;

  /**
   * Each watcher is stored because removeTextChangedListener matches by instance; a new watcher
   * passed in unbind would leave this one attached.
   */
  private TextWatcher conceptTextWatcher;

  private View detailedDescriptionView;

  private View detailedDescriptionViewerView;

  private View tvEditDetailedDescriptionView;

  private View baseImponibleEditTextView;

  private TextWatcher baseImponibleTextWatcher;

  private View quantityEditTextView;

  private TextWatcher quantityTextWatcher;

  private View vatEditTextView;

  private View vatAmountEditTextView;

  private TextWatcher vatAmountTextWatcher;

  private View recargoEquivalenciaEditTextView;

  private View recargoEquivalenciaAmountEditTextView;

  private TextWatcher recargoEquivalenciaAmountTextWatcher;

  private View discountPercentageEditTextView;

  private TextWatcher discountPercentageTextWatcher;

  /**
   * The unlink icon is kept for its click listener; the activity separately receives it typed as
   * AppCompatImageView.
   */
  private View stockUnlinkView;

  private View editTextFechaDesdeView;

  private TextWatcher fechaDesdeTextWatcher;

  private View editTextFechaHastaView;

  private TextWatcher fechaHastaTextWatcher;

  /**
   * The product icon, save button and two today icons get no field on the activity; these
   * references exist only so unbind can clear their click listeners.
   */
  private View productIconView;

  private View saveButtonView;

  private View fechaDesdeTodayView;

  private View fechaHastaTodayView;

  /**
   * Registering a touch listener on the WebView without a performClick path triggers the
   * ClickableViewAccessibility lint warning, which this silences. source must contain every id
   * used below, or the lookup throws IllegalStateException; the quoted strings only name the field
   * or method in that message.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ContabilidadEditDocumentLineActivity_ViewBinding(
      final ContabilidadEditDocumentLineActivity target, View source) {
    this.target = target;

    // Temporary holder reused for each view that needs both a typed field and a listener, so the
    // untyped reference can be stored and given listeners.
    View view;
    // findRequiredViewAsType finds the view and casts it in one step; a view of the wrong class
    // fails here instead of later in activity code.
    target.conceptLinearLayout = Utils.findRequiredViewAsType(source, R.id.conceptLinearLayout, "field 'conceptLinearLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollViewEditDocumentLine = Utils.findRequiredViewAsType(source, R.id.testid_scroll_edit_document_line, "field 'scrollViewEditDocumentLine'", ScrollView.class);
    target.conceptTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_concept, "field 'conceptTextInputLayout'", TextInputLayout.class);
    // Found as a plain View first because the same reference is stored for unbind and given a
    // listener, then cast separately for the activity field.
    view = Utils.findRequiredView(source, R.id.et_concept, "field 'conceptEditText' and method 'onConceptoTextChanged'");
    target.conceptEditText = Utils.castView(view, R.id.et_concept, "field 'conceptEditText'", EditText.class);
    conceptEditTextView = view;
    // onTextChanged fires for every change to the text, including setText from code, so
    // onConceptoTextChanged also runs during programmatic updates; the other two callbacks do
    // nothing.
    conceptTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The callback arguments are dropped, so the activity has to read the current text from
        // conceptEditText itself.
        target.onConceptoTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) conceptEditTextView).addTextChangedListener(conceptTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_detailed_description, "field 'detailedDescription' and method 'onDetailedDescriptionClick'");
    target.detailedDescription = Utils.castView(view, R.id.tv_detailed_description, "field 'detailedDescription'", TextView.class);
    detailedDescriptionView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDetailedDescriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wv_detailed_description, "field 'detailedDescriptionViewer' and method 'onWebViewDetailedDescriptionClick'");
    target.detailedDescriptionViewer = Utils.castView(view, R.id.wv_detailed_description, "field 'detailedDescriptionViewer'", WebView.class);
    detailedDescriptionViewerView = view;
    // A touch listener is used instead of a click listener so the activity sees every MotionEvent
    // of the WebView, not only completed taps.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's boolean is returned as is: true consumes the event so the WebView itself
        // does not process it, false lets the WebView scroll or react normally.
        return target.onWebViewDetailedDescriptionClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_detailed_description, "field 'tvEditDetailedDescription' and method 'onTvEditDetailedDescriptionClick'");
    target.tvEditDetailedDescription = Utils.castView(view, R.id.tv_edit_detailed_description, "field 'tvEditDetailedDescription'", TextView.class);
    tvEditDetailedDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvEditDetailedDescriptionClick();
      }
    });
    target.baseImponibleTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_base_imponible, "field 'baseImponibleTextInputLayout'", TextInputLayout.class);
    // One view carries two bindings: a focus listener and a text watcher, both pointing back at
    // the activity.
    view = Utils.findRequiredView(source, R.id.et_base_imponible, "field 'baseImponibleEditText', method 'onBaseImponibleFocusChanged', and method 'onBaseImponibleChanged'");
    target.baseImponibleEditText = Utils.castView(view, R.id.et_base_imponible, "field 'baseImponibleEditText'", EditText.class);
    baseImponibleEditTextView = view;
    // Focus listeners fire both when the field gains focus and when it loses it, so the handler
    // runs twice per visit.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is hasFocus: true on entering the field, false on leaving it.
        target.onBaseImponibleFocusChanged(p1);
      }
    });
    // Every keystroke in the base amount calls onBaseImponibleChanged, so the handler runs once
    // per character typed or deleted.
    baseImponibleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBaseImponibleChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) baseImponibleEditTextView).addTextChangedListener(baseImponibleTextWatcher);
    target.quantityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_cantidad, "field 'quantityTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_cantidad, "field 'quantityEditText', method 'onQuantityFocusChanged', and method 'onQuantityChanged'");
    target.quantityEditText = Utils.castView(view, R.id.et_cantidad, "field 'quantityEditText'", EditText.class);
    quantityEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onQuantityFocusChanged(p1);
      }
    });
    // Same pattern as the base amount: a focus listener plus a watcher that calls
    // onQuantityChanged on each text change.
    quantityTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onQuantityChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) quantityEditTextView).addTextChangedListener(quantityTextWatcher);
    // The VAT rate field gets only a click listener; nothing here reports changes to its text, so
    // updates reach the activity through onVatTextClicked alone.
    view = Utils.findRequiredView(source, R.id.et_vat, "field 'vatEditText' and method 'onVatTextClicked'");
    target.vatEditText = Utils.castView(view, R.id.et_vat, "field 'vatEditText'", EditText.class);
    vatEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVatTextClicked();
      }
    });
    target.vatTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_vat, "field 'vatTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_vat_amount, "field 'vatAmountEditText', method 'onVatAmountFocusChanged', and method 'onVatAmountTextChanged'");
    target.vatAmountEditText = Utils.castView(view, R.id.et_vat_amount, "field 'vatAmountEditText'", EditText.class);
    vatAmountEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onVatAmountFocusChanged(p1);
      }
    });
    // Because onTextChanged also fires on setText, if the activity's handler for one amount writes
    // into another watched field, that field's handler runs as well within the same call chain.
    vatAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVatAmountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) vatAmountEditTextView).addTextChangedListener(vatAmountTextWatcher);
    target.vatAmountTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_vat_amount, "field 'vatAmountTextInputLayout'", TextInputLayout.class);
    target.recargoEquivalenciaTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_recargo_equivalencia, "field 'recargoEquivalenciaTextInputLayout'", TextInputLayout.class);
    // The recargo de equivalencia rate follows the VAT rate pattern: a debounced click and no text
    // watcher.
    view = Utils.findRequiredView(source, R.id.et_recargo_equivalencia, "field 'recargoEquivalenciaEditText' and method 'onReTextClicked'");
    target.recargoEquivalenciaEditText = Utils.castView(view, R.id.et_recargo_equivalencia, "field 'recargoEquivalenciaEditText'", EditText.class);
    recargoEquivalenciaEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReTextClicked();
      }
    });
    // The recargo amount mirrors the VAT amount: a focus listener with the hasFocus flag plus a
    // per-change watcher.
    view = Utils.findRequiredView(source, R.id.et_recargo_equivalencia_amount, "field 'recargoEquivalenciaAmountEditText', method 'onReAmountFocusChanged', and method 'onReAmountTextChanged'");
    target.recargoEquivalenciaAmountEditText = Utils.castView(view, R.id.et_recargo_equivalencia_amount, "field 'recargoEquivalenciaAmountEditText'", EditText.class);
    recargoEquivalenciaAmountEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onReAmountFocusChanged(p1);
      }
    });
    recargoEquivalenciaAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onReAmountTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) recargoEquivalenciaAmountEditTextView).addTextChangedListener(recargoEquivalenciaAmountTextWatcher);
    target.recargoEquivalenciaAmountTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_recargo_equivalencia_amount, "field 'recargoEquivalenciaAmountTextInputLayout'", TextInputLayout.class);
    // Plain lookup with no listener; the total is only displayed by the activity.
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'totalTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_discount_percentage, "field 'et_discount_percentage' and method 'onDiscountFocusChanged'");
    target.et_discount_percentage = Utils.castView(view, R.id.et_discount_percentage, "field 'et_discount_percentage'", EditText.class);
    discountPercentageEditTextView = view;
    // onDiscountFocusChanged is called on each text change of this field; no focus listener is
    // attached to it here.
    discountPercentageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDiscountFocusChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) discountPercentageEditTextView).addTextChangedListener(discountPercentageTextWatcher);
    target.stockLayout = Utils.findRequiredViewAsType(source, R.id.stockLayout, "field 'stockLayout'", LinearLayout.class);
    target.stockImage = Utils.findRequiredViewAsType(source, R.id.stockImage, "field 'stockImage'", ImageView.class);
    target.stockProductCode = Utils.findRequiredViewAsType(source, R.id.stockProductCode, "field 'stockProductCode'", TextView.class);
    target.stockProductName = Utils.findRequiredViewAsType(source, R.id.stockProductName, "field 'stockProductName'", TextView.class);
    target.stockUnits = Utils.findRequiredViewAsType(source, R.id.stockUnits, "field 'stockUnits'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stockUnlink, "field 'stockUnlink' and method 'stockUnlinkClick'");
    // The unlink icon is cast to AppCompatImageView, so the layout must declare that class or a
    // subclass.
    target.stockUnlink = Utils.castView(view, R.id.stockUnlink, "field 'stockUnlink'", AppCompatImageView.class);
    stockUnlinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.stockUnlinkClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.stockTitle = Utils.findRequiredViewAsType(source, R.id.stockTitle, "field 'stockTitle'", TextView.class);
    // Bound with findRequiredView and no cast, so any view class is accepted for the separator.
    target.stockSeparator = Utils.findRequiredView(source, R.id.stockSeparator, "field 'stockSeparator'");
    target.cardViewPrestacionServicio = Utils.findRequiredViewAsType(source, R.id.cardViewPrestacionServicio, "field 'cardViewPrestacionServicio'", CardView.class);
    target.textInputLayoutFechaDesde = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaDesde, "field 'textInputLayoutFechaDesde'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextFechaDesde, "field 'editTextFechaDesde', method 'onEditTextFechaDesdeClick', and method 'onEditTextFechaDesdeTextChanged'");
    target.editTextFechaDesde = Utils.castView(view, R.id.editTextFechaDesde, "field 'editTextFechaDesde'", EditText.class);
    editTextFechaDesdeView = view;
    // A tap on the start-date field calls onEditTextFechaDesdeClick, and separately any change to
    // its text, however made, calls the text handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditTextFechaDesdeClick();
      }
    });
    fechaDesdeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextFechaDesdeTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) editTextFechaDesdeView).addTextChangedListener(fechaDesdeTextWatcher);
    target.textInputLayoutFechaHasta = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaHasta, "field 'textInputLayoutFechaHasta'", TextInputLayout.class);
    // The end-date field repeats the start-date wiring: a debounced click plus a watcher calling
    // onEditTextFechaHastaTextChanged.
    view = Utils.findRequiredView(source, R.id.editTextFechaHasta, "field 'editTextFechaHasta', method 'onEditTextFechaHastaClick', and method 'onEditTextFechaHastaTextChanged'");
    target.editTextFechaHasta = Utils.castView(view, R.id.editTextFechaHasta, "field 'editTextFechaHasta'", EditText.class);
    editTextFechaHastaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditTextFechaHastaClick();
      }
    });
    fechaHastaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextFechaHastaTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) editTextFechaHastaView).addTextChangedListener(fechaHastaTextWatcher);
    // Only a listener is bound; the quoted string names just the method because the activity has
    // no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_product, "method 'onProductIconClicked'");
    productIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProductIconClicked();
      }
    });
    // Debouncing here means a fast double tap on save calls onSaveClicked once.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked();
      }
    });
    // The two today icons each forward a debounced click to their own activity method and are
    // otherwise untouched.
    view = Utils.findRequiredView(source, R.id.imageViewFechaDesdeToday, "method 'onImageViewFechaDesdeTodayClick'");
    fechaDesdeTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageViewFechaDesdeTodayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewFechaHastaToday, "method 'onImageViewFechaHastaTodayClick'");
    fechaHastaTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageViewFechaHastaTodayClick();
      }
    });
  }

  /**
   * Must be called at most once, after the constructor.
   */
  @Override
  public void unbind() {
    ContabilidadEditDocumentLineActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a later call is rejected. The listeners hold the constructor's target
    // parameter, not this field, so they can still fire until they are detached further down.
    this.target = null;

    // After this block the activity's view fields are null, so activity code that runs after
    // unbind must not touch them.
    target.conceptLinearLayout = null;
    target.toolbar = null;
    target.scrollViewEditDocumentLine = null;
    target.conceptTextInputLayout = null;
    target.conceptEditText = null;
    target.detailedDescription = null;
    target.detailedDescriptionViewer = null;
    target.tvEditDetailedDescription = null;
    target.baseImponibleTextInputLayout = null;
    target.baseImponibleEditText = null;
    target.quantityTextInputLayout = null;
    target.quantityEditText = null;
    target.vatEditText = null;
    target.vatTextInputLayout = null;
    target.vatAmountEditText = null;
    target.vatAmountTextInputLayout = null;
    target.recargoEquivalenciaTextInputLayout = null;
    target.recargoEquivalenciaEditText = null;
    target.recargoEquivalenciaAmountEditText = null;
    target.recargoEquivalenciaAmountTextInputLayout = null;
    target.totalTextView = null;
    target.et_discount_percentage = null;
    target.stockLayout = null;
    target.stockImage = null;
    target.stockProductCode = null;
    target.stockProductName = null;
    target.stockUnits = null;
    target.stockUnlink = null;
    target.progressBar = null;
    target.stockTitle = null;
    target.stockSeparator = null;
    target.cardViewPrestacionServicio = null;
    target.textInputLayoutFechaDesde = null;
    target.editTextFechaDesde = null;
    target.textInputLayoutFechaHasta = null;
    target.editTextFechaHasta = null;

    ((TextView) conceptEditTextView).removeTextChangedListener(conceptTextWatcher);
    conceptTextWatcher = null;
    conceptEditTextView = null;
    // Clearing the click listener removes the view's reference to the activity through the
    // anonymous listener.
    detailedDescriptionView.setOnClickListener(null);
    detailedDescriptionView = null;
    // The WebView's touch listener is removed the same way, ending its forwarding to
    // onWebViewDetailedDescriptionClick.
    detailedDescriptionViewerView.setOnTouchListener(null);
    detailedDescriptionViewerView = null;
    tvEditDetailedDescriptionView.setOnClickListener(null);
    tvEditDetailedDescriptionView = null;
    // Fields that got both a focus listener and a watcher are cleared of both, in the same order
    // they were attached.
    baseImponibleEditTextView.setOnFocusChangeListener(null);
    ((TextView) baseImponibleEditTextView).removeTextChangedListener(baseImponibleTextWatcher);
    baseImponibleTextWatcher = null;
    baseImponibleEditTextView = null;
    quantityEditTextView.setOnFocusChangeListener(null);
    ((TextView) quantityEditTextView).removeTextChangedListener(quantityTextWatcher);
    quantityTextWatcher = null;
    quantityEditTextView = null;
    // The VAT rate field had only a click listener, so only that is cleared.
    vatEditTextView.setOnClickListener(null);
    vatEditTextView = null;
    vatAmountEditTextView.setOnFocusChangeListener(null);
    ((TextView) vatAmountEditTextView).removeTextChangedListener(vatAmountTextWatcher);
    vatAmountTextWatcher = null;
    vatAmountEditTextView = null;
    recargoEquivalenciaEditTextView.setOnClickListener(null);
    recargoEquivalenciaEditTextView = null;
    recargoEquivalenciaAmountEditTextView.setOnFocusChangeListener(null);
    ((TextView) recargoEquivalenciaAmountEditTextView).removeTextChangedListener(recargoEquivalenciaAmountTextWatcher);
    recargoEquivalenciaAmountTextWatcher = null;
    recargoEquivalenciaAmountEditTextView = null;
    ((TextView) discountPercentageEditTextView).removeTextChangedListener(discountPercentageTextWatcher);
    discountPercentageTextWatcher = null;
    discountPercentageEditTextView = null;
    stockUnlinkView.setOnClickListener(null);
    stockUnlinkView = null;
    // Each date field loses both its click listener and its watcher.
    editTextFechaDesdeView.setOnClickListener(null);
    ((TextView) editTextFechaDesdeView).removeTextChangedListener(fechaDesdeTextWatcher);
    fechaDesdeTextWatcher = null;
    editTextFechaDesdeView = null;
    editTextFechaHastaView.setOnClickListener(null);
    ((TextView) editTextFechaHastaView).removeTextChangedListener(fechaHastaTextWatcher);
    fechaHastaTextWatcher = null;
    editTextFechaHastaView = null;
    // The remaining click-only views are cleared last; after this every stored reference is null
    // and the object holds no views.
    productIconView.setOnClickListener(null);
    productIconView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    fechaDesdeTodayView.setOnClickListener(null);
    fechaDesdeTodayView = null;
    fechaHastaTodayView.setOnClickListener(null);
    fechaHastaTodayView = null;
  }
}
