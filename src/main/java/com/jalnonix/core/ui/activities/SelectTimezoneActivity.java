/*
 * Timezone picker, built on BaseSelectItemActivity, started in create mode (0) or edit mode (1)
 * with the name of the currently selected timezone. The launch extras, or the saved state on
 * recreation, supply the mode, allowsNull and the selected name. The name goes to
 * TimezonesAdapter, and the mode goes to TimezonePresenter, which also receives this activity and
 * a new ProgressBar.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.TimezonesAdapter;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ListPresenter;
import app.presenter.TimezonePresenter;

public class SelectTimezoneActivity extends BaseSelectItemActivity<Timezone> {

    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_ALLOWS_NULL = "extra_allows_null";
    private static final String EXTRA_SELECTED_TIMEZONE = "extra_selected_timezone";

    private int mode;
    private boolean allowsNull;
    private String selectedTimezone;

    /**
     * The two builders differ only in mode and both allow null. selectedTimezone may be null, and
     * readArguments then reads it back as null.
     */
    public static Intent buildEditIntent(Context context, String selectedTimezone) {
        Intent newIntent = new Intent(context, SelectTimezoneActivity.class);
        newIntent.putExtra(EXTRA_MODE, 1);
        newIntent.putExtra(EXTRA_SELECTED_TIMEZONE, selectedTimezone);
        newIntent.putExtra(EXTRA_ALLOWS_NULL, true);
        return newIntent;
    }

    public static Intent buildCreateIntent(Context context, String selectedTimezone) {
        Intent newIntent = new Intent(context, SelectTimezoneActivity.class);
        newIntent.putExtra(EXTRA_MODE, 0);
        newIntent.putExtra(EXTRA_SELECTED_TIMEZONE, selectedTimezone);
        newIntent.putExtra(EXTRA_ALLOWS_NULL, true);
        return newIntent;
    }

    /**
     * EXTRA_SELECTED_TIMEZONE is not checked: if the key is missing, selectedTimezone stays null
     * and the adapter receives null.
     */
    private void readArguments(Bundle extras) {
        if (extras == null) {
            throw new IllegalStateException("SelectTimezoneActivity must be started with one of the buildIntent methods");
        }

        if (!extras.containsKey(EXTRA_MODE)) {
            throw new IllegalStateException("SelectTimezoneActivity must contain the EXTRA_MODE key");
        }

        if (!extras.containsKey(EXTRA_ALLOWS_NULL)) {
            throw new IllegalStateException("SelectTimezoneActivity must contain the EXTRA_ALLOWS_NULL key");
        }

        mode = extras.getInt(EXTRA_MODE);
        allowsNull = extras.getBoolean(EXTRA_ALLOWS_NULL);
        selectedTimezone = extras.getString(EXTRA_SELECTED_TIMEZONE);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ZonaHoraria_seleccionar;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.empty;
    }

    @Override
    protected int getNoEntityTextRes() {
        return R.string.ZonaHoraria_defecto_empresa;
    }

    @Override
    protected int getNoItemsTextRes() {
        return R.string.No_elements;
    }

    @Override
    protected int getNoItemsImageRes() {
        return R.drawable.ic_empty;
    }

    @Override
    protected BaseListAdapter<Timezone, ?> createAdapter() {
        return new TimezonesAdapter(selectedTimezone);
    }

    @Override
    protected ListPresenter<Timezone> createPresenter() {
        TimezonePresenter timezonePresenter = new TimezonePresenter(this, mode);
        // The ProgressBar is built on the application context and is not added to any layout in
        // this class; only the presenter holds it.
        timezonePresenter.setProgressBar( new ProgressBar(getApplicationContext()));
        return timezonePresenter;
    }

    @Override
    protected boolean hasNoEntity() {
        return false;
    }

    @Override
    public int getEntityIconRes() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored state takes priority over the intent. onSaveInstanceState writes all three keys
        // back, so readArguments passes after recreation.
        final Bundle arguments = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        readArguments(arguments);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_MODE, mode);
        outState.putBoolean(EXTRA_ALLOWS_NULL, allowsNull);
        outState.putString(EXTRA_SELECTED_TIMEZONE, selectedTimezone);
    }

    @Override
    public void setSearchText(String query) {
        // setQuery with submit set to false fills the search box without submitting it, and
        // setIconified(false) expands it; nothing happens while searchView is null.
        if (searchView != null) {
            searchView.setQuery(query, false);
            searchView.setIconified(false);
        }
    }
}
