package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

/**
 * Fills the entry screen's view fields and wires the register button to onRegisterClick.
 */
public class WorkingHoursRegistryEntryActivity_ViewBinding implements Unbinder {
  private WorkingHoursRegistryEntryActivity target;

  /**
   * Kept so unbind can detach the click listener, which holds a reference to the activity.
   */
  private View btnRegisterView;

  public WorkingHoursRegistryEntryActivity_ViewBinding(final WorkingHoursRegistryEntryActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onRegisterClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
    btnRegisterView = view;
    // ButterKnife's debouncing listener drops rapid repeated taps, so a quick double tap does not
    // trigger saveRegistry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterClick(clickedView);
      }
    });
    target.layout_hours_in = Utils.findRequiredViewAsType(source, R.id.layout_hours_in, "field 'layout_hours_in'", LinearLayout.class);
    target.layout_hours_out = Utils.findRequiredViewAsType(source, R.id.layout_hours_out, "field 'layout_hours_out'", LinearLayout.class);
    target.hourIn = Utils.findRequiredViewAsType(source, R.id.hourIn, "field 'hourIn'", TextView.class);
    target.hourOut = Utils.findRequiredViewAsType(source, R.id.hourOut, "field 'hourOut'", TextView.class);
    target.iv_entry_date = Utils.findRequiredViewAsType(source, R.id.iv_entry_date, "field 'iv_entry_date'", ImageView.class);
    target.iv_exit_date = Utils.findRequiredViewAsType(source, R.id.iv_exit_date, "field 'iv_exit_date'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkingHoursRegistryEntryActivity target = this.target;
    // A second unbind throws, and btnRegisterView would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.description = null;
    target.btn_register = null;
    target.layout_hours_in = null;
    target.layout_hours_out = null;
    target.hourIn = null;
    target.hourOut = null;
    target.iv_entry_date = null;
    target.iv_exit_date = null;

    // Detaching the listener drops the button's last link to the cleared activity.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
