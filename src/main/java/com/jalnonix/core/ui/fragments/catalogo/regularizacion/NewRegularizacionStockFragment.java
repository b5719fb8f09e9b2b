/*
 * A passive form for a manual stock regularization. The product, the reason position, the amount
 * and the comment all live in StockRegularizationPresenter. The fragment forwards every input to
 * the presenter, and the presenter fills the screen through the TagListView setters. The order of
 * setup matters. The factory configures the presenter before the fragment is attached. onCreate
 * then binds the view and restores saved form state. onCreateView binds the widgets, attaches the
 * listeners and only then asks the presenter to fill the form. A product coming back from the
 * picker is checked for stock control before it reaches the presenter.
 */
package com.jalnonix.core.ui.fragments.catalogo.regularizacion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.activities.BaseSelectItemActivity;
import com.jalnonix.core.ui.activities.SelectProductActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.presenter.StockRegularizationPresenter;
import app.ui.contract.TagListView;

/**
 * Form for a manual stock regularization: the product (given or picked), the reason, the amount
 * (positive adds stock, negative removes it) and a comment. StockRegularizationPresenter validates
 * and sends it; on success the form closes.
 */
public class NewRegularizacionStockFragment extends BaseFragment implements TagListView {

    /** Request code of the product picker. */
    private static final int REQUEST_SELECT_PRODUCT = 4100;

    /**
     * Created with the fragment so newInstanceWithProduct can set the product before any lifecycle
     * call. That setup lives only on this instance; after recreation the presenter has what
     * restoreFormState brings back.
     */
    private StockRegularizationPresenter presenter = new StockRegularizationPresenter();

    private View productSection;
    private TextView productNameText;
    private TextView currentStockText;
    private TextInputLayout productSelectorLayout;
    private EditText productSelectorText;
    private Spinner reasonSpinner;
    private TextInputLayout amountLayout;
    private EditText amountText;
    private EditText commentsText;
    private Button saveButton;

    public static NewRegularizacionStockFragment newInstance() {
        return new NewRegularizacionStockFragment();
    }

