/*
 * Drives the form used to create or edit an expense, acting as the passive view of an
 * EditExpenseController. A factory method stores the mode, the expense, an optional parent
 * listener and two flags in plain fields. onCreateView hands them to the presenter and starts it.
 * From then on, user events are forwarded to the presenter, and the presenter calls back into the
 * view methods to fill fields, spinners and tag chips, and to show errors, dialogs and toasts. The
 * period lives in the host MainActivity's toolbar: onCreateOptionsMenu builds a period spinner
 * there and wires the toolbar's accept and cancel buttons. Saving validates through the presenter,
 * copies the form into the presenter's expense with updateExpenseFromForm, then saves;
 * onSaveInstanceState does the same copy before the presenter stores its state.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import app.adapter.AccountGroupAdapter;
import app.adapter.ImputationAdapter;
import app.adapter.PaymentMethodAdapter;
import app.adapter.PeriodAdapter;
import app.adapter.TagAdapter;
import app.presenter.EditExpenseController;
import ui.DialogUtils;
import app.ui.contract.ExpenseFormView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.ui.activities.BaseSelectItemActivity;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import listeners.BienTypeListener;

import java.util.ArrayList;
import java.util.List;

import dialogs.DatePickerDialogFragment;

import callbacks.ResultCallback;

import logging.Logger2;

/**
 * Implements three callbacks: the presenter's view contract, the result of the new-payment-method
 * dialog (onResult), and BienTypeListener, whose tag-delete calls come from the TagsAdapter that
 * showTags builds with this fragment as its listener.
 */
public class ContabilidadEditExpenseFragment extends BaseFragment implements ExpenseFormView, ResultCallback<PaymentMethod>, BienTypeListener {

    /**
     * Created in onCreate only when absent. Several event handlers null-check it before
     * forwarding, while the plain click handlers call it directly.
     */
    private EditExpenseController presenter;
    /**
     * Not bound by ButterKnife. It is the action view of the toolbar's period menu item, assigned
     * in onCreateOptionsMenu, so it stays null until the options menu has been built.
     */
    private Spinner periodSpinner;
    private PeriodAdapter periodAdapter;
    private ImputationAdapter imputationAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;
    private Expense expense;
    /**
     * Set only by newEditInstance and newViewInstance, or recovered in onCreate from the fragment
     * tagged FRAGMENT_VIEW_EXPENSE after recreation. notifyExpenseChanged does nothing while it is
     * null.
     */
    private ExpenseChangeListener parentListener;
    /**
     * Chosen by the factory method (1 for the default instance, 2 for the other two) and passed
     * unchanged to presenter.setMode in onCreateView.
     */
    private int mode;
    /**
     * true only from newEditInstance and false from the other factories; it stays null on an
     * instance built without a factory.
     */
    private Boolean cadastralFlag = null;

    /**
     * Assigned only by newDefaultInstance; the edit and view factories leave it null, and that
     * value is passed as-is to presenter.setAutoSelect.
     */
    private Boolean autoSelectFlag;

    /**
     * Builds the list for the payment-method spinner when it is rebuilt in onResult. It rotates
     * the application's list so the last entry moves to the front, for example [A, B, C] becomes
     * [C, A, B].
     */
    private List<PaymentMethod> getDefaultPaymentMethods() {
        List<PaymentMethod> paymentMethodList = JalnonixApplication.getInstance().getPaymentMethods();
        if(paymentMethodList != null) {
            // Move the last payment method to the front
            paymentMethodList.add(0, paymentMethodList.remove(paymentMethodList.size() - 1));
        } else {
            // A null application list becomes an empty list, so the adapter built from the result
            // always receives a list.
            paymentMethodList = new ArrayList<>();
        }

        return paymentMethodList;
    }

    /**
     * Mode 2 with a parent listener and the cadastral flag set to true. It differs from
     * newViewInstance only in that flag.
     */
    public static ContabilidadEditExpenseFragment newEditInstance(Expense expense, ExpenseChangeListener parentListener) {
        ContabilidadEditExpenseFragment newFragment = new ContabilidadEditExpenseFragment();
        newFragment.mode = 2;
        newFragment.expense = expense;
        newFragment.parentListener = parentListener;
        newFragment.cadastralFlag = true;

        return newFragment;
    }

    /**
     * Mode 1 with a fresh default expense and no parent listener, so notifyExpenseChanged is a
     * no-op for this instance.
     */
    public static ContabilidadEditExpenseFragment newDefaultInstance(boolean autoSelect) {
        ContabilidadEditExpenseFragment newFragment = new ContabilidadEditExpenseFragment();
        newFragment.mode = 1;
        newFragment.expense = Expense.defaultExpense();
        newFragment.autoSelectFlag = autoSelect;
        newFragment.cadastralFlag = false;

        return newFragment;
    }

