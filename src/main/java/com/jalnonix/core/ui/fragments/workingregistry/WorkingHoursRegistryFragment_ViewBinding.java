/*
 * ButterKnife binding for WorkingHoursRegistryFragment. The constructor copies eight views from
 * the inflated layout into the fragment's fields, and unbind clears them again. It needs the
 * already inflated root view, and unbind can run only once.
 */
package com.jalnonix.core.ui.fragments.workingregistry;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class WorkingHoursRegistryFragment_ViewBinding implements Unbinder {
    private WorkingHoursRegistryFragment target;

    public WorkingHoursRegistryFragment_ViewBinding(WorkingHoursRegistryFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the source
        // view or has the wrong view type, so a layout mismatch fails here rather than later as a
        // null field.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'userAvatar'", ImageView.class);
        target.userEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'userEmail'", TextView.class);
        target.entriesList = Utils.findRequiredViewAsType(source, R.id.entriesList, "field 'entriesList'", RecyclerView.class);
        target.entriesLoading = Utils.findRequiredViewAsType(source, R.id.entriesLoading, "field 'entriesLoading'", ProgressBar.class);
        target.hoursWorked = Utils.findRequiredViewAsType(source, R.id.hoursWorked, "field 'hoursWorked'", TextView.class);
        target.minutesWorked = Utils.findRequiredViewAsType(source, R.id.minutesWorked, "field 'minutesWorked'", TextView.class);
        target.btn_main = Utils.findRequiredViewAsType(source, R.id.btn_main, "field 'btn_main'", Button.class);
        target.layout_workinghours = Utils.findRequiredViewAsType(source, R.id.layout_workinghours, "field 'layout_workinghours'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    WorkingHoursRegistryFragment target = this.target;
    // A second unbind throws because the first one clears target; after it, every bound view field
    // in the fragment is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userEmail = null;
    target.entriesList = null;
    target.entriesLoading = null;
    target.hoursWorked = null;
    target.minutesWorked = null;
    target.btn_main = null;
    target.layout_workinghours = null;
  }
}