    /**
     * Opens the form for a product already chosen. caller is the screen that opened it (or null);
     * it shares the product object, whose stock the presenter updates after saving.
     */
    public static NewRegularizacionStockFragment newInstanceWithProduct(Product product, Fragment caller) {
        NewRegularizacionStockFragment fragment = new NewRegularizacionStockFragment();
        fragment.presenter.setProduct(product);
        fragment.presenter.setLoadedWithProduct(true);
        if (caller != null) {
            // Request code 0; this only registers the caller, which stays reachable as the target
            // fragment.
            fragment.setTargetFragment(caller, 0);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached first, then the saved form state is restored. Both happen before
        // any widget exists; the state is shown later by loadView in onCreateView.
        presenter.setView(this);
        presenter.restoreFormState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_regularizacion_stock, container, false);
        productSection = rootView.findViewById(R.id.layoutProductoRegularizacion);
        productNameText = rootView.findViewById(R.id.textViewProductoRegularizacion);
        currentStockText = rootView.findViewById(R.id.textViewStockActualRegularizacion);
        productSelectorLayout = rootView.findViewById(R.id.textInputLayoutProductoRegularizacion);
        productSelectorText = rootView.findViewById(R.id.editTextProductoRegularizacion);
        reasonSpinner = rootView.findViewById(R.id.spinnerRazonRegularizacion);
        amountLayout = rootView.findViewById(R.id.textInputLayoutCantidadRegularizacion);
        amountText = rootView.findViewById(R.id.editTextCantidadRegularizacion);
        commentsText = rootView.findViewById(R.id.editTextComentariosRegularizacion);
        saveButton = rootView.findViewById(R.id.buttonGuardarRegularizacion);

        productSelectorText.setOnClickListener(v -> presenter.openProductSelector());
        saveButton.setOnClickListener(v -> presenter.saveStockOperation());
        // Each keystroke clears the amount error at once, then hands the raw text to the
        // presenter.
        amountText.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountLayout.setError(null);
                presenter.onAmountTextChanged(s);
            }
        });
        commentsText.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onCommentsChanged(s);
            }
        });
        // The position is kept in the presenter so setReasons can select it again after
        // recreation.
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.setSpinnerPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Called after the watchers are attached. An amount the presenter pushes through
        // setAmountText therefore also reaches onAmountTextChanged.
        presenter.onViewCreated();
        presenter.loadView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (actionBar != null) {
            // The title comes from the presenter on every resume; it is skipped when there is no
            // action bar.
            actionBar.setTitle(presenter.getTitle());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its form state here; onCreate reads it back through
        // restoreFormState.
        presenter.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations and empty results are ignored.
        if (requestCode == REQUEST_SELECT_PRODUCT && resultCode == Activity.RESULT_OK && data != null) {
            Product product = BaseSelectItemActivity.getSelectedItem(data);
            // Only a product under stock control can be regularized.
            if (product == null || !Boolean.TRUE.equals(product.getStockControlEnabled())) {
                // Also reached when the stock flag is null, since Boolean.TRUE.equals(null) is
                // false. The previously chosen product stays.
                showAlert(getString(R.string.Atencion), getString(R.string.error_select_product_razon_regularizacion_no_stock));
                return;
            }
            presenter.setProduct(product);
            // The accepted product replaces the old one and the whole form is refreshed from the
            // presenter.
            presenter.loadView();
        }
    }

    // region TagListView

    @Override
    public void setProductSectionVisible(boolean visible) {
        productSection.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCurrentStockText(String text) {
        currentStockText.setText(text);
    }

    @Override
    public void setProductName(String name) {
        productNameText.setText(name);
        // The same name fills both the read-only label and the picker field.
        productSelectorText.setText(name);
    }

    @Override
    public void setNewStockVisible(boolean visible) {
        // Despite its name, this toggles the product picker's layout.
        productSelectorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewStockTitle(String title) {
        productSelectorLayout.setHint(title);
    }

    @Override
    public void setNewStockEnabled(boolean enabled) {
        // Enabled state of the picker field; setProductSelectorEnabled only changes whether it is
        // clickable.
        productSelectorText.setEnabled(enabled);
    }

    @Override
    public void setFormEnabled(boolean enabled) {
        amountText.setEnabled(enabled);
        commentsText.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    @Override
    public void setReasonsEnabled(boolean enabled) {
        reasonSpinner.setEnabled(enabled);
    }

    @Override
    public void setProductSelectorEnabled(boolean enabled) {
        productSelectorText.setClickable(enabled);
    }

    @Override
    public void showProductSelector() {
        startActivityForResult(SelectProductActivity.buildIntent(getContext(), true, false), REQUEST_SELECT_PRODUCT);
    }

    @Override
    public void showSaving() {
        // Disabled before loading starts, so a second tap cannot send the operation twice.
        // hideSaving undoes both steps in reverse order.
        saveButton.setEnabled(false);
        showLoading(true);
    }

    @Override
    public void hideSaving() {
        showLoading(false);
        saveButton.setEnabled(true);
    }

    @Override
    public void setAmountText(String text) {
        // Fires the amount watcher, which clears the field error and forwards the text back to the
        // presenter.
        amountText.setText(text);
    }

    @Override
    public void clearForm() {
        // Clears the amount error and the comment but leaves the amount text as it is.
        amountLayout.setError(null);
        commentsText.setText("");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void finishScreen() {
        closeFragment();
    }

    @Override
    public String getAmountText() {
        // Raw text with no parsing; the presenter validates it.
        return amountText.getText().toString();
    }

    @Override
    public void showFieldError(String error) {
        amountLayout.setError(error);
    }

    @Override
    public void showFormError(String error) {
        showAlert(getString(R.string.Atencion), error);
    }

    public void showError(String error) {
        showAlert(getString(R.string.Atencion), error);
    }

    @Override
    public int getSelectedReasonIndex() {
        // The spinner gives a negative position when nothing is selected.
        return reasonSpinner.getSelectedItemPosition();
    }

    @Override
    public void setReasons(List<String> reasons) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, reasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);
        // The position kept across recreation is selected again.
        if (presenter.getSpinnerPosition() < reasons.size()) {
            reasonSpinner.setSelection(presenter.getSpinnerPosition());
        }
    }

    // endregion

    /** TextWatcher with only onTextChanged to fill in. */
    private abstract static class SimpleWatcher implements TextWatcher {
        /**
         * Empty on purpose: subclasses override only onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
