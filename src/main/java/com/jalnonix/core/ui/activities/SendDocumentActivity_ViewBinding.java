/*
 * Wires SendDocumentActivity to its layout in the ButterKnife style. The constructor looks up each
 * required view in source, stores it in the activity's matching field, and attaches listeners that
 * forward touches, clicks and text changes to the activity's handlers. Views that carry a
 * listener, and the text watchers themselves, are kept in fields here so unbind can detach exactly
 * what was attached. unbind clears the activity's fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.jalnonix.core.ui.activities;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private SendDocumentActivity target;

  /**
   * Views that received a listener, kept only so unbind can remove it.
   */
  private View bodyView;
  private View titleBodyView;

  private View subjectView;
  /**
   * The watcher instances are kept because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher subjectTextWatcher;

  private View toView;
  private TextWatcher toTextWatcher;

  private View replyToView;
  private TextWatcher replyToTextWatcher;

  private View errorBodyView;
  private View sendView;

  /**
   * The touch listener on the WebView does not call performClick, and this annotation silences the
   * lint warning about it.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SendDocumentActivity_ViewBinding(SendDocumentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and it puts
    // the given description in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.spinner_plantillas = Utils.findRequiredViewAsType(source, R.id.spinner_plantillas, "field 'spinner_plantillas'", Spinner.class);

    View view;
    // Lookup and cast are split so the untyped view can also receive the touch listener. The
    // description names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.wv_body, "field 'body' and method 'onWebViewMessageBodyClick'");
    target.body = Utils.castView(view, R.id.wv_body, "field 'body'", WebView.class);
    bodyView = view;
    // Forwards every touch to the activity. Its return value, false there, leaves the event to the
    // WebView.
    bodyView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onWebViewMessageBodyClick(touchedView, event);
      }
    });


    view = Utils.findRequiredView(source, R.id.subject, "field 'subject' and method 'onMessageSubjectChanged'");
    target.subject = Utils.castView(view, R.id.subject, "field 'subject'", TextView.class);
    subjectView = view;
    // Only onTextChanged forwards; the before and after callbacks stay empty. The reply-to and
    // recipient watchers below have the same shape.
    subjectTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onMessageSubjectChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

      @Override
      public void afterTextChanged(Editable editable) { }
    };
    ((TextView) subjectView).addTextChangedListener(subjectTextWatcher);


    target.attached_document_name = Utils.findRequiredViewAsType(source, R.id.attached_document_name, "field 'attached_document_name'", TextView.class);
    target.blindCopy = Utils.findRequiredViewAsType(source, R.id.blindCopy, "field 'blindCopy'", SwitchCompat.class);

    view = Utils.findRequiredView(source, R.id.et_replyto, "field 'et_replyto' and method 'onMessagereplyToChanged'");
    target.et_replyto = Utils.castView(view, R.id.et_replyto, "field 'et_replyto'", EditText.class);
    replyToView = view;
    replyToTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onMessagereplyToChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

      @Override
      public void afterTextChanged(Editable editable) { }
    };
    ((TextView) replyToView).addTextChangedListener(replyToTextWatcher);


    view = Utils.findRequiredView(source, R.id.et_to, "field 'et_to' and method 'onMessageToChanged'");
    target.et_to = Utils.castView(view, R.id.et_to, "field 'et_to'", EditText.class);
    toView = view;
    toTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onMessageToChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

      @Override
      public void afterTextChanged(Editable editable) { }
    };
    ((TextView) toView).addTextChangedListener(toTextWatcher);


    target.til_to = Utils.findRequiredViewAsType(source, R.id.til_to, "field 'til_to'", TextInputLayout.class);

    view = Utils.findRequiredView(source, R.id.tv_body, "field 'tv_body' and method 'onWebViewTitleMessageBodyClick'");
    target.tv_body = Utils.castView(view, R.id.tv_body, "field 'tv_body'", TextView.class);
    titleBodyView = view;
    // DebouncingOnClickListener is ButterKnife's click listener that ignores repeated clicks
    // arriving in quick succession, so a fast double tap does not open the editor twice.
    titleBodyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebViewTitleMessageBodyClick(v);
      }
    });


    target.til_replyto = Utils.findRequiredViewAsType(source, R.id.til_replyto, "field 'til_replyto'", TextInputLayout.class);
    target.til_subject = Utils.findRequiredViewAsType(source, R.id.til_subject, "field 'til_subject'", TextInputLayout.class);

    view = Utils.findRequiredView(source, R.id.tv_body_errormessage, "field 'tv_body_errormessage' and method 'onWebViewErrorMessageBodyClick'");
    target.tv_body_errormessage = Utils.castView(view, R.id.tv_body_errormessage, "field 'tv_body_errormessage'", TextView.class);
    errorBodyView = view;
    errorBodyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebViewErrorMessageBodyClick(v);
      }
    });


    target.layout_replyto = Utils.findRequiredViewAsType(source, R.id.layout_replyto, "field 'layout_replyto'", LinearLayout.class);
    target.layout_replyto_separator = Utils.findRequiredView(source, R.id.layout_replyto_separator, "field 'layout_replyto_separator'");
    target.blindCopy_separator = Utils.findRequiredView(source, R.id.blindCopy_separator, "field 'blindCopy_separator'");
    target.tv_fromName = Utils.findRequiredViewAsType(source, R.id.fromName, "field 'tv_fromName'", TextView.class);

    // The send button has no field in the activity; it is looked up only to receive the click
    // listener.
    sendView = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendClick'");
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the activity's fields can still be
    // nulled. The null check makes a second call throw.
    SendDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds the layout's views after
    // unbinding.
    target.toolbar = null;
    target.scrollview = null;
    target.spinner_plantillas = null;
    target.body = null;
    target.subject = null;
    target.attached_document_name = null;
    target.blindCopy = null;
    target.et_replyto = null;
    target.et_to = null;
    target.til_to = null;
    target.tv_body = null;
    target.til_replyto = null;
    target.til_subject = null;
    target.tv_body_errormessage = null;
    target.layout_replyto = null;
    target.layout_replyto_separator = null;
    target.blindCopy_separator = null;
    target.tv_fromName = null;

    // Listeners are detached through the views stored here, because the activity's fields are
    // already null at this point.
    bodyView.setOnTouchListener(null);
    bodyView = null;

    ((TextView) subjectView).removeTextChangedListener(subjectTextWatcher);
    subjectView = null;
    subjectTextWatcher = null;

    ((TextView) replyToView).removeTextChangedListener(replyToTextWatcher);
    replyToView = null;
    replyToTextWatcher = null;

    ((TextView) toView).removeTextChangedListener(toTextWatcher);
    toView = null;
    toTextWatcher = null;

    titleBodyView.setOnClickListener(null);
    titleBodyView = null;

    errorBodyView.setOnClickListener(null);
    errorBodyView = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
