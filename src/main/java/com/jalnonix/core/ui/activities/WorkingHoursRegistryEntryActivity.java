package com.jalnonix.core.ui.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import contract.WorkingHoursView;
import app.presenter.WorkingHoursPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.telnenix.jalnonix.alpha.R;

import java.util.Calendar;

/**
 * Screen for a working-hours entry. Text fields and buttons are exposed to WorkingHoursPresenter
 * through WorkingHoursView.
 */
public class WorkingHoursRegistryEntryActivity extends CoreBaseActivity implements WorkingHoursView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.description)
    EditText description;

    @BindView(R.id.btn_register)
    Button btn_register;

    @BindView(R.id.layout_hours_in)
    LinearLayout layout_hours_in;

    @BindView(R.id.layout_hours_out)
    LinearLayout layout_hours_out;

    @BindView(R.id.hourIn)
    TextView hourIn;

    @BindView(R.id.hourOut)
    TextView hourOut;

    @BindView(R.id.iv_entry_date)
    ImageView iv_entry_date;

    @BindView(R.id.iv_exit_date)
    ImageView iv_exit_date;

    private WorkingHoursPresenter presenter = null;
    private TimePickerDialog timePickerDialog;

    public static Intent createIntent(final Context context) {
        return new Intent(context, WorkingHoursRegistryEntryActivity.class);
    }

    public static Intent createEditIntent(final Context context, WorkingHoursRegistry openEntry) {
        final Intent intent = new Intent(context, WorkingHoursRegistryEntryActivity.class);
        // Same key that restoreRegistry reads, from either the extras or the saved state.
        intent.putExtra("extra:openentry", openEntry);
        return intent;
    }

    private void restoreRegistry(Bundle savedInstanceState) {
        // A null bundle or a missing key leaves setRegistry uncalled.
        if (savedInstanceState == null || !savedInstanceState.containsKey("extra:openentry")) {
            return;
        }

        final WorkingHoursRegistry entry = (WorkingHoursRegistry) savedInstanceState.getSerializable("extra:openentry");
        presenter.setRegistry(entry);
    }

    @Override
    public String getHourIn() {
        return hourIn.getText().toString();
    }

    @Override
    public void bindHoursInPicker() {
        layout_hours_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts at the presenter's date. The field is filled with that time
                // before the dialog opens, so it holds a value even if the dialog is dismissed.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(WorkingHoursRegistryEntryActivity.this.presenter.getDate());
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                // Zero-padded 24-hour text, e.g. 9:05 becomes "09:05".
                hourIn.setText(String.format("%02d:%02d", hourOfDay, minutes));

                timePickerDialog = new TimePickerDialog(WorkingHoursRegistryEntryActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                        hourIn.setText(String.format("%02d:%02d", hourOfDay, minutes));
                    }
                }, hourOfDay, minutes, true);
                timePickerDialog.show();
            }
        });
    }

    @Override
    public String getHourOut() {
        return hourOut.getText().toString();
    }

    @Override
    public void setHourOut(String hour) {
        this.hourOut.setText(hour);
    }

    @Override
    public void hideEntryDate() {
        iv_entry_date.setVisibility(View.GONE);
    }

    @Override
    public void hideHoursOut() {
        layout_hours_out.setVisibility(View.GONE);
    }

    @Override
    public void setHourIn(String hour) {
        this.hourIn.setText(hour);
    }

    @Override
    public void setRegisterButtonText(int stringId) {
        btn_register.setText(getString(stringId));
    }

    /**
     * Only the register button and date icons change. The hour layouts stay clickable.
     */
    @Override
    public void setButtonsEnabled(boolean enabled) {
        this.btn_register.setEnabled(enabled);
        this.iv_entry_date.setEnabled(enabled);
        this.iv_exit_date.setEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_hours_registry_entry);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Saved state replaces the launch extras only when it holds the entry.
        final Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey("extra:openentry")
                ? savedInstanceState
                : getIntent().getExtras();

        presenter = new WorkingHoursPresenter(getApplicationContext(), this, getApp());
        // The registry must be set before setView and onStart so the presenter starts with the
        // edited entry.
        restoreRegistry(bundle);
        presenter.setView(this);
        presenter.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. The item still goes to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_register)
    void onRegisterClick(View v) {
        presenter.saveRegistry();
    }

    @Override
    public void hideExitDate() {
        iv_exit_date.setVisibility(View.GONE);
    }

    @Override
    public void bindHoursOutPicker() {
        layout_hours_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(WorkingHoursRegistryEntryActivity.this.presenter.getDate());
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                hourOut.setText(String.format("%02d:%02d", hourOfDay, minutes));

                timePickerDialog = new TimePickerDialog(WorkingHoursRegistryEntryActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                        hourOut.setText(String.format("%02d:%02d", hourOfDay, minutes));
                    }
                }, hourOfDay, minutes, true);
                timePickerDialog.show();
            }
        });
    }

    @Override
    public void setDescription(String description) {
        this.description.setText(description);
    }

    @Override
    public String getDescription() {
        return description.getText().toString();
    }
}
