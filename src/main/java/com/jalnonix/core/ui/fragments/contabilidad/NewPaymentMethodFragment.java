/*
 * A dialog that creates a payment method from a name, an account number, a payment method type and
 * a linked treasury account. onResume loads the types and the treasury accounts from their
 * services when the spinners have no adapter, and spinner listeners record the chosen positions so
 * they can be restored after recreation. Accepting validates the form, builds a PaymentMethod,
 * creates it, then refetches all payment methods into the application before handing the new one
 * to resultCallback and dismissing. The loading indicator is shown when a request starts and
 * hidden again on its success and failure paths and when validation fails. After recreation the
 * callback is looked up among the parent fragment manager's fragments.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.TreasuryAccountAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.payment.PaymentMethodType;
import com.jalnonix.core.api.models.treasuryAccounts.TreasuryAccount;
import com.jalnonix.core.ui.fragments.BaseDialogFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.PaymentService;
import app.api2.TreasuryAccountService;

import ui.DialogUtils;

import callbacks.ResultCallback;

public class NewPaymentMethodFragment extends BaseDialogFragment {

    /**
     * Bundle keys for the two saved spinner positions, written in onSaveInstanceState and read in
     * onViewStateRestored.
     */
    private final String treasuryPositionKey = "KEY_POSITION_TESORERIA";
    private final String typePositionKey = "KEY_POSITION_TIPO_PAGO";
    /**
     * Receives the created payment method only after the list refresh succeeds; when null the
     * dialog just dismisses.
     */
    ResultCallback<PaymentMethod> resultCallback;
    /**
     * Bound by ButterKnife.bind in onCreateView, together with the other view fields below.
     */
    @BindView(R.id.name)
    EditText nameText;
    @BindView(R.id.account)
    EditText accountText;
    @BindView(R.id.type)
    Spinner typeSpinner;
    @BindView(R.id.spinnerCuentaVinculada)
    Spinner spinnerCuentaVinculada;
    private TreasuryAccountAdapter treasuryAdapter;
    /**
     * Last position chosen in the linked-account spinner, null until a selection or a restore;
     * reapplied once the accounts load.
     */
    private Integer treasurySelection;
    /**
     * Last position chosen in the type spinner; null or -1 means there is no position to reapply
     * after the types load.
     */
    private Integer typeSelection;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contabilidad_new_payment_method, container, false);
        ButterKnife.bind(this, v);

        // Requested here because Window.requestFeature must be called before the dialog's content
        // view is set.
        final Window window = this.getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        setupSpinnerListeners();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the spinners have no adapter, so coming back to the dialog does not
        // refetch lists already shown.
        if (this.typeSpinner.getAdapter() == null) {
            loadPaymentMethodTypes();
        }
        if (this.treasuryAdapter == null && this.spinnerCuentaVinculada.getAdapter() == null) {
            loadTreasuryAccounts();
        }
    }

    /**
     * Each listener records a position only when its spinner has data, so the stored positions
     * always refer to loaded lists.
     */
    private void setupSpinnerListeners() {
        spinnerCuentaVinculada.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (NewPaymentMethodFragment.this.treasuryAdapter == null || NewPaymentMethodFragment.this.treasuryAdapter.isEmpty()) {
                    return;
                }

                NewPaymentMethodFragment.this.treasurySelection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // nada
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (NewPaymentMethodFragment.this.typeSpinner.getAdapter() == null || NewPaymentMethodFragment.this.typeSpinner.getAdapter().isEmpty()) {
                    return;
                }

                NewPaymentMethodFragment.this.typeSelection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // nada
            }
        });
    }

    /**
     * All three checks run before returning, so every problem is flagged at once: an empty name
     * shows an inline error, and a missing type or account each opens an alert. For example, an
     * empty name with no type gives the name error, one alert and false. The loading indicator
     * that onAccept showed is hidden on failure.
     */
    private boolean validateForm() {
        boolean valid;
        if (nameText.getText().toString().isEmpty()) {
            nameText.setError(getString(R.string.new_payment_method_name_error_empty));
            valid = false;
        } else {
            valid = true;
        }
        if (typeSpinner.getSelectedItem() == null || !(typeSpinner.getSelectedItem() instanceof PaymentMethodType)) {
            DialogUtils.showAlert(getString(R.string.Atencion), getString(R.string.new_payment_method_type_error_unselected), getActivity());
            valid = false;
        }
        if (spinnerCuentaVinculada.getSelectedItem() == null
                || !(spinnerCuentaVinculada.getSelectedItem() instanceof TreasuryAccount)) {
            DialogUtils.showAlert(getString(R.string.Atencion), getString(R.string.new_payment_method_treasury_unselected), getActivity());
            valid = false;
        }
        if (!valid) {
            showLoading(false);
        }
        return valid;
    }

    /**
     * Bound to the accept button; loading is shown before validation, and the repeated instanceof
     * check guards the cast passed to saveWithAccount.
     */
    @OnClick
    protected final void onAccept() {
        showLoading(true);
        if (!validateForm()) {
            return;
        }
        final Object selectedItem = spinnerCuentaVinculada.getSelectedItem();
        if (selectedItem == null || !(selectedItem instanceof TreasuryAccount)) {
            return;
        }

        saveWithAccount((TreasuryAccount) selectedItem);
    }

    private void saveWithAccount(final TreasuryAccount treasuryAccount) {
        PaymentMethod paymentMethod = buildPaymentMethod(treasuryAccount);

        savePaymentMethod(paymentMethod);
    }

    /**
     * Relies on validateForm having confirmed that the type spinner holds a PaymentMethodType; the
     * new method is always active, and the number is the raw account text, which may be empty.
     */
    private PaymentMethod buildPaymentMethod(TreasuryAccount treasuryAccount) {
        final PaymentMethodType paymentMethodType = (PaymentMethodType) this.typeSpinner.getSelectedItem();

        final PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setName(this.nameText.getText().toString());
        paymentMethod.setType(paymentMethodType.getValue());
        paymentMethod.setNumber(this.accountText.getText().toString());
        paymentMethod.setActive(true);
        paymentMethod.setTreasuryAccountId(treasuryAccount.getId());

        return paymentMethod;
    }

    /**
     * Runs two requests in sequence: the create, then a refetch of the full list so the
     * application's stored payment methods include the new one before the callback runs. Either
     * failure hides loading and alerts with the ApiError message, or the exception message when
     * there is no ApiError, and leaves the dialog open.
     */
    private void savePaymentMethod(final PaymentMethod paymentMethod) {
        PaymentService.createPaymentMethod(paymentMethod, new ApiCallbacks.Callback<PaymentMethod>() {
            @Override
            public void onFailure(final Throwable ex, final ApiError apiError) {
                showLoading(false);
                final String errorMessage = apiError != null ? apiError.getErrorMessage() : ex.getMessage();
                showAlertDialog(getString(R.string.Atencion), errorMessage);
            }

            @Override
            public void onSuccess(final PaymentMethod createdPaymentMethod) {
                PaymentService.fetchPaymentMethods(new ApiCallbacks.Callback<List<PaymentMethod>>() {
                    @Override
                    public void onFailure(final Throwable ex, final ApiError apiError) {
                        showLoading(false);
                        final String errorMessage = apiError != null ? apiError.getErrorMessage() : ex.getMessage();
                        showAlertDialog(getString(R.string.Atencion), errorMessage);
                    }

                    @Override
                    public void onSuccess(final List<PaymentMethod> data) {
                        JalnonixApplication.getInstance().setPaymentMethods(data);
                        showLoading(false);
                        if (resultCallback != null) {
                            resultCallback.onResult(createdPaymentMethod);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Bound to the cancel button; dismisses without calling resultCallback.
     */
    @OnClick
    protected final void onCancel() {
        dismiss();
    }

    /**
     * Any failure shows the error and dismisses the dialog, since a linked account is required to
     * save.
     */
    private void loadTreasuryAccounts() {
        showLoading(true);
        TreasuryAccountService.fetchTreasuryAccounts(new ApiCallbacks.Callback<List<TreasuryAccount>>() {
            @Override
            public void onFailure(final Throwable ex, final ApiError apiError) {
                showLoading(false);
                final String errorMessage = apiError != null ? apiError.getErrorMessage() : ex.getMessage();
                showError(errorMessage);
                dismiss();
            }

            @Override
            public void onSuccess(final List<TreasuryAccount> data) {
                showLoading(false);
                FragmentActivity activity = getActivity();
                // If getActivity() returns null, the adapter cannot be built. The response is dropped and
                // the spinner stays empty.
                if (activity == null) {
                    return;
                }

                NewPaymentMethodFragment.this.treasuryAdapter = new TreasuryAccountAdapter(activity, data);
                NewPaymentMethodFragment.this.spinnerCuentaVinculada.setAdapter(NewPaymentMethodFragment.this.treasuryAdapter);
                // Without a saved position the entry at index 1 is selected; a restored position
                // is used otherwise.
                if (NewPaymentMethodFragment.this.treasurySelection == null) {
                    NewPaymentMethodFragment.this.spinnerCuentaVinculada.setSelection(1);
                    return;
                }

                NewPaymentMethodFragment.this.spinnerCuentaVinculada.setSelection(NewPaymentMethodFragment.this.treasurySelection);
            }
        });
    }

    /**
     * Failure dismisses the dialog; on success without a saved position the spinner keeps its
     * default entry.
     */
    private void loadPaymentMethodTypes() {
        showLoading(true);
        PaymentService.fetchPaymentMethodTypes(new ApiCallbacks.Callback<List<PaymentMethodType>>() {
            @Override
            public void onFailure(final Throwable ex, final ApiError apiError) {
                showLoading(false);
                final String errorMessage = apiError != null ? apiError.getErrorMessage() : ex.getMessage();
                showError(errorMessage);
                dismiss();
            }

            @Override
            public void onSuccess(final List<PaymentMethodType> data) {
                showLoading(false);
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Each entry's text comes from ArrayAdapter, which uses toString of the
                // PaymentMethodType.
                final ArrayAdapter<PaymentMethodType> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, data);
                NewPaymentMethodFragment.this.typeSpinner.setAdapter(adapter);
                if (NewPaymentMethodFragment.this.typeSelection == null || NewPaymentMethodFragment.this.typeSelection == -1) {
                    return;
                }

                NewPaymentMethodFragment.this.typeSpinner.setSelection(NewPaymentMethodFragment.this.typeSelection);
            }
        });
    }

    /**
     * Set by the caller when the dialog is shown; it is not saved, so onViewStateRestored searches
     * for a replacement after recreation.
     */
    public void setResultCallback(ResultCallback<PaymentMethod> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Only positions that are set and not -1 are saved, so the restore finds a key only
            // when a selection existed.
            if (this.treasurySelection != null && this.treasurySelection != -1) {
                outState.putInt(treasuryPositionKey, this.treasurySelection);
            }
            if (this.typeSelection != null && this.typeSelection != -1) {
                outState.putInt(typePositionKey, this.typeSelection);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(treasuryPositionKey)) {
                this.treasurySelection = savedInstanceState.getInt(treasuryPositionKey);
            }
            if (savedInstanceState.containsKey(typePositionKey)) {
                this.typeSelection = savedInstanceState.getInt(typePositionKey);
            }

            // Recover the result callback from a sibling fragment after recreation
            if (resultCallback == null) {
                FragmentManager fm = getParentFragmentManager();
                if (fm != null) {
                    List<Fragment> fragmentList = fm.getFragments();
                    // Takes the first fragment in getFragments order that implements
                    // ResultCallback; its type parameter cannot be checked, hence the unchecked
                    // cast.
                    for (Fragment f : fragmentList) {
                        if (f instanceof ResultCallback) {
                            resultCallback = (ResultCallback<PaymentMethod>) f;
                            break;
                        }
                    }
                }
            }
        }
    }

}
