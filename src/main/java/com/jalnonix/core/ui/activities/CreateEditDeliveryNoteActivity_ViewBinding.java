/*
 * Looks up the views of a delivery-note edit screen inside a source view, stores them in fields of
 * the activity, and attaches click listeners that call the activity's handler methods. The
 * constructor does every lookup and wiring step in one pass. Each clickable view is also kept in a
 * private field here so that unbind can detach its listener later. unbind nulls the activity's
 * view fields, clears every listener, and may run only once; a second call throws. Some handlers
 * are reached from two views: the client field and the client layout both call
 * onSelectClientClicked, and the footer field and footer layout both call onSelectFooterClicked.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
 * The binding stays live from construction until unbind. A non-null target is the only marker of
 * that state.
 */
public class CreateEditDeliveryNoteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. Null here means the bindings were
   * already cleared.
   */
  private CreateEditDeliveryNoteActivity target;

  /**
   * Each private View field below holds one clickable view, so unbind can remove its listener
   * without looking it up again. These fields are set only in the constructor and nulled only in
   * unbind.
   */
  private View deliveryNoteNumberRefreshView;

  private View deliveryNoteDateView;

  private View clientView;

  private View retencionView;

  private View deliveryNoteFooterView;

  private View addConceptView;

  private View deliveryNoteDateTodayView;

  /**
   * This is a second view routed to onSelectClientClicked. It is kept apart from clientView so
   * that each of the two listeners can be removed.
   */
  private View layoutClientView;

  private View layoutDeliveryNoteFooterView;

  private View createFooterView;

  private View addTagView;

  private View layoutOtrasOpcionesView;

  private View saveView;

  private View serieView;

  /**
   * Every lookup is required. If an id is absent from source, or a field's view has the wrong
   * class, the library throws with the quoted description, so the layout and the activity's fields
   * must agree. The first failure stops binding and leaves earlier fields already assigned.
   */
  public CreateEditDeliveryNoteActivity_ViewBinding(final CreateEditDeliveryNoteActivity target,
      View source) {
    this.target = target;

    // view is reused as scratch for each view that gets a listener. That covers views with both a
    // field and a handler, and views with a handler only.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.globalScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'globalScrollView'", ScrollView.class);
    target.deliveryNoteNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_delivery_note_number, "field 'deliveryNoteNumberTextInputLayout'", TextInputLayout.class);
    target.deliveryNoteNumberEditText = Utils.findRequiredViewAsType(source, R.id.et_delivery_note_number, "field 'deliveryNoteNumberEditText'", EditText.class);
    // findRequiredView followed by castView yields the same view twice: as the typed activity
    // field and as the raw listener host. The description names both the field and the method, so
    // an error points at both.
    view = Utils.findRequiredView(source, R.id.iv_delivery_note_number_refresh, "field 'deliveryNoteNumberRefresh' and method 'onRefreshDeliveryNoteNumberClick'");
    target.deliveryNoteNumberRefresh = Utils.castView(view, R.id.iv_delivery_note_number_refresh, "field 'deliveryNoteNumberRefresh'", AppCompatImageView.class);
    deliveryNoteNumberRefreshView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // waiting to be re-enabled. A fast double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshDeliveryNoteNumberClick();
      }
    });
    target.deliveryNoteDateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_delivery_note_date, "field 'deliveryNoteDateTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_delivery_note_date, "field 'deliveryNoteDateEditText' and method 'onDeliveryNoteDateClick'");
    target.deliveryNoteDateEditText = Utils.castView(view, R.id.et_delivery_note_date, "field 'deliveryNoteDateEditText'", EditText.class);
    deliveryNoteDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeliveryNoteDateClick();
      }
    });
    target.deliveryNoteClientTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_client, "field 'deliveryNoteClientTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_client, "field 'deliveryNoteClientEditText' and method 'onSelectClientClicked'");
    target.deliveryNoteClientEditText = Utils.castView(view, R.id.et_client, "field 'deliveryNoteClientEditText'", EditText.class);
    clientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    target.retencionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_retencion, "field 'retencionTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_retencion, "field 'retencionEditText' and method 'onRetentionClicked'");
    target.retencionEditText = Utils.castView(view, R.id.et_retencion, "field 'retencionEditText'", EditText.class);
    retencionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetentionClicked();
      }
    });
    target.otrasOpcionesCardView = Utils.findRequiredViewAsType(source, R.id.cardview_otras_opciones, "field 'otrasOpcionesCardView'", CardView.class);
    target.otrasOpcionesArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_other_option, "field 'otrasOpcionesArrowImageView'", ImageView.class);
    // Fetched without a type argument, so any View subclass at this id satisfies the field.
    target.otrasOpcionesDivider = Utils.findRequiredView(source, R.id.view_otros_divider, "field 'otrasOpcionesDivider'");
    view = Utils.findRequiredView(source, R.id.et_delivery_note_footer, "field 'deliveryNoteFooterEditText' and method 'onSelectFooterClicked'");
    target.deliveryNoteFooterEditText = Utils.castView(view, R.id.et_delivery_note_footer, "field 'deliveryNoteFooterEditText'", EditText.class);
    deliveryNoteFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    target.deliveryNoteFooterContentEditText = Utils.findRequiredViewAsType(source, R.id.et_delivery_note_footer_content, "field 'deliveryNoteFooterContentEditText'", EditText.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.spinnerLanguageCultures = Utils.findRequiredViewAsType(source, R.id.spinnerLanguageCultures, "field 'spinnerLanguageCultures'", Spinner.class);
    target.spinnerFormatNumericCultures = Utils.findRequiredViewAsType(source, R.id.spinnerFormatNumericCultures, "field 'spinnerFormatNumericCultures'", Spinner.class);
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    target.deliveryNoteNotesEditText = Utils.findRequiredViewAsType(source, R.id.et_delivery_note_private_annotations, "field 'deliveryNoteNotesEditText'", EditText.class);
    target.deliveryNoteHasNoConceptsTextView = Utils.findRequiredViewAsType(source, R.id.tv_delivery_note_has_no_concepts, "field 'deliveryNoteHasNoConceptsTextView'", TextView.class);
    target.deliveryNoteLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_delivery_note_lines, "field 'deliveryNoteLinesRecyclerView'", RecyclerView.class);
    // The view is cast to InvoiceTotalView, a project class. The layout must declare exactly that
    // class at this id, or the lookup throws.
    target.deliveryNoteTotalView = Utils.findRequiredViewAsType(source, R.id.delivery_note_total_view, "field 'deliveryNoteTotalView'", InvoiceTotalView.class);
    view = Utils.findRequiredView(source, R.id.button_add_concept, "field 'button_add_concept' and method 'onAddConceptClicked'");
    target.button_add_concept = Utils.castView(view, R.id.button_add_concept, "field 'button_add_concept'", Button.class);
    addConceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddConceptClicked();
      }
    });
    target.serieName = Utils.findRequiredViewAsType(source, R.id.serie_name, "field 'serieName'", TextView.class);
    target.serieMask = Utils.findRequiredViewAsType(source, R.id.serie_mask, "field 'serieMask'", TextView.class);
    // This is a listener-only binding: no activity field receives this view. Its only reference
    // here is deliveryNoteDateTodayView, which unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_delivery_note_date_today, "method 'onDeliveryNoteDateTodayClicked'");
    deliveryNoteDateTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeliveryNoteDateTodayClicked();
      }
    });
    // Shares its handler with the client edit text, so tapping either the field or its surrounding
    // layout reaches onSelectClientClicked.
    view = Utils.findRequiredView(source, R.id.layout_client, "method 'onSelectClientClicked'");
    layoutClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectClientClicked();
      }
    });
    // Shares its handler with the footer edit text bound above, so the layout and the field both
    // reach onSelectFooterClicked.
    view = Utils.findRequiredView(source, R.id.layout_delivery_note_footer, "method 'onSelectFooterClicked'");
    layoutDeliveryNoteFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFooterClicked();
      }
    });
    // Creating a footer has its own handler, separate from selecting one.
    view = Utils.findRequiredView(source, R.id.iv_delivery_note_create_footer, "method 'onCreateFooterClicked'");
    createFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateFooterClicked();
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
    view = Utils.findRequiredView(source, R.id.layout_otras_opciones, "method 'onOtrasOpcionesTitleClicked'");
    layoutOtrasOpcionesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtrasOpcionesTitleClicked();
      }
    });
    // Save is debounced like the other buttons, so two quick taps reach onSaveClicked once.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // The serie view only opens a dialog. serieName and serieMask, bound above, are plain text
    // fields with no listener.
    view = Utils.findRequiredView(source, R.id.serie, "method 'openSeriesDialog'");
    serieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSeriesDialog();
      }
    });
  }

  /**
   * Must run at most once per binding. Nothing else in this class checks whether the bindings are
   * still live.
   */
  @Override
  public void unbind() {
    CreateEditDeliveryNoteActivity target = this.target;
    // The guard makes a second call fail fast instead of dereferencing nulled listener fields.
    // target is cleared before any other work, so the bindings count as cleared even if a later
    // step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree, so those views can be
    // collected once the activity lets go of its layout.
    target.toolbar = null;
    target.globalScrollView = null;
    target.deliveryNoteNumberTextInputLayout = null;
    target.deliveryNoteNumberEditText = null;
    target.deliveryNoteNumberRefresh = null;
    target.deliveryNoteDateTextInputLayout = null;
    target.deliveryNoteDateEditText = null;
    target.deliveryNoteClientTextInputLayout = null;
    target.deliveryNoteClientEditText = null;
    target.retencionTextInputLayout = null;
    target.retencionEditText = null;
    target.otrasOpcionesCardView = null;
    target.otrasOpcionesArrowImageView = null;
    target.otrasOpcionesDivider = null;
    target.deliveryNoteFooterEditText = null;
    target.deliveryNoteFooterContentEditText = null;
    target.recyclerViewTags = null;
    target.spinnerLanguageCultures = null;
    target.spinnerFormatNumericCultures = null;
    target.autoCompleteTextViewTag = null;
    target.deliveryNoteNotesEditText = null;
    target.deliveryNoteHasNoConceptsTextView = null;
    target.deliveryNoteLinesRecyclerView = null;
    target.deliveryNoteTotalView = null;
    target.button_add_concept = null;
    target.serieName = null;
    target.serieMask = null;

    // Each anonymous listener captured the final target. Removing the listeners breaks the path
    // from these views back to the activity before the local references are dropped.
    deliveryNoteNumberRefreshView.setOnClickListener(null);
    deliveryNoteNumberRefreshView = null;
    deliveryNoteDateView.setOnClickListener(null);
    deliveryNoteDateView = null;
    clientView.setOnClickListener(null);
    clientView = null;
    retencionView.setOnClickListener(null);
    retencionView = null;
    deliveryNoteFooterView.setOnClickListener(null);
    deliveryNoteFooterView = null;
    addConceptView.setOnClickListener(null);
    addConceptView = null;
    deliveryNoteDateTodayView.setOnClickListener(null);
    deliveryNoteDateTodayView = null;
    layoutClientView.setOnClickListener(null);
    layoutClientView = null;
    layoutDeliveryNoteFooterView.setOnClickListener(null);
    layoutDeliveryNoteFooterView = null;
    createFooterView.setOnClickListener(null);
    createFooterView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    layoutOtrasOpcionesView.setOnClickListener(null);
    layoutOtrasOpcionesView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    // The last of the fourteen listener views. This matches the number of setOnClickListener calls
    // in the constructor, so no listener is left attached.
    serieView.setOnClickListener(null);
    serieView = null;
  }
}
