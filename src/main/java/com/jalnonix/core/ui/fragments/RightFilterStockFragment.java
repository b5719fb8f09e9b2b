/*
 * A stock filter panel whose view stays passive. Each getter and setter only reads or writes one
 * input widget. A StockFilterController, created with the view, receives this fragment as its
 * StockFilterView, which lets it read and fill the fields, set the reason options, open the date
 * picker and pass a finished filter to the listener given to newInstance. Clicks on the date
 * fields, their today icons and the clear and apply buttons are all forwarded to that controller.
 * Saved instance state is handed to the controller on save and restore, so the controller decides
 * what survives recreation.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.adapter.StringSpinnerAdapter;
import listeners.FilterListener;
import model.StockFilter;
import app.presenter.StockFilterController;
import base.BaseFragment;
import app.ui.contract.StockFilterView;
import dialogs.DatePickerDialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

public class RightFilterStockFragment
        extends BaseFragment
        implements StockFilterView {

    @BindView(R.id.textInputLayoutNombre)
    TextInputLayout textInputLayoutNombre;

    @BindView(R.id.textInputLayoutFamilia)
    TextInputLayout textInputLayoutFamilia;

    @BindView(R.id.textInputLayoutCodigoInterno)
    TextInputLayout textInputLayoutCodigoInterno;

    @BindView(R.id.textInputLayoutCantidadDesde)
    TextInputLayout textInputLayoutCantidadDesde;

    @BindView(R.id.textInputLayoutCantidadHasta)
    TextInputLayout textInputLayoutCantidadHasta;

    @BindView(R.id.textInputLayoutFechaDesde)
    TextInputLayout textInputLayoutFechaDesde;

    @BindView(R.id.textInputLayoutFechaHasta)
    TextInputLayout textInputLayoutFechaHasta;

    @BindView(R.id.spinnerTipoRazon)
    Spinner spinnerTipoRazon;

    @BindView(R.id.buttonAplicar)
    Button buttonAplicar;

    /**
     * Built once from the first option list; later calls to setTipoRazonOptions reuse it.
     */
    private StringSpinnerAdapter spinnerAdapter;
    private StockFilterController presenter;
    /**
     * Set only by newInstance; while it is null, notifyFilterApplied does nothing.
     */
    protected FilterListener listener;

    public static RightFilterStockFragment newInstance (FilterListener listener) {
        RightFilterStockFragment instance = new RightFilterStockFragment();
        instance.listener = listener;
        return instance;
    }

    private void initPresenter () {
        // Guarded so that a view rebuilt while the fragment object survives keeps the same
        // controller and its state.
        if (presenter == null) {
            presenter = new StockFilterController();
            presenter.setView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_right_filter_stock, container, false);
        // Binds the annotated fields and click handlers before any of them is used below.
        ButterKnife.bind(this, view);

        initPresenter();

        // A click on the end icon of either date field asks the controller to reset that date
        // instead of opening the picker.
        textInputLayoutFechaDesde.setEndIconOnClickListener(this::onFechaDesdeEndIconClick);
        textInputLayoutFechaHasta.setEndIconOnClickListener(this::onFechaHastaEndIconClick);
        return view;
    }

    private void onFechaDesdeEndIconClick(View view) {
        if (presenter != null) {
            presenter.resetFromDate();
        }
    }

    private void onFechaHastaEndIconClick(View view) {
        if (presenter != null) {
            presenter.resetToDate();
        }
    }

    @Override
    public void notifyFilterApplied(StockFilter filter) {
        if (listener != null) {
            listener.onFilterApplied(filter);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreateView, so the controller normally exists by now. The bundle, which is
        // null on a first creation, is passed on unchanged.
        if (presenter != null) {
            presenter.restoreFilterState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the view was never created there is no controller, and nothing extra is saved.
        if (presenter != null) {
            presenter.saveFilterState(outState);
        }
    }

    // region BUTTONBUTTER CLICKS ---

    @OnClick
    void onClickFechaDesde() {
        // Clicking the date field opens the picker, while the icon beside it
        // (onClickFechaDesdeImageView) sets today's date. The to-date pair is split the same way.
        if (presenter != null) {
            presenter.pickFromDate();
        }
    }

    @OnClick
    void onClickFechaDesdeImageView() {
        if (presenter != null) {
            presenter.setFromDateToday();
        }
    }

    @OnClick
    void onClickFechaHasta() {
        if (presenter != null) {
            presenter.pickToDate();
        }
    }

    @OnClick
    void onClickFechaHastaImageView() {
        if (presenter != null) {
            presenter.setToDateToday();
        }
    }

    @OnTextChanged
    void onTextChangeCantidadDesde() {
        // Any edit clears the error that setCantidadDesdeError placed on the field, so a stale
        // message does not outlive the value it concerned.
        textInputLayoutCantidadDesde.setError(null);
    }

    @OnTextChanged
    void onTextChangeCantidadHasta() {
        textInputLayoutCantidadHasta.setError(null);
    }

    @OnClick
    void onClickDeleteFiltros () {
        if (presenter != null) {
            presenter.clearFilter();
        }
    }

    @OnClick
    void onClickAplicarFiltros () {
        if (presenter != null) {
            presenter.applyFilter();
        }
    }

    // endregion

    // region ...getters ---

    @Override
    public String getNombre() {
        // Getters return raw text, giving an empty string for an empty field; any parsing is left
        // to the caller.
        return textInputLayoutNombre.getEditText().getText().toString();
    }

    @Override
    public String getFamilia() {
        return textInputLayoutFamilia.getEditText().getText().toString();
    }

    @Override
    public String getCodigoInterno() {
        return textInputLayoutCodigoInterno.getEditText().getText().toString();
    }

    @Override
    public String getFechaDesde() {
        return textInputLayoutFechaDesde.getEditText().getText().toString();
    }

    @Override
    public String getFechaHasta() {
        return textInputLayoutFechaHasta.getEditText().getText().toString();
    }

    @Override
    public int getTipoRazonPosition() {
        // Returns -1 (AdapterView.INVALID_POSITION) when nothing is selected, for example before
        // any options have been set.
        return spinnerTipoRazon.getSelectedItemPosition();
    }

    @Override
    public String getCantidadDesde() {
        return textInputLayoutCantidadDesde.getEditText().getText().toString();
    }

    @Override
    public String getCantidadHasta() {
        return textInputLayoutCantidadHasta.getEditText().getText().toString();
    }

    // endregion

    // region ...setters

    @Override
    public void setTipoRazonOptions(List<String> optionList) {
        // The adapter is attached only once. When the spinner already has one, the call changes
        // neither the options nor the selection, so repeated loads keep the user's choice.
        if (
                spinnerTipoRazon.getAdapter() == null
        ) {
            if (spinnerAdapter == null) {
                spinnerAdapter = new StringSpinnerAdapter (getContext(), optionList);
            }
            spinnerTipoRazon.setAdapter(spinnerAdapter);
            // The first option is selected only at the moment the adapter is first attached.
            spinnerTipoRazon.setSelection(0);
        }
    }

    @Override
    public void setTipoRazonSelection(int position){
        spinnerTipoRazon.setSelection(position);
    }

    @Override
    public void setFechaDesde(String fechaDesde) {
        textInputLayoutFechaDesde.getEditText().setText(fechaDesde);
    }

    @Override
    public void setFechaHasta(String fechaHasta) {
        textInputLayoutFechaHasta.getEditText().setText(fechaHasta);
    }

    @Override
    public void setNombre(String nombre) {
        textInputLayoutNombre.getEditText().setText(nombre);
    }

    @Override
    public void setFamilia(String familia) {
        textInputLayoutFamilia.getEditText().setText(familia);
    }

    @Override
    public void setCodigoInterno(String codigoInterno) {
        textInputLayoutCodigoInterno.getEditText().setText(codigoInterno);
    }

    @Override
    public void setCantidadHasta(String cantidadHasta) {
        textInputLayoutCantidadHasta.getEditText().setText(cantidadHasta);
    }

    @Override
    public void setCantidadDesde(String cantidadDesde) {
        textInputLayoutCantidadDesde.getEditText().setText(cantidadDesde);
    }

    @Override
    public void setCantidadDesdeError(String error) {
        // Passing null removes the error, just as the text-change handlers do.
        textInputLayoutCantidadDesde.setError(error);
    }

    @Override
    public void setCantidadHastaError(String error) {
        textInputLayoutCantidadHasta.setError(error);
    }

    // endregion

    // region ...view

    @Override
    public void showDatePicker(String date, DatePickerDialogFragment.DatePickerListener listener) {
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        datePicker.setup(date,listener);
        // Shown on the activity's fragment manager under the tag "datePicker", so getActivity()
        // must be non-null when this is called.
        datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void clearFilters() {
        // Delegates to the controller's loadTypeOptions; no field is touched here.
        if (presenter != null) {
            presenter.loadTypeOptions();
        }
    }

    /**
     * The list opens this panel: the reason options are loaded then, as the other filter panels
     * load theirs.
     */
    @Override
    public void onFilterOpened() {
        clearFilters();
    }

    // endregion


}
