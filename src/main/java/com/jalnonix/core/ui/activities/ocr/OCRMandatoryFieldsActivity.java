/*
 * Collects the fields an OCR item needs besides its photos and returns the filled item to the
 * caller. The item comes from saved state first, then from the launch extras, and otherwise is a
 * new blank one. The pickers write straight into that shared ocrItem. readFields copies the
 * comment text and the spinner period into it before state is saved or the item is returned. The
 * presenter is built last, after the views and listeners exist, because the OcrView methods it can
 * call change those views and the two ask flags. Those flags decide which of the optional fields
 * saving requires.
 */
package com.jalnonix.core.ui.activities.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.ui.activities.CoreBaseActivity;
import com.jalnonix.core.ui.activities.EconomicalActivitiesActivity;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PeriodAdapter;
import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.presenter.ReceivedInvoicePresenter;
import app.ui.contract.OcrView;

/**
 * The fields an OCR request needs besides the photos: period, payment method, expense class and
 * economic activity (the last two only when the domain asks for them) and comments. The item comes
 * in as "EXTRA_OCR_ITEM" and goes back filled as "EXTRA_OCR_SAVE".
 */
public class OCRMandatoryFieldsActivity extends CoreBaseActivity implements OcrView {

    public static final String EXTRA_OCR_ITEM = "EXTRA_OCR_ITEM";
    public static final String EXTRA_OCR_SAVE = "EXTRA_OCR_SAVE";

    /**
     * Request code that lets onActivityResult recognise the economic activity picker's answer.
     */
    private static final int REQUEST_ECONOMICAL_ACTIVITY = 4001;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private Spinner periodSpinner;
    private TextView paymentMethodTextView;
    private TextView expenseClassTextView;
    private TextView economicalActivityTextView;
    private EditText commentsEditText;

