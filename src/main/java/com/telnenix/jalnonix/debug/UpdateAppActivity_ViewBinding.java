/*
 * Wires UpdateAppActivity's views and click handlers at bind time and undoes this in unbind. The
 * constructor looks up each view in the source by id, stores it in the activity's field and in
 * this object, and attaches a listener that calls the activity's handler. unbind clears both sets
 * of references and the listeners, and may run only once.
 */
package com.telnenix.jalnonix.debug;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  private View tvContinueView;

  private View btnUpdateView;

  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view fails with a
    // readable message.
    view = Utils.findRequiredView(source, R.id.tvContinue, "field 'tvContinue' and method 'tvContinue_click'");
    target.tvContinue = Utils.castView(view, R.id.tvContinue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvContinue_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'updateApp_click'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateApp_click();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAppActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContinue = null;
    target.btnUpdate = null;

    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