    public static ContabilidadEditExpenseFragment newViewInstance(Expense expense, ExpenseChangeListener parentListener) {
        ContabilidadEditExpenseFragment newFragment = new ContabilidadEditExpenseFragment();
        newFragment.mode = 2;
        newFragment.expense = expense;
        newFragment.parentListener = parentListener;
        newFragment.cadastralFlag = false;

        return newFragment;
    }

    @BindView(R.id.scrollview)
    ScrollView globalScrollView;
    @BindView(R.id.spinner_payment_method)
    Spinner paymentMethodSpinner;
    @BindView(R.id.et_expense_number)
    EditText expenseNumberEditText;
    @BindView(R.id.til_expense_number)
    TextInputLayout expenseNumberTextInputLayout;
    @BindView(R.id.et_expense_date)
    EditText expenseDateEditText;
    @BindView(R.id.til_importe)
    TextInputLayout importeTextInputLayout;
    @BindView(R.id.et_importe)
    EditText importeEditText;
    @BindView(R.id.et_client)
    EditText providerEditText;
    @BindView(R.id.til_concept)
    TextInputLayout conceptTextInputLayout;
    @BindView(R.id.et_concept)
    EditText conceptEditText;
    @BindView(R.id.et_anotaciones_privadas)
    EditText privateNotesEditText;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.autoCompleteTextViewTag)
    AutoCompleteTextView autoCompleteTextViewTag;
    @BindView(R.id.spinner_imputacion)
    Spinner imputacionSpinner;
    @BindView(R.id.spinner_tipo_ingreso)
    Spinner tipoGastoSpinner;
    @BindView(R.id.btn_add_payment_method)
    ImageView addPaymentMethod;
    @BindView(R.id.spinnerLocationCadastral)
    Spinner spinnerLocationCadastral;
    @BindView(R.id.linearLayoutLocationProperty)
    LinearLayout linearLayoutLocationProperty;
    @BindView(R.id.switchPropertiesCadastral)
    SwitchCompat switchPropertiesCadastral;
    @BindView(R.id.linearLayoutCadastralProperty)
    LinearLayout linearLayoutCadastralProperty;
    @BindView(R.id.textInputLayoutCatastralReference)
    TextInputLayout textInputLayoutCatastralReference;
    @BindView(R.id.dividerSwitchCadastralProperties)
    View dividerSwitchCadastralProperties;
    @BindView(R.id.dividerCatastralProperty)
    View dividerCatastralProperty;
    @BindView(R.id.dividerSwitchCadastralPropertiesFirst)
    View dividerSwitchCadastralPropertiesFirst;
    @BindView(R.id.linearLayoutSwitchPropetiesCadastral)
    LinearLayout linearLayoutSwitchPropetiesCadastral;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the fragment, but the item is still passed to super, whose result is
        // returned.
        if(item.getItemId() == android.R.id.home) {
            closeFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the raw text; the callers that need it trimmed trim it themselves.
     */
    private String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Both arguments are ignored. It serves as the OK action of the dialog in showErrorAndClose.
     */
    private void finishAfterDialog(DialogInterface dialog, int which) {
        finish();
    }

    private void onTagItemSelected(AdapterView parent, View selectedView, int position, long id) {
        if(presenter != null){
            // Reads the tag from the autocomplete view's own adapter at the clicked position
            // rather than from the parent argument.
            presenter.selectTag((Tag) autoCompleteTextViewTag.getAdapter().getItem(position));
        }
    }

    private void selectPeriod(final String period) {
        // The index is looked up in the current periodAdapter, which onCreateOptionsMenu replaces
        // each time the menu is rebuilt.
        int position = periodAdapter.indexOfItem(period);
        periodSpinner.setSelection(position);
    }

    private void selectExpenseType(final int position) {
        tipoGastoSpinner.setSelection(position);
    }

    /**
     * Handles the toolbar's accept button. It builds a period by joining the year field's text and
     * the selected quarter item with a hyphen ("Y" and "Q" give "Y-Q"), then passes it to the
     * presenter.
     */
    private void onAcceptPeriodClicked(MainActivity activity, View view) {
        EditText year_text = (EditText)activity.getToolbar().findViewById(R.id.editTextAno);
        Spinner period_spinner = (Spinner)activity.getToolbar().findViewById(R.id.spinnerTrimestre);

        // Both toolbar views are looked up by id. If either is absent the click does nothing, not
        // even hiding the keyboard.
        if(year_text != null && period_spinner != null) {
            DialogUtils.hideKeyboard(year_text);

            String year = year_text.getText().toString();
            String quarter = (String)period_spinner.getSelectedItem();

            // isAdded guards against the listener firing after the fragment has been detached,
            // since the toolbar buttons belong to the activity.
            if(isAdded() && presenter != null){
                presenter.onPeriodChanged(year+"-"+quarter);
            }
        }
    }

    /**
     * Hides the keyboard, then asks the presenter to reinitialise the period instead of applying
     * the typed one.
     */
    private void onCancelPeriodClicked(ImageButton imageButton, View view) {
        DialogUtils.hideKeyboard(imageButton);

        if(isAdded() && presenter != null){
            presenter.initPeriod();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Only a non-empty bundle is handed to the presenter. This runs in onCreateView before the
        // presenter receives its view, mode and expense.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            if(presenter != null) {
                presenter.restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, so periodSpinner and the toolbar
        // buttons would never be set up.
        setHasOptionsMenu(true);
        if(presenter == null) {
            presenter = new EditExpenseController();
        }

        if(savedInstanceState != null) {
            // On recreation the factory-set listener field is gone. The parent is found again
            // under the same tag that showExpenseDetail uses, and it is only adopted if it is a
            // ContabilidadViewExpenseFragment.
            Fragment f = getParentFragmentManager().findFragmentByTag("FRAGMENT_VIEW_EXPENSE");
            if( f != null && f instanceof ContabilidadViewExpenseFragment)
            parentListener = (ContabilidadViewExpenseFragment) f;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView =  inflater.inflate(R.layout.fragment_contabilidad_edit_expense, container, false);

        // Binding must come before any presenter call, because the presenter starts calling the
        // view methods, which use the bound fields.
        ButterKnife.bind(this, myView);

        restoreState(savedInstanceState);

        // The view and all factory values are handed over before loadPaymentMethods, so the
        // presenter is fully configured when it starts.
        presenter.setView(this);
        presenter.setMode(mode);
        presenter.setExpense(expense);
        presenter.setCadastralFlag(cadastralFlag);
        presenter.setAutoSelect(autoSelectFlag);

        // Loads the payment methods for the spinners, then starts the presenter.
        presenter.loadPaymentMethods();

        // This listener is set in code because it needs the clicked position, which
        // onTagItemSelected uses to read the tag from the adapter.
        autoCompleteTextViewTag.setOnItemClickListener((adapter, view, position, id) -> onTagItemSelected(adapter, view, position, id));
        return myView;
    }

    /**
     * Forwarded to the presenter. The dialog itself opens through showDatePicker, which seeds it
     * with the date field's current text.
     */
    @OnClick
    void onExpenseDateClicked() {
        presenter.pickExpenseDate();
    }

    @OnClick
    void onAddPaymentMethodClick() {
        presenter.addPaymentMethod();
    }

    @Override
    public void setExpenseNumber(String number) {
        expenseNumberEditText.setText(number);
    }

    @Override
    public void setExpenseDate(String date) {
        expenseDateEditText.setText(date);
    }

    @Override
    public void setAmount(String amount) {
        importeEditText.setText(amount);
    }

    @Override
    public void setConcept(String concept) {
        conceptEditText.setText(concept);
    }

    @Override
    public void setProvider(String provider) {
        providerEditText.setText(provider);
    }

    @Override
    public void setNotes(String notes) {
        privateNotesEditText.setText(notes);
    }

    /**
     * The divider and the switch row always change together. GONE, unlike INVISIBLE, removes their
     * space from the layout.
     */
    @Override
    public void setPropertiesSwitchVisible(boolean visibility) {
        if(visibility) {
            dividerSwitchCadastralPropertiesFirst.setVisibility(View.VISIBLE);
            linearLayoutSwitchPropetiesCadastral.setVisibility(View.VISIBLE);
        } else {
            dividerSwitchCadastralPropertiesFirst.setVisibility(View.GONE);
            linearLayoutSwitchPropetiesCadastral.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAmountError(String message) {
        // Scrolls first so the error is in sight when it appears. The target is the view's
        // position within the scrolled content.
        scrollToView(importeEditText);
        importeTextInputLayout.setError(message);
    }

    /**
     * A dialog with only a positive button, whose action ends the screen through
     * finishAfterDialog. There is no negative option.
     */
    @Override
    public void showErrorAndClose(String message) {
        String title = getString(R.string.Atencion);
        String okLabel = getString(R.string.Aceptar);
        DialogUtils.showDialog(title, message,
                getContext(),
                okLabel,
                (dialog,which)->finishAfterDialog(dialog, which),
                null, null);
    }

    /**
     * Scrolls so that the view's top lines up with the scroll view's top. It converts both window
     * positions into an offset and adds it to the current scroll.
     */
    private void scrollToView(final View view){
        int[] xy = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(xy);
        globalScrollView.getLocationInWindow(origin);
        // Example: scrollY 200, view top at window y 900 and scroll view top at window y 300 give
        // a target of 200 + 900 - 300 = 800. The horizontal scroll is kept.
        globalScrollView.smoothScrollTo(globalScrollView.getScrollX(), globalScrollView.getScrollY() + xy[1] - origin[1]);
    }

    @Override
    public void setupSpinners() {
        imputationAdapter = new ImputationAdapter(getContext());
        imputacionSpinner.setAdapter(imputationAdapter);

        JalnonixApplication cs_application = JalnonixApplication.getInstance();

        // This first adapter uses the application's list in its own order; only the rebuild in
        // onResult uses the rotated order from getDefaultPaymentMethods.
        paymentMethodAdapter = new PaymentMethodAdapter(getContext(), cs_application.getPaymentMethods());
        paymentMethodSpinner.setAdapter(paymentMethodAdapter);
    }

    private void setupTagsLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(0);

        recyclerViewTags.setLayoutManager(layoutManager);
    }

    @Override
    public void setExpenseClasses(List<AccountGroup> accountAdapterList, AccountGroup selectedAccount) {
        AccountGroupAdapter accountGroupAdapter = new AccountGroupAdapter(getContext(), accountAdapterList);
        // The position is computed from the new adapter before it is attached, so the posted
        // lambda captures a fixed index.
        final int selectedAccountPosition = accountGroupAdapter.indexOfGroup(selectedAccount);
        tipoGastoSpinner.setAdapter(accountGroupAdapter);

        // The selection is posted, so it runs on a later pass of the UI thread queue, after the
        // adapter change has been handled.
        tipoGastoSpinner.post(()->selectExpenseType(selectedAccountPosition));
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Only the first call installs the adapter and layout manager; later calls with an adapter
        // already present change nothing. showAddedTag, updateTags and showNoTags change the
        // contents.
        if(recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.CREATE, ContabilidadEditExpenseFragment.this.context, this));
        }
    }

    @Override
    public void setupTagSuggestions() {
        // The suggestion adapter is created once and kept across calls.
        if(autoCompleteTextViewTag.getAdapter() == null) {
            autoCompleteTextViewTag.setAdapter(new TagAdapter(context));
        }
    }

    @Override
    public void selectImputation(final long imputationId) {
        // The id is narrowed to int and matched as a percentage value. -1 means no match and
        // leaves the current selection as it is.
        int position = imputationAdapter.indexOfPercentage((int) imputationId);

        if (position != -1) {
            imputacionSpinner.setSelection(position);
        }
    }

    /**
     * The computable percentage is the imputation picked in the spinner.
     */
    public void setComputablePercentage(long percentage) {
        selectImputation(percentage);
    }

    /**
     * Rebuilds the toolbar menu, whose period item shows the expense's period.
     */
    public void refresh() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void showInvalidTag() {
        showToast(getString(R.string.Etiqueta_no_valida_o_repetida));
    }

    public void showNoTags() {
        // Chips are cleared by giving the adapter a new empty list and refreshing everything.
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).setTags(new ArrayList<>());
            recyclerViewTags.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void selectPaymentMethod(final long paymentId) {

        // Ids of zero or below are ignored, so the spinner keeps its current item.
        if(paymentId <= 0) return;

        // An id the adapter does not hold gives a negative index and is ignored as well.
        if(paymentMethodAdapter.indexOfId(paymentId) >= 0) {
            paymentMethodSpinner.setSelection(paymentMethodAdapter.indexOfId(paymentId));
        }
    }

    /**
     * Fires on user taps and also when setPropertiesSwitchChecked changes the state, so the
     * presenter sees programmatic changes too.
     */
    @OnCheckedChanged
    void onPropertiesCheckedChanged(boolean isChecked) {
        if(presenter != null){
            presenter.onPropertiesCheckedChanged(isChecked);
        }
    }

    @OnClick
    void onClickAddTag() {
        if(presenter != null){
            // Sends the raw, untrimmed input; the presenter decides whether the tag is accepted.
            presenter.addTag(autoCompleteTextViewTag.getText().toString());
        }
    }

    /**
     * Implemented by ContabilidadViewExpenseFragment, as the cast in onCreate shows. It is told
     * when the expense changes.
     */
    public interface ExpenseChangeListener {
        void onExpenseChanged(Expense expense);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown request codes are ignored.
        if(resultCode == Activity.RESULT_OK) {
            // 3000 is the code used by openSupplierSelection; the selected entity is passed on
            // without a null check.
            if(requestCode == 3000) {
                Entity entity = BaseSelectItemActivity.getSelectedItem(data);
                presenter.onProviderSelected(entity);
            } else if (requestCode == 3001) {
                // 3001 is the code used by openEntityEditor; a null entity is skipped.
                Entity entity = CreateEditEntityActivity.getEntityFromIntent(data);

                if (entity != null) {
                    presenter.onProviderSelected(entity);
                }

            }
        }
    }

    @Override
    public void openSupplierSelection() {
        startActivityForResult(SelectEntityActivity.buildSupplierIntent(getContext()), 3000);
    }

    @Override
    public void setLocationTypes(List<RealEstateLocationType> realEstateLocationTypes) {
        // Built only once. Later calls with a new list keep the first adapter and listener.
        if(spinnerLocationCadastral.getAdapter() == null) {
            List<String> locationCadastralStringList = new ArrayList<>();

            // The display texts keep the order of realEstateLocationTypes, so a spinner position
            // also indexes that list.
            for(RealEstateLocationType realEstateLocationType : realEstateLocationTypes) {
                locationCadastralStringList.add(realEstateLocationType.getText());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, locationCadastralStringList);
            spinnerLocationCadastral.setAdapter(adapter);
            // A setSelection from selectLocationType that changes the position is also reported
            // here, so the presenter hears its own changes.
            spinnerLocationCadastral.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(presenter != null) {
                        presenter.onLocationTypeSelected(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void selectLocationType(int position) {
        spinnerLocationCadastral.setSelection(position);
    }

    @Override
    public boolean isPropertiesSwitchChecked() {
        return switchPropertiesCadastral.isChecked();
    }

    /**
     * dividerCatastralProperty is also toggled by setCadastralReferenceVisible, so whichever of
     * the two runs last decides that divider's visibility.
     */
    @Override
    public void setLocationPropertyVisible(boolean isVisible) {
        if(isVisible) {
            dividerSwitchCadastralProperties.setVisibility(View.VISIBLE);
            linearLayoutLocationProperty.setVisibility(View.VISIBLE);
            dividerCatastralProperty.setVisibility(View.VISIBLE);
        } else {
            dividerSwitchCadastralProperties.setVisibility(View.GONE);
            linearLayoutLocationProperty.setVisibility(View.GONE);
            dividerCatastralProperty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPropertiesSwitchChecked(boolean isChecked) {
        // Changing the state here triggers onPropertiesCheckedChanged, which reports back to the
        // presenter.
        switchPropertiesCadastral.setChecked(isChecked);
    }

    /**
     * Shows or hides the cadastral block together with its divider; setCadastralPropertyVisible
     * toggles only the block.
     */
    @Override
    public void setCadastralReferenceVisible(boolean isVisible) {
        if(isVisible) {
            linearLayoutCadastralProperty.setVisibility(View.VISIBLE);
            dividerCatastralProperty.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCadastralProperty.setVisibility(View.GONE);
            dividerCatastralProperty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCadastralReference(String reference) {
        // Assumes the TextInputLayout wraps an EditText; getEditText returns null otherwise.
        textInputLayoutCatastralReference.getEditText().setText(reference);
    }

    @Override
    public String getCadastralReference() {
        return this.textInputLayoutCatastralReference.getEditText().getText().toString();
    }

    @Override
    public void showCadastralReferenceError(String message) {
        textInputLayoutCatastralReference.setError(message);
    }

    @Override
    public void setCadastralPropertyVisible(boolean isVisible) {
        if(isVisible) {
            linearLayoutCadastralProperty.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCadastralProperty.setVisibility(View.GONE);
        }
    }

    /**
     * Delete tap on a tag chip (TagsAdapter).
     */
    @Override
    public void onDeleteTag(int position) {
        onTagDeleteClicked(position);
    }

    /**
     * Removal goes through the presenter; the chip list is updated afterwards through removeTagAt.
     */
    @Override
    public void onTagDeleteClicked(int position) {
        if(presenter != null) {
            presenter.removeTag(position);
        }
    }

    @Override
    public void hideProgress() {
        showLoading(false);
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void showError(String message) {
        // A null or empty message falls back to the generic unexpected-error text.
        if (message != null && message.length() > 0) {
            Spanned s;

            // API 24 and above need the mode argument; older versions use the single-argument
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                s = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
            }
            else {
                s = Html.fromHtml(message);
            }

            DialogUtils.showMessage(getString(R.string.Atencion), s, getContext());
        }
        else {
            DialogUtils.showMessageRes(R.string.Atencion, R.string.error_inesperado, getContext());
        }
    }

    @Override
    public void showExpenseCreated() {
        showToast(getString(R.string.Gasto_introducido_correctamente));
    }

    @Override
    public void showExpenseModified() {
        showToast(getString(R.string.Gasto_modificado_correctamente));
    }

    /**
     * Without a parent listener, as in the default instance, the change is not propagated
     * anywhere.
     */
    @Override
    public void notifyExpenseChanged(Expense expense) {
        if(parentListener != null) {
            parentListener.onExpenseChanged(expense);
        }
    }

    @Override
    public void showExpenseDetail(Expense expense) {
        // The detail screen is shown under the tag that onCreate searches for. Hosts other than
        // MainActivity show nothing.
        ContabilidadViewExpenseFragment detailExpense = ContabilidadViewExpenseFragment.newInstance(expense);
        FragmentActivity context = getActivity();
        if(context instanceof MainActivity) {
            ((MainActivity) context).showFragment(detailExpense, "FRAGMENT_VIEW_EXPENSE");
        }
    }

    @Override
    public void clearProvider() {
        providerEditText.setText("");
    }

    @Override
    public void showNewPaymentMethodDialog() {
        NewPaymentMethodFragment newPaymentMethodFragment = new NewPaymentMethodFragment();
        // This fragment is the dialog's result callback, so a created method arrives in onResult.
        newPaymentMethodFragment.setResultCallback(this);
        newPaymentMethodFragment.show(getActivity().getSupportFragmentManager(),"new_payment_method_fragment");
    }

    @Override
    public void onResult(PaymentMethod value) {
        // The created value itself is not used. The spinner is rebuilt from the application's list
        // in the rotated order, and the adapter reference is replaced so selectPaymentMethod
        // searches the new list.
        paymentMethodAdapter = new PaymentMethodAdapter(sContext, getDefaultPaymentMethods());
        paymentMethodSpinner.setAdapter(paymentMethodAdapter);
    }

    /**
     * Clearing the message and disabling the error area lets the layout drop the space the error
     * took.
     */
    @OnTextChanged
    void onConceptChanged() {
        conceptTextInputLayout.setError(null);
        conceptTextInputLayout.setErrorEnabled(false);
    }

    @OnTextChanged
    void onInvoiceNumberTextChanged() {
        expenseNumberTextInputLayout.setError(null);
        expenseNumberTextInputLayout.setErrorEnabled(false);
    }

    /**
     * Runs on every edit and pushes the parsed amount to the presenter at once, not only when
     * saving.
     */
    @OnTextChanged
    void onImporteChanged() {
        importeTextInputLayout.setError(null);
        importeTextInputLayout.setErrorEnabled(false);

        String quantity = getText(importeEditText).trim();
        Logger2.d("Quantity changed [%s]", quantity);
        try {
            // A comma is accepted as the decimal separator, so "12,5" becomes 12.5.
            double dValue = Double.parseDouble(quantity.replace(",", "."));
            presenter.setAmount(dValue);
        } catch (Exception e) {
            // Empty or unparseable text sets the amount to 0 and shows the field's hint as the
            // error. For example, clearing the field produces this error straight away.
            presenter.setAmount(0);
            importeTextInputLayout.setError(importeTextInputLayout.getHint());
        }
    }

    @OnFocusChange
    void onBaseImponibleFocusChanged(boolean hasFocus) {
        // Only losing focus matters; gaining focus is ignored.
        if(hasFocus) { return; }

        Logger2.d("Importe lost focus");
        presenter.onAmountFocusLost();
    }

    @OnClick
    void onSaveClicked() {
        if(presenter != null) {

            // The form is copied only after validation passes, so a failed validation leaves the
            // presenter's expense unchanged.
            if(!presenter.validate()) {
                return;
            }

            // The copy must come before save, because save works on the presenter's expense and
            // not on the fields.
            updateExpenseFromForm();

            presenter.save();
        }
    }

    @OnClick
    void onSetExpenseDateToTodayClicked() {
        presenter.setExpenseDateToToday();
    }

    @OnClick
    void onClientClicked() {
        presenter.selectProvider();
    }

    @Override
    public boolean isPeriodAllowed(String period) {
        // Outside MainActivity no period is allowed.
        if(getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            return  ((MainActivity) getBaseActivity()).isPeriodAllowed(period);
        }
        return false;
    }

    @Override
    public void setPeriodYear(String year) {
        if(getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getBaseActivity();
            // The panel is opened before the year is written into its field.
            mainActivity.showPeriodPanel();
            ((EditText)mainActivity.getToolbar().findViewById(R.id.editTextAno)).setText(year);
        }
    }

    @Override
    public void restoreMainToolbar() {
        if(getBaseActivity() != null) {
            // Goes back and refreshes the activity's presenter.
            MainActivity mainActivity = (MainActivity) getBaseActivity();
            mainActivity.goBack();
            mainActivity.refreshPresenter();
        }
    }

    @Override
    public void showPeriod(String period) {
        // Posted like the expense-class selection. periodSpinner must already exist, which holds
        // once onCreateOptionsMenu has run.
        periodSpinner.post(() -> selectPeriod(period));
    }

    @Override
    public String getSelectedPeriod() {
        String period = "";
        AdapterView view;
        // Inside MainActivity the source depends on the toolbar. The period menu item, when
        // visible, means the spinner; otherwise the period is read from the year field and quarter
        // spinner of the period panel.
        if(getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getBaseActivity();
            MenuItem menuItem = mainActivity.getToolbar().getMenu().findItem(R.id.period);

            if (menuItem != null && menuItem.isVisible()) {
                view = periodSpinner;
                period = view.getSelectedItem().toString();
            } else {
                EditText year_text = (EditText)mainActivity.getToolbar().findViewById(R.id.editTextAno);
                view = (Spinner)mainActivity.getToolbar().findViewById(R.id.spinnerTrimestre);
                // Adding the char to a String gives the same "year-quarter" form that
                // onAcceptPeriodClicked sends.
                period = year_text.getText().toString() + '-' + view.getSelectedItem().toString();
                }
        } else {
            // Outside MainActivity the spinner is used if it exists; otherwise the empty string is
            // returned.
            view = periodSpinner;
            if(view != null)
                period = view.getSelectedItem().toString();
        }

        return period;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // refresh() invalidates the menu, so this runs again and builds a new spinner and adapter
        // each time.
        activity.getMenuInflater().inflate(R.menu.period, menu);

        MenuItem periodItem = menu.findItem(R.id.period);

        View periodItemView = periodItem.getActionView();
        if (periodItemView instanceof Spinner) {
            periodSpinner = (Spinner) periodItemView;
            periodAdapter = new PeriodAdapter(periodItemView.getContext(), true, false);
            periodSpinner.setAdapter(periodAdapter);
            // The presenter initialises the period after the adapter is attached and before the
            // selection listener is set.
            presenter.initPeriod();
            periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every selection, including later programmatic ones, reaches the presenter
                    // while the fragment is attached.
                    if(isAdded() && presenter != null) {
                        presenter.onPeriodChanged(periodAdapter.getItem(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        bindToolbarButtons(activity);
    }

    private void bindToolbarButtons(Activity currentActivity){
        if (currentActivity instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) currentActivity;

            // The two arguments' meaning is defined by MainActivity.
            mainActivity.updatePeriodPanel(false, false);

            ImageButton acceptButton = (ImageButton)mainActivity.getToolbar().findViewById(R.id.imageButtonAceptar);

            // The accept button is used without a null check, unlike the cancel button.
            acceptButton.setOnClickListener(view -> onAcceptPeriodClicked(mainActivity, view));

            ImageButton cancelButton = (ImageButton)mainActivity.getToolbar().findViewById(R.id.imageButtonCancelar);

            if(cancelButton != null) {
                cancelButton.setOnClickListener(view -> onCancelPeriodClicked(cancelButton, view));
            }
        }
    }

    /**
     * Opens the entity editor; the 3001 result is handled in onActivityResult.
     */
    @Override
    public void openEntityEditor(Entity providerCreator) {
        startActivityForResult(CreateEditEntityActivity.buildEditIntentWithDeliveryFlag(getContext(), providerCreator, false, true), 3001);
    }

    @Override
    public void showDatePicker(DatePickerDialogFragment.DatePickerListener pickerListener) {
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        // The picker starts from whatever text the date field holds, in the presenter's format.
        datePicker.setup(expenseDateEditText.getText().toString(), pickerListener);
        datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void showAddedTag(Tag tag) {
        // The new tag is inserted at index 0 with a single-item notification. The list then
        // scrolls to the front so the new chip is in sight.
        if(recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter)recyclerViewTags.getAdapter()).prependTag(tag);
            recyclerViewTags.getAdapter().notifyItemInserted(0);
            recyclerViewTags.scrollToPosition(0);
        }

        // The input is cleared even when no chip adapter exists yet.
        clearTagInput();
    }

    @Override
    public void updateTags(List<Tag> tags) {
        // Both updateTags and setTags receive the same list.
        if(recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter)recyclerViewTags.getAdapter()).updateTags(tags);
            ((TagsAdapter)recyclerViewTags.getAdapter()).setTags(tags);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is read again from the presenter on each resume, so it follows mode changes.
        if (actionBar != null && presenter != null) {
            actionBar.setTitle(presenter.getTitle());
        }
    }

    @Override
    public void showConfirmDialog(
            String title,
            CharSequence message,
            String positiveLabel,
            DialogInterface.OnClickListener onClickPositive,
            String negativeLabel,
            DialogInterface.OnClickListener onClickNegative) {

        // The message is turned into a plain String, so any styling in a Spanned message is
        // dropped.
        DialogUtils.showDialog(
            title, message.toString(), getContext(),
            positiveLabel, onClickPositive,
            negativeLabel, onClickNegative);
    }

    @Override
    public void clearTagInput() {
        autoCompleteTextViewTag.setText("");
    }

    @Override
    public void removeTagAt(int position) {
        // Only notifies. The adapter's list must already lack the item, because RecyclerView
        // expects the data to change before the notification.
        recyclerViewTags.getAdapter().notifyItemRemoved(position);
    }

    @Override
    public String getAmountText() {
        return getText(importeEditText);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Called even when there is no saved state, so the presenter can receive a null bundle.
        if(presenter != null) {
            presenter.onStateRestored(savedInstanceState);
        }
    }

    /**
     * Copies the form into the presenter's expense. The amount is written only when its text is
     * not empty and parses as a number; otherwise the presenter's value is kept. The imputation spinner items are Integer
     * percentages, and the payment method id is the spinner's selected item id.
     */
    void updateExpenseFromForm() {
        // Works on the presenter's instance, so the fields are applied to the expense it will
        // save.
        expense = presenter.getExpense();

        String number = getText(expenseNumberEditText).trim();
        // The selected item is an AccountGroup because setExpenseClasses installs an
        // AccountGroupAdapter.
        AccountGroup expenseClass = (AccountGroup)(tipoGastoSpinner.getSelectedItem());
        String privateNotes = getText(privateNotesEditText);
        String totalPriceBeforeVat = getText(importeEditText).trim();
        String concept = getText(conceptEditText).trim();

        // An empty amount leaves the presenter's value, which onImporteChanged has already set to
        // 0 for empty text.
        if(!totalPriceBeforeVat.isEmpty()) {
            try {
                expense.setAmount(Double.parseDouble(totalPriceBeforeVat.replace(",", ".")));
            } catch (NumberFormatException e) {
                Logger2.d("Amount not parsed [%s]", totalPriceBeforeVat);
            }
        }

        // The Integer cast relies on the imputation adapter's items being Integer percentages; a
        // null selection here would fail.
        long computablePercentage = ((Integer)imputacionSpinner.getSelectedItem()).intValue();

        expense.setNumber(number);
        expense.setComputablePercentage(computablePercentage);

        expense.setConcept(concept);
        expense.setNotes(privateNotes);
        expense.setExpenseClass(expenseClass.getAccountNumberAsNumber());
        // The period comes from the toolbar or the period spinner, as resolved by
        // getSelectedPeriod.
        expense.setPeriod(getSelectedPeriod());
        // The spinner's item id is stored as the payment method id, the same id
        // selectPaymentMethod matches.
        expense.setExpensePaymentMethodId(paymentMethodSpinner.getSelectedItemId());

        // Hands the updated instance back so later presenter calls see the form values.
        presenter.setExpense(expense);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // The form is copied into the expense first, so presenter.saveState stores unsaved edits
        // as well; while its lists are still loading there is no form to copy.
        if (imputacionSpinner.getSelectedItem() != null && tipoGastoSpinner.getSelectedItem() != null) {
            updateExpenseFromForm();
        }

        // Runs whether or not the form was copied, so state is stored even while the lists are
        // loading.
        if(presenter != null) {
            presenter.saveState(out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard using the focused view's window token.
        InputMethodManager imm = (InputMethodManager)  getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            View view = getActivity().getCurrentFocus();
            if (view == null) {
                // With nothing focused, a new detached View is used so that a token can still be
                // requested.
                view = new View(getActivity());
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The presenter is destroyed after the keyboard has been hidden.
        if(presenter != null) {
            presenter.onDestroy();
        }
    }

}
