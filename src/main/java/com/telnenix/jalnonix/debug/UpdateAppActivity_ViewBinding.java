package com.telnenix.jalnonix.debug;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import y0.b_2;
import y0.c_2;

/**
 * Binds the views of UpdateAppActivity and routes their clicks to tvContinue_click and
 * updateApp_click.
 */
public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  private View tvContinueView;

  private View btnUpdateView;

  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    View view;
    // The same view found by id is assigned to the field and gets the listener, so the ids must
    // match the @BindView ids.
    view = c_2.c(source, R.id.tvContinue, "field 'tvContinue' and method 'tvContinue_click'");
    target.tvContinue = c_2.a(view, R.id.tvContinue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.tvContinue_click();
      }
    });
    view = c_2.c(source, R.id.btnUpdate, "field 'btnUpdate' and method 'updateApp_click'");
    target.btnUpdate = c_2.a(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.updateApp_click();
      }
    });
  }
}