    private OCRItem ocrItem;
    private ReceivedInvoicePresenter presenter;
    private PeriodAdapter periodAdapter;
    /**
     * Starts empty, so pickExpenseClass does nothing until loadExpenseClasses succeeds and
     * replaces the whole list.
     */
    private List<AccountGroup> accountGroups = new ArrayList<>();
    /**
     * Both flags default to false, so saving requires neither optional field until
     * setAskEconomicalActivity or setAskExpenseClass turns it on.
     */
    private boolean askEconomicalActivity;
    private boolean askExpenseClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_mandatory_fields);

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        periodSpinner = findViewById(R.id.spinner_period);
        paymentMethodTextView = findViewById(R.id.tv_payment_method);
        expenseClassTextView = findViewById(R.id.tv_expense_class);
        economicalActivityTextView = findViewById(R.id.tv_economical_activity);
        commentsEditText = findViewById(R.id.et_comments);

        // Saved state wins over the intent so edits survive recreation. The containsKey check
        // falls back to the extras when the bundle never stored an item.
        Bundle source = savedInstanceState != null && savedInstanceState.containsKey(EXTRA_OCR_ITEM)
                ? savedInstanceState : getIntent().getExtras();
        ocrItem = source != null ? (OCRItem) source.getSerializable(EXTRA_OCR_ITEM) : null;
        // A missing or null item becomes a blank OCRItem, so the getters used below always have an
        // object to read.
        if (ocrItem == null) {
            ocrItem = new OCRItem();
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.ocr_fields_title);
        }

        setupPeriod();
        commentsEditText.setText(ocrItem.getComments());
        showPaymentMethod();
        // Shows only the stored account number; a class picked in this screen is shown as "number
        // - name" instead.
        if (!TextUtils.isEmpty(ocrItem.getTipoGastoSelected())) {
            expenseClassTextView.setText(ocrItem.getTipoGastoSelected());
        }

        paymentMethodTextView.setOnClickListener(v -> pickPaymentMethod());
        expenseClassTextView.setOnClickListener(v -> pickExpenseClass());
        // Passes the current activity id, or "" when none is set yet.
        economicalActivityTextView.setOnClickListener(v -> startActivityForResult(
                EconomicalActivitiesActivity.EconomicalActivityIntentFactory.createIntent(this,
                        ocrItem.getEconomicalActivity() != null ? ocrItem.getEconomicalActivity() : ""),
                REQUEST_ECONOMICAL_ACTIVITY));
        findViewById(R.id.btn_save).setOnClickListener(v -> onSaveClicked());

        // Created after every view and listener is in place; any callbacks the presenter makes
        // during init land on ready views.
        presenter = new ReceivedInvoicePresenter();
        presenter.setView(this);
        presenter.init();
        presenter.updateEconomicalActivityField();
        presenter.updateInvoiceClassField();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs before the put so the typed comment and the spinner's period are part of the saved
        // item.
        readFields();
        outState.putSerializable(EXTRA_OCR_ITEM, ocrItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void setupPeriod() {
        periodAdapter = new PeriodAdapter(this, false);
        periodSpinner.setAdapter(periodAdapter);
        // Uses the item's own period, or else the application's current one. If the adapter does
        // not contain it, indexOfItem gives a negative index, e.g. -1, and the spinner keeps its
        // default position.
        String period = !TextUtils.isEmpty(ocrItem.getPeriod())
                ? ocrItem.getPeriod() : JalnonixApplication.getInstance().getCurrentPeriod();
        int index = periodAdapter.indexOfItem(period);
        if (index >= 0) {
            periodSpinner.setSelection(index);
        }
        // Attached after the initial selection. Any selection the spinner reports from here on
        // overwrites the item's period with the adapter entry at that position.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ocrItem.setPeriod(periodAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showPaymentMethod() {
        List<PaymentMethod> methods = JalnonixApplication.getInstance().getPaymentMethods();
        if (methods == null) {
            return;
        }
        for (PaymentMethod method : methods) {
            // The first method whose id matches wins. With no match, for example the unpicked
            // value -1, the label keeps its layout text.
            if (method.getId() == ocrItem.getMetodoPagoSelected()) {
                paymentMethodTextView.setText(method.getName());
                return;
            }
        }
    }

    private void pickPaymentMethod() {
        final List<PaymentMethod> methods = JalnonixApplication.getInstance().getPaymentMethods();
        if (methods == null || methods.isEmpty()) {
            return;
        }
        // Built index-aligned with methods, so the dialog's which index maps straight back to the
        // chosen method.
        String[] names = new String[methods.size()];
        for (int i = 0; i < methods.size(); i++) {
            names[i] = methods.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ocr_fields_payment_method)
                .setItems(names, (dialog, which) -> {
                    ocrItem.setMetodoPagoSelected(methods.get(which).getId());
                    paymentMethodTextView.setText(methods.get(which).getName());
                })
                .show();
    }

    /**
     * The classes are loaded when the domain asks for them (loadExpenseClasses); a class the
     * rules reject is not taken.
     */
    private void pickExpenseClass() {
        // Only enabled groups are offered. names and which refer to this filtered list, not to
        // accountGroups.
        final List<AccountGroup> selectable = new ArrayList<>();
        for (AccountGroup group : accountGroups) {
            if (group.isEnabled()) {
                selectable.add(group);
            }
        }
        if (selectable.isEmpty()) {
            return;
        }
        String[] names = new String[selectable.size()];
        for (int i = 0; i < selectable.size(); i++) {
            names[i] = selectable.get(i).getAccountNumber() + " - " + selectable.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ocr_fields_expense_class)
                .setItems(names, (dialog, which) -> {
                    AccountGroup group = selectable.get(which);
                    // If the presenter rejects the account number, nothing is stored and the
                    // earlier choice and label stay as they were.
                    if (presenter.validateExpenseType(group.getAccountNumber())) {
                        ocrItem.setTipoGastoSelected(group.getAccountNumber());
                        expenseClassTextView.setText(names[which]);
                    }
                })
                .show();
    }

    private void readFields() {
        ocrItem.setComments(commentsEditText.getText().toString().trim());
        // Skips the copy when the spinner reports no selection (a negative position) or the
        // adapter is empty; the period already on the item is kept.
        if (periodSpinner.getSelectedItemPosition() >= 0 && periodAdapter != null && periodAdapter.getCount() > 0) {
            ocrItem.setPeriod(periodAdapter.getItem(periodSpinner.getSelectedItemPosition()));
        }
    }

    private void onSaveClicked() {
        readFields();
        // Checks run in order: payment method, then expense class, then economic activity. The
        // first failure shows its alert and the screen stays open. -1 stands for no payment method
        // picked.
        if (ocrItem.getMetodoPagoSelected() == -1) {
            showAlert(getString(R.string.Atencion), getString(R.string.error_metodo_pago_ocr_empty));
            return;
        }
        if (askExpenseClass && TextUtils.isEmpty(ocrItem.getTipoGastoSelected())) {
            showAlert(getString(R.string.Atencion), getString(R.string.ocr_fields_required, getString(R.string.ocr_fields_expense_class)));
            return;
        }
        if (askEconomicalActivity && TextUtils.isEmpty(ocrItem.getEconomicalActivity())) {
            showAlert(getString(R.string.Atencion), getString(R.string.ocr_fields_required, getString(R.string.ocr_fields_economical_activity)));
            return;
        }
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra.
        data.putExtra(EXTRA_OCR_SAVE, (Serializable) ocrItem);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. Otherwise the presenter reads
        // the chosen activity from data.
        if (requestCode == REQUEST_ECONOMICAL_ACTIVITY && resultCode == RESULT_OK && data != null) {
            presenter.onEconomicalActivityResult(data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow returns RESULT_CANCELED with no item, so edits made here are not handed
            // back.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------------------------------------------------------------------------------------
    // OcrView

    /**
     * Whether the economic activity is asked for (a default one is being loaded).
     */
    @Override
    public void setAskEconomicalActivity(boolean ask) {
        askEconomicalActivity = ask;
        // A hidden field is also not required by onSaveClicked, since both follow the same flag.
        economicalActivityTextView.setVisibility(ask ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the expense class is asked for.
     */
    @Override
    public void setAskExpenseClass(boolean ask) {
        askExpenseClass = ask;
        // Same pairing as the activity field: the flag and the visibility always change together.
        expenseClassTextView.setVisibility(ask ? View.VISIBLE : View.GONE);
    }

    @Override
    public OCRItem getOcrItem() {
        return ocrItem;
    }

    /**
     * The id of the chosen economic activity.
     */
    @Override
    public void setEconomicalActivityId(String id) {
        // Only the id goes on the item; the visible label is set separately through
        // setEconomicalActivityText.
        ocrItem.setEconomicalActivity(id);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Loads the expense classes the user picks from.
     */
    @Override
    public void loadExpenseClasses() {
        // Stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        ConfigurationService.listAccountGroupsByType(new ApiCallbacks.Callback<List<AccountGroup>>() {
            @Override
            public void onSuccess(List<AccountGroup> result) {
                progressBar.setVisibility(View.GONE);
                // A null result becomes an empty list, which leaves the expense class picker doing
                // nothing.
                accountGroups = result != null ? result : new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                progressBar.setVisibility(View.GONE);
                // Falls back to a generic message when no throwable is given.
                showToast(throwable != null ? throwable.getMessage() : getString(R.string.error_inesperado));
            }
        });
    }

    /**
     * The text of the chosen economic activity.
     */
    @Override
    public void setEconomicalActivityText(String text) {
        economicalActivityTextView.setText(text);
    }
}
