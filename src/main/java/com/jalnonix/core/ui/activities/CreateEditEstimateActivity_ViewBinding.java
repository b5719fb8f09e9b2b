/*
 * Connects the views of the estimate create/edit layout to the fields of a
 * CreateEditEstimateActivity and sends their clicks to its handler methods. The constructor looks
 * up each view by id under the source view and assigns typed references to the activity's fields.
 * It attaches a debouncing click listener to sixteen views and keeps each of those views in a
 * private field of this binder. unbind() reverses this: it nulls every activity field the
 * constructor assigned, detaches every listener and drops the binder's own view references. The
 * constructor must have finished before unbind() runs, and unbind() can succeed only once.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.InvoiceTotalView;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep the returned object and release all
 * of these bindings with one call.
 */
public class CreateEditEstimateActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. It is set in the constructor and nulled by unbind(),
   * which treats null as the sign of a second call.
   */
  private CreateEditEstimateActivity target;

  /**
   * Views that received a click listener are kept here, separately from the activity fields.
   * Several of them (layout rows, icons, buttons) have no activity field, and unbind() must still
   * reach them to remove their listeners.
   */
  private View viewEstimateNumberRefresh;

  private View viewEstimateDate;

  private View viewClient;

  private View viewRetencion;

  private View viewEstimateValidDate;

  private View viewEstimateFooter;

  private View viewEstimateDateToday;

  private View viewLayoutClient;

  private View viewLayoutEstimateFooter;

  private View viewEstimateCreateFooter;

  private View viewEstimateClearValidDate;

  private View viewAddConcept;

  private View viewAddTag;

  private View viewLayoutOtrasOpciones;

  private View viewSave;

  private View viewSerie;

  /**
   * Neither argument is null-checked: target receives the references, and source is the root that
   * is searched by id.
   */
  public CreateEditEstimateActivity_ViewBinding(final CreateEditEstimateActivity target,
      View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener, so the
    // listener goes on the exact instance that was cast and stored.
    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing from the layout or the view has another type. A layout change therefore fails
    // here at bind time rather than showing up later as a null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.globalScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'globalScrollView'", ScrollView.class);
    target.estimateNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_estimate_number, "field 'estimateNumberTextInputLayout'", TextInputLayout.class);
    target.estimateNumberEditText = Utils.findRequiredViewAsType(source, R.id.et_estimate_number, "field 'estimateNumberEditText'", EditText.class);
    // A view that has both a field and a handler is first found untyped, so that one instance can
    // be cast for the field, stored for unbind() and given the listener. The description names
    // both the field and the method, so a missing id reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.iv_estimate_number_refresh, "field 'estimateNumberRefresh' and method 'onRefreshEstimateNumberClick'");
    target.estimateNumberRefresh = Utils.castView(view, R.id.iv_estimate_number_refresh, "field 'estimateNumberRefresh'", AppCompatImageView.class);
    viewEstimateNumberRefresh = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap does not run the handler twice. doClick only forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshEstimateNumberClick();
      }
    });
    target.estimateDateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_estimate_date, "field 'estimateDateTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_estimate_date, "field 'estimateDateEditText' and method 'onEstimateDateClick'");
    target.estimateDateEditText = Utils.castView(view, R.id.et_estimate_date, "field 'estimateDateEditText'", EditText.class);
    viewEstimateDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEstimateDateClick();
      }
    });
    target.estimateClientTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_client, "field 'estimateClientTextInputLayout'", TextInputLayout.class);
    // The client text field and the layout_client row further down both call
    // onSelectClientClicked, so tapping either one starts the same selection.
    view = Utils.findRequiredView(source, R.id.et_client, "field 'estimateClientEditText' and method 'onSelectClientClicked'");
    target.estimateClientEditText = Utils.castView(view, R.id.et_client, "field 'estimateClientEditText'", EditText.class);
    viewClient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    target.retencionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_retencion, "field 'retencionTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_retencion, "field 'retencionEditText' and method 'onRetentionClicked'");
    target.retencionEditText = Utils.castView(view, R.id.et_retencion, "field 'retencionEditText'", EditText.class);
    viewRetencion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetentionClicked();
      }
    });
    target.otrasOpcionesCardView = Utils.findRequiredViewAsType(source, R.id.cardview_otras_opciones, "field 'otrasOpcionesCardView'", CardView.class);
    target.otrasOpcionesArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_other_option, "field 'otrasOpcionesArrowImageView'", ImageView.class);
    // Bound as a plain View with no cast, so a view of any type may carry this id.
    target.otrasOpcionesDivider = Utils.findRequiredView(source, R.id.view_otros_divider, "field 'otrasOpcionesDivider'");
    view = Utils.findRequiredView(source, R.id.et_estimate_valid_date, "field 'estimateValidDateEditText' and method 'onValidDateClicked'");
    target.estimateValidDateEditText = Utils.castView(view, R.id.et_estimate_valid_date, "field 'estimateValidDateEditText'", EditText.class);
    viewEstimateValidDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidDateClicked();
      }
    });
    // As with the client, both this footer field and layout_estimate_footer forward to
    // onSelectFooterClicked.
    view = Utils.findRequiredView(source, R.id.et_estimate_footer, "field 'estimateFooterEditText' and method 'onSelectFooterClicked'");
    target.estimateFooterEditText = Utils.castView(view, R.id.et_estimate_footer, "field 'estimateFooterEditText'", EditText.class);
    viewEstimateFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    target.estimateFooterContentEditText = Utils.findRequiredViewAsType(source, R.id.et_estimate_footer_content, "field 'estimateFooterContentEditText'", EditText.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.spinnerLanguageCultures = Utils.findRequiredViewAsType(source, R.id.spinnerLanguageCultures, "field 'spinnerLanguageCultures'", Spinner.class);
    target.spinnerFormatNumericCultures = Utils.findRequiredViewAsType(source, R.id.spinnerFormatNumericCultures, "field 'spinnerFormatNumericCultures'", Spinner.class);
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    target.estimateNotesEditText = Utils.findRequiredViewAsType(source, R.id.et_estimate_private_annotations, "field 'estimateNotesEditText'", EditText.class);
    target.estimateHasNoConceptsTextView = Utils.findRequiredViewAsType(source, R.id.tv_estimate_has_no_concepts, "field 'estimateHasNoConceptsTextView'", TextView.class);
    target.estimateLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_estimate_lines, "field 'estimateLinesRecyclerView'", RecyclerView.class);
    target.estimateTotalView = Utils.findRequiredViewAsType(source, R.id.estimate_total_view, "field 'estimateTotalView'", InvoiceTotalView.class);
    target.serieName = Utils.findRequiredViewAsType(source, R.id.serie_name, "field 'serieName'", TextView.class);
    target.serieMask = Utils.findRequiredViewAsType(source, R.id.serie_mask, "field 'serieMask'", TextView.class);
    // From here on the views only have handlers. They are stored only in this binder, and the
    // activity gets no reference to them.
    view = Utils.findRequiredView(source, R.id.iv_estimate_date_today, "method 'onInvoiceDateTodayClicked'");
    viewEstimateDateToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceDateTodayClicked();
      }
    });
    // Second route into onSelectClientClicked, matching the et_client listener above.
    view = Utils.findRequiredView(source, R.id.layout_client, "method 'onSelectClientClicked'");
    viewLayoutClient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_estimate_footer, "method 'onSelectFooterClicked'");
    viewLayoutEstimateFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    // Icon next to the footer. Unlike the footer field and row, it calls onCreateFooterClicked
    // rather than the selection handler.
    view = Utils.findRequiredView(source, R.id.iv_estimate_create_footer, "method 'onCreateFooterClicked'");
    viewEstimateCreateFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateFooterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_estimate_clear_valid_date, "method 'onClearValidDateClicked'");
    viewEstimateClearValidDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearValidDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_concept, "method 'onAddConceptClicked'");
    viewAddConcept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddConceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "method 'onClickAddTag'");
    viewAddTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_otras_opciones, "method 'onOtrasOpcionesTitleClicked'");
    viewLayoutOtrasOpciones = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtrasOpcionesTitleClicked();
      }
    });
    // Save button. A second tap that arrives before the first has been handled is dropped instead
    // of calling onSaveClicked again.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // The series row opens the series dialog. serieName and serieMask above are display fields
    // only and have no listener of their own.
    view = Utils.findRequiredView(source, R.id.serie, "method 'openSeriesDialog'");
    viewSerie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSeriesDialog();
      }
    });
  }

  /**
   * Can succeed only once. Afterwards every activity field bound above is null, so code that reads
   * them sees null rather than a view from the old layout.
   */
  @Override
  public void unbind() {
    CreateEditEstimateActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any cleanup and the local copy is used from here on, so even if
    // a later step throws, a retry reports the bindings as already cleared.
    this.target = null;

    // Every field the constructor assigned is reset, in the same order, so the activity no longer
    // holds views of this layout.
    target.toolbar = null;
    target.globalScrollView = null;
    target.estimateNumberTextInputLayout = null;
    target.estimateNumberEditText = null;
    target.estimateNumberRefresh = null;
    target.estimateDateTextInputLayout = null;
    target.estimateDateEditText = null;
    target.estimateClientTextInputLayout = null;
    target.estimateClientEditText = null;
    target.retencionTextInputLayout = null;
    target.retencionEditText = null;
    target.otrasOpcionesCardView = null;
    target.otrasOpcionesArrowImageView = null;
    target.otrasOpcionesDivider = null;
    target.estimateValidDateEditText = null;
    target.estimateFooterEditText = null;
    target.estimateFooterContentEditText = null;
    target.recyclerViewTags = null;
    target.spinnerLanguageCultures = null;
    target.spinnerFormatNumericCultures = null;
    target.autoCompleteTextViewTag = null;
    target.estimateNotesEditText = null;
    target.estimateHasNoConceptsTextView = null;
    target.estimateLinesRecyclerView = null;
    target.estimateTotalView = null;
    target.serieName = null;
    target.serieMask = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener's captured target; the binder's own reference is then dropped. These
    // fields are non-null only if the constructor completed, so unbind() relies on a successful
    // bind.
    viewEstimateNumberRefresh.setOnClickListener(null);
    viewEstimateNumberRefresh = null;
    viewEstimateDate.setOnClickListener(null);
    viewEstimateDate = null;
    viewClient.setOnClickListener(null);
    viewClient = null;
    viewRetencion.setOnClickListener(null);
    viewRetencion = null;
    viewEstimateValidDate.setOnClickListener(null);
    viewEstimateValidDate = null;
    viewEstimateFooter.setOnClickListener(null);
    viewEstimateFooter = null;
    viewEstimateDateToday.setOnClickListener(null);
    viewEstimateDateToday = null;
    viewLayoutClient.setOnClickListener(null);
    viewLayoutClient = null;
    viewLayoutEstimateFooter.setOnClickListener(null);
    viewLayoutEstimateFooter = null;
    viewEstimateCreateFooter.setOnClickListener(null);
    viewEstimateCreateFooter = null;
    viewEstimateClearValidDate.setOnClickListener(null);
    viewEstimateClearValidDate = null;
    viewAddConcept.setOnClickListener(null);
    viewAddConcept = null;
    viewAddTag.setOnClickListener(null);
    viewAddTag = null;
    viewLayoutOtrasOpciones.setOnClickListener(null);
    viewLayoutOtrasOpciones = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSerie.setOnClickListener(null);
    viewSerie = null;
  }
}
