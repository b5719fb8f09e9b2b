package com.jalnonix.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import org.robolectric.shadows.ShadowDialog;

/** The right-hand filter panel of the invoice, estimate and delivery-note lists, driven as a user does. */
public final class FilterPanel {

    private final Fragment panel;

    private FilterPanel(Fragment panel) {
        this.panel = panel;
    }

    /** Taps the list's filter icon in the toolbar and returns the panel it opens. */
    public static FilterPanel open(AppCompatActivity main, Fragment list) {
        final Fragment[] panel = new Fragment[1];
        AppTest.waitFor(() -> (panel[0] = list.getChildFragmentManager().findFragmentById(R.id.rightDrawer)) != null
                && panel[0].getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.filter);
        // The opened panel fills its choices (the drawer's slide is drawn frame by frame, which the host does not draw).
        AppTest.waitFor(() -> ((Spinner) panel[0].getView().findViewById(R.id.spinnerStatus)).getAdapter() != null);
        return new FilterPanel(panel[0]);
    }

    public View view() {
        return panel.getView();
    }

    public FilterPanel type(int inputLayoutId, String text) {
        ((TextInputLayout) panel.getView().findViewById(inputLayoutId)).getEditText().setText(text);
        return this;
    }

    /** Picks the spinner row showing the label. */
    public FilterPanel choose(int spinnerId, String label) {
        Spinner spinner = panel.getView().findViewById(spinnerId);
        AppTest.waitFor(() -> position(spinner, label) >= 0);
        int position = position(spinner, label);
        spinner.setSelection(position);
        AppTest.waitFor(() -> spinner.getSelectedItemPosition() == position);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    private static int position(Spinner spinner, String label) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (AppTest.texts(row).contains(label)) return i;
        }
        return -1;
    }

    /** Taps a date field and sets the day in the picker it opens. */
    public FilterPanel date(Activity main, int editTextId, int year, int month, int day) {
        tap(panel.getView().findViewById(editTextId));
        AppTest.waitFor(() -> ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DialogFragment picker = (DialogFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("datePicker");
        AppTest.waitFor(() -> picker.getDialog() != null && picker.getDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Taps the series field and the row of the series in the list it opens. */
    public FilterPanel serie(String name) {
        tap(panel.getView().findViewById(R.id.editTextSerie));
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return pick(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), name);
    }

    /** Taps the tax percentage field and the row of the type (of the tax chosen in the tax spinner). */
    public FilterPanel taxType(String name) {
        tap(panel.getView().findViewById(R.id.editTextPorcentajeTipo));
        AppTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return pick(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), name);
    }

    private FilterPanel pick(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.join(" ", AppTest.texts(rows.getAdapter().getView(i, null, rows))).contains(name)) {
                rows.performItemClick(null, i, rows.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return this;
            }
        }
        throw new AssertionError("no row " + name);
    }

    public void apply() {
        tap(panel.getView().findViewById(R.id.buttonAplicar));
    }

    public void clear() {
        tap(panel.getView().findViewById(R.id.buttonBorrar));
    }

    /** Taps a view once the looper has run (ButterKnife drops a second tap within the same frame). */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }
}
