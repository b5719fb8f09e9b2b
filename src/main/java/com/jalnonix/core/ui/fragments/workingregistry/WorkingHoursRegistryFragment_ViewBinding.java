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

import y0.c_2;

/**
 * Assigns the views of the fragment's layout to its fields by id. Each description names a field
 * in WorkingHoursRegistryFragment, and each class must match that field's type.
 */
public class WorkingHoursRegistryFragment_ViewBinding implements Unbinder {
    private WorkingHoursRegistryFragment target;

    /**
     * Every id looked up here must exist in the view passed as source.
     */
    public WorkingHoursRegistryFragment_ViewBinding(WorkingHoursRegistryFragment target, View source) {
        this.target = target;

        target.userAvatar = c_2.d(source, R.id.iv_avatar, "field 'userAvatar'", ImageView.class);
        target.userEmail = c_2.d(source, R.id.email, "field 'userEmail'", TextView.class);
        target.entriesList = c_2.d(source, R.id.entriesList, "field 'entriesList'", RecyclerView.class);
        target.entriesLoading = c_2.d(source, R.id.entriesLoading, "field 'entriesLoading'", ProgressBar.class);
        target.hoursWorked = c_2.d(source, R.id.hoursWorked, "field 'hoursWorked'", TextView.class);
        target.minutesWorked = c_2.d(source, R.id.minutesWorked, "field 'minutesWorked'", TextView.class);
        target.btn_main = c_2.d(source, R.id.btn_main, "field 'btn_main'", Button.class);
        target.layout_workinghours = c_2.d(source, R.id.layout_workinghours, "field 'layout_workinghours'", LinearLayout.class);
    }
}
