/*
 * Drives the form for creating, copying or editing an estimate. The activity reads its mode and
 * any estimate from the intent extras or the saved state, hands them to EstimateEditPresenter, and
 * then serves as the presenter's view: the presenter calls back to fill fields, lists, spinners
 * and dialogs. User taps are forwarded to the presenter. Line editing, client selection and
 * customer creation run in other activities, and their results return through onActivityResult,
 * matched by request code. The result starts as cancelled and becomes RESULT_OK, carrying the
 * saved estimate, only in finishWithEstimate.
 */
package com.jalnonix.core.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.LanguageCultureAdapter;
import app.adapter.NumericFormatAdapter;
import app.adapter.RetentionTypeAdapter;
import app.adapter.SerieAdapter;
import app.adapter.TagAdapter;
import app.presenter.EstimateEditPresenter;
import ui.DialogUtils;
import app.ui.contract.EstimateFormView;
import app.ui.contract.InvoiceFormView2;

import com.jalnonix.core.adapters.InvoiceFooterListAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.InvoiceLineTouchCallback;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;
import com.jalnonix.core.ui.views.InvoiceTotalView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import listeners.BienTypeListener;

import dialogs.DatePickerDialogFragment;

import java.io.Serializable;
import java.util.List;

import logging.Logger2;

public class CreateEditEstimateActivity extends CoreBaseActivity implements
        EstimateFormView, BienTypeListener, InvoiceLineAdapter.LineActionListener {
    /**
     * Extra keys are shared by the launch intents, the saved instance state and the result intent,
     * so readExtras can parse both a fresh launch and a restore with the same code.
     */
    private static final String EXTRA_MODE = "extra:mode";
    private static final String EXTRA_ESTIMATE = "extra:estimate";
    private static final String EXTRA_IS_CREATE_BY_COPY = "extra:is_create_by_copy";
    private static final String EXTRA_IS_SHOW_VIEW_ESTIMATE = "extra:showViewEstimate";
    private static final String EXTRA_EDITING_ESTIMATE_LINE_INDEX = "extra:editingEstimateLineIndex";
    /**
     * Read back in readExtras and passed to the presenter; MODE_EDIT also requires an estimate
     * under EXTRA_ESTIMATE.
     */
    private static final int MODE_NEW = 1;
    private static final int MODE_EDIT = 2;
    /**
     * Request codes let onActivityResult tell which child activity a result belongs to.
     */
    private static final int REQUEST_ENTITY = 3000;
    private static final int REQUEST_CREATE_CUSTOMER = 3001;
    private static final int REQUEST_EDIT_LINE = 3002;

    /**
     * Created together with the activity, so the null checks on it further down never see null
     * inside this class.
     */
    private final EstimateEditPresenter presenter = new EstimateEditPresenter();
    /**
     * Zero-based position of the line sent to the line editor; onActivityResult applies replace,
     * delete and duplicate results to this index, so it must survive recreation and is saved in
     * onSaveInstanceState.
     */
    private int editingLineIndex;
    private int mode;
    /**
     * True when launched through createCopyIntent; it makes the presenter treat the given estimate
     * as a template and forces the "create" title in onResume.
     */
    private boolean isCreateByCopy = false;
    /**
     * Set only by createNewIntent; when true, finishWithEstimate opens the view screen for the
     * saved estimate.
     */
    private boolean showViewEstimate = false;

    @BindView(R.id.estimate_client_edit_text)
    EditText estimateClientEditText;
    @BindView(R.id.estimate_client_text_input_layout)
    TextInputLayout estimateClientTextInputLayout;
    @BindView(R.id.estimate_number_edit_text)
    EditText estimateNumberEditText;
    @BindView(R.id.estimate_refresh)
    AppCompatImageView estimateNumberRefresh;
    @BindView(R.id.estimate_number_text_input_layout)
    TextInputLayout estimateNumberTextInputLayout;
    @BindView(R.id.estimate_lines_recycler_view)
    RecyclerView estimateLinesRecyclerView;
    @BindView(R.id.estimate_total_view)
    InvoiceTotalView estimateTotalView;
    @BindView(R.id.otras_opciones_card_view)
    CardView otrasOpcionesCardView;
    @BindView(R.id.estimate_footer_edit_text)
    EditText estimateFooterEditText;
    @BindView(R.id.estimate_footer_content_edit_text)
    EditText estimateFooterContentEditText;
    @BindView(R.id.estimate_footer_notes_edit_text)
    EditText estimateNotesEditText;
    @BindView(R.id.estimate_date_edit_text)
    EditText estimateDateEditText;
    @BindView(R.id.global_scroll_view)
    ScrollView globalScrollView;
    @BindView(R.id.otras_opciones_arrow_image_view)
    ImageView otrasOpcionesArrowImageView;
    @BindView(R.id.estimate_date_text_input_layout)
    TextInputLayout estimateDateTextInputLayout;
    @BindView(R.id.estimate_date_valid_edit_text)
    EditText estimateValidDateEditText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner_language_cultures)
    Spinner spinnerLanguageCultures;
    @BindView(R.id.spinner_format_numeric_cultures)
    Spinner spinnerFormatNumericCultures;
    @BindView(R.id.estimate_retencion)
    EditText retencionEditText;
    @BindView(R.id.retencion_text_input_layout)
    TextInputLayout retencionTextInputLayout;
    @BindView(R.id.estimate_has_no_concepts_text_view)
    TextView estimateHasNoConceptsTextView;
    @BindView(R.id.otras_opciones_divider)
    View otrasOpcionesDivider;
    @BindView(R.id.estimate_serie_name)
    TextView serieName;
    @BindView(R.id.estimate_serie_mask)
    TextView serieMask;
    @BindView(R.id.rv_tag_adapter)
    RecyclerView recyclerViewTags;
    @BindView(R.id.autocomplete_text_tag)
    AutoCompleteTextView autoCompleteTextViewTag;

    /**
     * Holds the footer creation dialog or the footer list dialog so that dismissCurrentDialog can
     * close it, including from onDestroy.
     */
    private Dialog currentDialog;
    /**
     * Stays null until setSeries receives a non-null list; until then openSeriesDialog does
     * nothing.
     */
    private SerieAdapter serieAdapter = null;

    /**
     * Builds on the edit intent, so a copy is launched in MODE_EDIT with the source estimate
     * attached; only the copy flag tells the two apart.
     */
    public static Intent createCopyIntent(final Context packageContext, final Estimate estimate) {
        final Intent intent = createEditIntent(packageContext, estimate);
        intent.putExtra(EXTRA_IS_CREATE_BY_COPY, true);
        return intent;
    }

    /**
     * A new estimate carries no EXTRA_ESTIMATE, which readExtras accepts for MODE_NEW.
     */
    public static Intent createNewIntent(final Context packageContext, final boolean isShowViewEstimate) {
        final Intent intent = new Intent(packageContext, CreateEditEstimateActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_NEW);
        intent.putExtra(EXTRA_IS_CREATE_BY_COPY, false);
        intent.putExtra(EXTRA_IS_SHOW_VIEW_ESTIMATE, isShowViewEstimate);
        return intent;
    }

    /**
     * Leaves EXTRA_IS_SHOW_VIEW_ESTIMATE unset, so readExtras keeps showViewEstimate false and
     * saving only returns a result.
     */
    public static Intent createEditIntent(final Context packageContext, final Estimate estimate) {
        final Intent intent = new Intent(packageContext, CreateEditEstimateActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_EDIT);
        intent.putExtra(EXTRA_ESTIMATE, estimate);
        intent.putExtra(EXTRA_IS_CREATE_BY_COPY, false);
        return intent;
    }

    /**
     * Reads the estimate that finishWithEstimate puts in the result intent. It returns null for a
     * null intent, when the key is missing, or when the stored value is not an Estimate.
     */
    public static Estimate getEstimateExtra(final Intent data) {
        if (data == null) {
            return null;
        }

        final Bundle extras = data.getExtras();
        if (extras != null && !extras.isEmpty() && extras.containsKey(EXTRA_ESTIMATE)) {
            final Serializable serializable = extras.getSerializable(EXTRA_ESTIMATE);
            if (serializable instanceof Estimate) {
                return (Estimate) serializable;
            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child activity changes nothing: no line, client or entity update reaches the
        // presenter.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ENTITY:
                // Entity picked in SelectEntityActivity, which openEntitySelector starts with
                // REQUEST_ENTITY.
                final Entity selectedEntity = (Entity) BaseSelectItemActivity.getSelectedItem(data);
                presenter.setTarget(selectedEntity);
                break;

            case REQUEST_CREATE_CUSTOMER:
                // Customer created or edited through openCreateEntity; it becomes the estimate's
                // target in the same way as a selected entity.
                final Entity entity = CreateEditEntityActivity.getEntityFromIntent(data);
                presenter.setTarget(entity);
                break;

            case REQUEST_EDIT_LINE:
                // The line editor reports what the user did, and the outcome decides whether the
                // returned line is added, replaces the line at editingLineIndex, or whether that
                // index is deleted or duplicated.
                final int resultExtra = ContabilidadEditDocumentLineActivity.getResultExtra(data);
                switch (resultExtra) {
                    case ContabilidadEditDocumentLineActivity.RESULT_ADD:
                        final Line line = ContabilidadEditDocumentLineActivity.getLineExtra(data);
                        // Additions come from onAddConceptClicked, which does not touch
                        // editingLineIndex, so no index is used here.
                        presenter.addLine(line);
                        break;

                    case ContabilidadEditDocumentLineActivity.RESULT_REPLACE:
                        final Line editedLine = ContabilidadEditDocumentLineActivity.getLineExtra(data);
                        presenter.replaceLine(editedLine, editingLineIndex);
                        break;

                    case ContabilidadEditDocumentLineActivity.RESULT_DELETE:
                        presenter.removeLine(editingLineIndex);
                        break;
                    case 4:
                        presenter.duplicateLine(editingLineIndex);
                        break;
                }
                break;
        }
    }

    @OnClick(R.id.button_add_concept)
    void onAddConceptClicked() {
        // Opens the line editor with the presenter's current discount percentage; the outcome
        // returns under REQUEST_EDIT_LINE.
        final Intent intent = ContabilidadEditDocumentLineActivity.createIntent(this, presenter.getDiscountPercentage(), false, 3);
        startActivityForResult(intent, REQUEST_EDIT_LINE);
    }

    @OnClick(R.id.iv_estimate_clear_valid_date)
    void onClearValidDateClicked() {
        presenter.clearExpirationDate();
    }

    @OnClick(R.id.imageViewAddTag)
    void onClickAddTag(){
        if (presenter != null) {
            // Passes the raw typed text; the presenter then decides whether to add the tag through
            // addTagView or to reject it through showInvalidTag.
            presenter.addTag(autoCompleteTextViewTag.getText().toString());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_estimate);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // read extras and proceed with the object creation
        final Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // Must run before the presenter setup below: it fills mode and isCreateByCopy and hands
        // any estimate to presenter.setEstimate before prepareEstimate runs.
        readExtras(extras);

        presenter.setView(this);
        presenter.setMode(mode);
        presenter.setCopyMode(isCreateByCopy);
        presenter.prepareEstimate();
        // Default result, so leaving through back or the home arrow reports a cancel; only
        // finishWithEstimate overrides it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        autoCompleteTextViewTag.setOnItemClickListener((adapterView, view, i, l) -> {
            onTagItemSelected(adapterView, view, i, l);
        });

        // Add back button in the toolbar
        final ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose tap onOptionsItemSelected handles by finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.iv_estimate_create_footer)
    void onCreateFooterClicked() {
        presenter.createFooter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Closes a dialog that is still open so it does not outlive its window.
        dismissCurrentDialog();
    }

    @OnClick(R.id.et_estimate_date)
    void onEstimateDateClick() {
        presenter.pickBudgetDate();
    }

    @OnClick(R.id.iv_estimate_date_today)
    void onInvoiceDateTodayClicked() {
        presenter.setTodayDate();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes with the RESULT_CANCELED set in onCreate.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layout_otras_opciones)
    void onOtrasOpcionesTitleClicked() {
        toggleOtherOptions(otrasOpcionesArrowImageView, otrasOpcionesDivider, otrasOpcionesCardView);
    }

    @OnClick(R.id.iv_estimate_number_refresh)
    void onRefreshEstimateNumberClick() {
        presenter.loadSerieNumber();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the presenter restores its saved state on top of
        // the estimate that prepareEstimate already prepared.
        if (presenter != null) presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after a child activity returns, so the presenter
        // refreshes the form after any onActivityResult change.
        presenter.onStart();
        presenter.refreshView();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (mode == MODE_NEW) {
                actionBar.setTitle(R.string.Crear_presupuesto);
            } else {
                actionBar.setTitle(R.string.Editar_presupuesto);
            }
            // A copy arrives in MODE_EDIT, so this overrides the "edit" title chosen just above.
            if (this.isCreateByCopy) {
                actionBar.setTitle(R.string.Crear_presupuesto);
            }
        }
        // Lets the lines list scroll along with the outer ScrollView instead of on its own.
        ViewCompat.setNestedScrollingEnabled(estimateLinesRecyclerView, false);
    }

    @OnClick(R.id.et_retencion)
    void onRetentionClicked() {
        presenter.loadRetentionTypes();
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        // Trimmed so a number made only of spaces counts as empty and fails the check below.
        final String estimateNumber = getTextValue(estimateNumberEditText).trim();
        // normalize line breaks to CRLF
        final String estimateFooterContent = getTextValue(estimateFooterContentEditText).replace("\r\n", "\n").replace("\n", "\r\n");
        final String estimateNotes = getTextValue(estimateNotesEditText);

        // validate and show specific messages
        if (estimateNumber.isEmpty()) {
            // Scrolls the number field into view before its error is shown, then stops without
            // calling the presenter.
            scrollToView(estimateNumberTextInputLayout);
            estimateNumberTextInputLayout.setError(getString(R.string.error_debes_introducir_un_numero));

            return;
        }

        // Only the number, footer content and notes are read from the widgets here; the presenter
        // supplies the other estimate fields.
        presenter.saveEstimate(estimateNumber, estimateFooterContent, estimateNotes);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // save to restore later
        outState.putInt(EXTRA_MODE, mode);
        outState.putInt(EXTRA_EDITING_ESTIMATE_LINE_INDEX, editingLineIndex);
        outState.putBoolean(EXTRA_IS_CREATE_BY_COPY, isCreateByCopy);
        outState.putBoolean(EXTRA_IS_SHOW_VIEW_ESTIMATE, showViewEstimate);
        if (presenter != null) {
            // Written only when the presenter holds an estimate; in MODE_EDIT readExtras expects
            // this key on restore.
            if (presenter.getEstimate() != null) outState.putSerializable(EXTRA_ESTIMATE, presenter.getEstimate());
            presenter.saveState(outState);
        }
    }

    @OnClick({R.id.et_client, R.id.layout_client})
    void onSelectClientClicked() {
        // Clears an old client error before the presenter chooses between the selector and
        // customer creation.
        estimateClientTextInputLayout.setError(null);
        estimateClientTextInputLayout.setErrorEnabled(false);
        presenter.openCustomerOrSelect();
    }

    @OnClick({R.id.et_estimate_footer, R.id.layout_estimate_footer})
    void onSelectFooterClicked() {
        presenter.loadFooters();
    }

    @OnClick(R.id.et_estimate_valid_date)
    void onValidDateClicked() {
        presenter.pickExpirationDate();
    }

    @OnClick(R.id.serie)
    public void openSeriesDialog() {
        if (serieAdapter == null) {
            return;
        }
        final String title = getString(R.string.Accounting_Selecciona_una_serie);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setAdapter(serieAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final Serie serie = serieAdapter.getItem(which);
                        presenter.setSerie(serie);
                    }
                })
                .create()
                .show();
    }

    @Override
    public NumericFormatAdapter getNumericFormatAdapter() {
        // Returns null until setNumericFormats has installed a NumericFormatAdapter on the
        // spinner.
        if (spinnerFormatNumericCultures.getAdapter() != null) {
            if (spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
                return (NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter();
            }
        }

        return null;
    }

    @Override
    public void dismissDialogs() {
        dismissCurrentDialog();
    }

    private void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // Clears the reference even if the dialog was already closed, so a later call does
        // nothing.
        currentDialog = null;
    }

    private void toggleOtherOptions(final ImageView otrasOpcionesArrowImageView, final View otrasOpcionesDivider, final CardView otrasOpcionesCardView) {
        // Clears any running view animation before the new rotation starts.
        otrasOpcionesArrowImageView.clearAnimation();
        otrasOpcionesArrowImageView.setAnimation(null);

        // The card state decides both the start angle and the turn. Collapsing sets 180 and turns
        // by -180, ending at 0; expanding sets 0 and turns by 180, ending at 180. The arrow
        // therefore rests at 180 while the card is open and at 0 while it is closed, and the
        // divider shows only while it is closed.
        float rotation = 180;
        if (otrasOpcionesCardView.getVisibility() == View.VISIBLE) {
            // Current state is VISIBLE, set to GONE and change arrow direction
            otrasOpcionesCardView.setVisibility(View.GONE);
            otrasOpcionesDivider.setVisibility(View.VISIBLE);
            otrasOpcionesArrowImageView.setRotation(180);
            rotation = -180;

        } else {
            // Current state is GONE, set to VISIBLE and change arrow direction
            otrasOpcionesCardView.setVisibility(View.VISIBLE);
            otrasOpcionesDivider.setVisibility(View.GONE);
            otrasOpcionesArrowImageView.setRotation(0);
        }

        // Animate change
        otrasOpcionesArrowImageView
                .animate()
                .rotationBy(rotation)
                .setDuration(200)
                .start();
    }

    private String getTextValue(final EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Called from the "yes" button of showDiscountRefreshDialog; the presenter applies the
     * discount it was asked about to the lines.
     */
    private void onDiscountRefreshConfirmed(final double discount, final DialogInterface dialog, final int which) {
        if (presenter != null) {
            presenter.applyLinesDiscount(discount);
        }
    }

    private void onDiscountRefreshCancelled(final DialogInterface dialog, final int which) {
        if (presenter != null) {
            // Tells the presenter the discount dialog is gone; showDiscountRefreshDialog set this
            // flag to true.
            presenter.setShowingLinesDiscount(false);
        }
        dialog.dismiss();
    }

    private void readExtras(final Bundle extras) {
        // No extras means the activity was not started through one of the static intent builders
        // and has no saved state.
        if (extras == null) {
            throw new IllegalStateException("CreateEditEstimateActivity cannot be started without extras! Use one of the buildIntent methods");
        }

        if (!extras.containsKey(EXTRA_MODE)) {
            throw new IllegalStateException("CreateEditEstimateActivity must be started with the EXTRA_MODE extra");
        }
        // Any value other than MODE_EDIT, for example MODE_NEW, passes without an estimate.
        mode = extras.getInt(EXTRA_MODE);
        if (mode == MODE_EDIT && !extras.containsKey(EXTRA_ESTIMATE)) {
            throw new IllegalStateException("If CreateEditEstimateActivity is started with the EXTRA_MODE set to MODE_EDIT, it must also be started with a non-null estimate with the EXTRA_ESTIMATE key");
        }

        // Optional flags keep their field defaults (false and 0) when the key is absent, for
        // example isCreateByCopy for createNewIntent.
        if (extras.containsKey(EXTRA_IS_CREATE_BY_COPY)) {
            isCreateByCopy = extras.getBoolean(EXTRA_IS_CREATE_BY_COPY);
        }

        if (extras.containsKey(EXTRA_IS_SHOW_VIEW_ESTIMATE)) {
            showViewEstimate = extras.getBoolean(EXTRA_IS_SHOW_VIEW_ESTIMATE, false);
        }

        if (extras.containsKey(EXTRA_EDITING_ESTIMATE_LINE_INDEX)) {
            editingLineIndex = extras.getInt(EXTRA_EDITING_ESTIMATE_LINE_INDEX, 0);
        }

        if (extras.containsKey(EXTRA_ESTIMATE)) {
            // The cast assumes the key holds an Estimate, as written by createEditIntent and
            // onSaveInstanceState.
            final Estimate estimate = (Estimate) extras.getSerializable(EXTRA_ESTIMATE);
            if (presenter != null) presenter.setEstimate(estimate);
        }
    }

    private void scrollToView(final View view) {
        final int[] coords = new int[2];
        final int[] scrollCoords = new int[2];
        view.getLocationInWindow(coords);
        globalScrollView.getLocationInWindow(scrollCoords);
        // Adds the view's offset from the scroll view's top to the current scroll. For example,
        // with scrollY 300, the view at window y 900 and the scroll view at window y 100, it
        // scrolls to 300 + 900 - 100 = 1100, which puts the view's top at the scroll view's top.
        globalScrollView.smoothScrollTo(0, globalScrollView.getScrollY() + coords[1] - scrollCoords[1]);
    }

    private void setupTagsLayoutManager() {
        // Flexbox layout lets the tag chips wrap across rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
    }

    private void attachLinesItemTouch(final InvoiceLineAdapter adapter) {
        // Touch gestures on the lines list are handled by a callback built on the adapter, so it
        // acts on that adapter's lines.
        final InvoiceLineTouchCallback touchCallback = new InvoiceLineTouchCallback(adapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(estimateLinesRecyclerView);
    }

    @Override
    public void showTotals(final double netTotal, final double totalDiscount, final double totalVat, final double totalRetenion, final double total) {
        // The presenter computes all five amounts; this only displays them.
        estimateTotalView.setTotals(netTotal, totalDiscount, totalVat, totalRetenion, total);
    }

    @Override
    public void openCreateEntity(final Entity entityValue) {
        final Intent intent;
        // An existing entity opens in edit form, otherwise a new customer is created; either way
        // the result arrives as REQUEST_CREATE_CUSTOMER and becomes the target.
        if (entityValue != null) {
            intent = CreateEditEntityActivity.buildEditIntentWithDeliveryFlag(this, entityValue, false, true);
        } else {
            intent = CreateEditEntityActivity.buildCustomerIntent(this);
        }
        intent.putExtra("extra:from_estimate", true);
        startActivityForResult(intent, REQUEST_CREATE_CUSTOMER);
    }

    @Override
    public void showCreateFooterDialog(final InvoiceFormView2.ConfirmCallback listener) {
        // Only one tracked dialog exists at a time, so any previous one is closed first.
        dismissCurrentDialog();

        final View view = getLayoutInflater().inflate(R.layout.view_create_invoice_footer, null, false);

        final TextInputLayout titleLayout = (TextInputLayout) view.findViewById(R.id.til_footer_title);
        final EditText titleEditText = (EditText) view.findViewById(R.id.et_footer_title);
        final TextInputLayout contentLayout = (TextInputLayout) view.findViewById(R.id.til_footer_content);
        final EditText contentEditText = (EditText) view.findViewById(R.id.et_footer_content);

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Clears the "empty field" error as soon as the user types.
                titleLayout.setError(null);
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                contentLayout.setError(null);
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Both buttons get null listeners here and real ones after show(), because the default
        // handlers would close the dialog even when validation fails.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogWithCustomTitle)
                .setTitle(R.string.Crear_nuevo_pie_de_presupuesto)
                .setView(view)
                .setPositiveButton(R.string.GUARDAR, null)
                .setNegativeButton(R.string.Cancelar, null)
                .setCancelable(false)
                .create();
        // Tracked so that dismissDialogs or onDestroy can close it; neither button below closes
        // it.
        currentDialog = dialog;


        dialog.show();

        // getButton only returns the buttons after show(), so this must follow dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String title = titleEditText.getText().toString().trim();
                // The title is checked first; the content error appears only once the title is
                // filled.
                if (title.isEmpty()) {
                    titleLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
                    return;
                }
                final String content = contentEditText.getText().toString().trim();
                if (content.isEmpty()) {
                    contentLayout.setError(getString(R.string.error_campo_no_puede_estar_vacio));
                    return;
                }

                // Hands trimmed, non-empty values to the presenter's callback.
                listener.onConfirm(title, content);
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onCancel();
            }
        });

    }

    @Override
    public void updateLine(final Line line, final int lineIndex) {
        // Does nothing until setLines has installed an InvoiceLineAdapter.
        if (estimateLinesRecyclerView != null && estimateLinesRecyclerView.getAdapter() != null && estimateLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter) {
            ((InvoiceLineAdapter) estimateLinesRecyclerView.getAdapter()).addLine(line, lineIndex);
            // Notifies an insertion at the index passed in, so the new line appears there without
            // rebinding the whole list.
            estimateLinesRecyclerView.getAdapter().notifyItemInserted(lineIndex);
        }
    }

    @Override
    public void setSeries(final List<Serie> series, final Serie serie) {
        if (series != null) {
            // Asked before building the adapter, which receives the answer.
            final boolean needsSerie = presenter.needsSerieOrNumber();
            serieAdapter = new SerieAdapter(getApplicationContext(), series, needsSerie, false);
            // The series chosen by the presenter is selected immediately, not through the dialog.
            if (serie != null) {
                presenter.setSerie(serie);
            }
        }

    }

    @Override
    public void showDatePicker(final DatePickerDialogFragment.DatePickerListener listener) {
        final DatePickerDialogFragment newFragment = new DatePickerDialogFragment();
        // The picker starts from the date currently shown in the estimate date field, and the
        // presenter's listener receives the picked date.
        newFragment.setup(estimateDateEditText.getText().toString(), listener);

        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void setRefreshVisible(final boolean visibility) {
        // GONE, unlike INVISIBLE, frees the icon's space when hidden.
        if (visibility) {
            estimateNumberRefresh.setVisibility(View.VISIBLE);
        } else {
            estimateNumberRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSerie(final Serie serie) {
        // A null series leaves the previous name and mask on screen.
        if (serie != null) {
            serieName.setText(serie.getName());
            // The mask row is hidden when the series has no mask.
            if (serie.getMask() == null) {
                serieMask.setVisibility(View.GONE);
            } else {
                serieMask.setVisibility(View.VISIBLE);
                serieMask.setText(serie.getMask());
            }
        }
    }


    @Override
    public void showNoConcepts() {
        // This and showLines toggle the empty message and the list in opposite directions, so
        // exactly one of them is visible after each call.
        estimateHasNoConceptsTextView.setVisibility(View.VISIBLE);
        estimateLinesRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showDiscountRefreshDialog(final double discount) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Atencion)
                .setCancelable(false)
                .setMessage(String.format(getString(R.string.Refrescar_descuento_dialog_XXX), discount))
                .setPositiveButton(R.string.Si, (dialog1, which) -> {
                    onDiscountRefreshConfirmed(discount, dialog1, which);
                })
                .setNegativeButton(R.string.No, (dialog12, which) -> {
                    onDiscountRefreshCancelled(dialog12, which);
                })
                .create();
        // The dialog is not kept in currentDialog, so dismissDialogs does not close it.
        dialog.show();
        if (presenter != null) {
            presenter.setShowingLinesDiscount(true);
        }
    }

    @Override
    public void selectSerie(final int position) {
        if (presenter != null && serieAdapter != null) {
            // The position refers to the series adapter built in setSeries; nothing happens while
            // that adapter is null.
            presenter.setSerie(serieAdapter.getItem(position));
        }
    }

    @Override
    public void openEntitySelector() {
        startActivityForResult(SelectEntityActivity.buildClientIntent(this, true), REQUEST_ENTITY);
        // Slide animation for entering the selector.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void showLines() {
        estimateHasNoConceptsTextView.setVisibility(View.GONE);
        estimateLinesRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEstimateCreatedMessage() {
        showToast(getString(R.string.Presupuesto_introducido_correctamente));
    }

    @Override
    public void setLines(final List<Line> lines, final String vatName, final String currencySymbol, final List<ApiErrorExtraErrors> extraErrorsList) {
        // The first call builds the adapter, layout manager and swipe/drag helper. Later calls
        // update that adapter in place, so the touch helper is attached only once.
        if (estimateLinesRecyclerView.getAdapter() == null) {
            final InvoiceLineAdapter adapter = new InvoiceLineAdapter(lines, vatName, currencySymbol, InvoiceLineAdapter.DocumentMode.EditDocument, extraErrorsList);
            adapter.setLineActionListener(this);
            estimateLinesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            estimateLinesRecyclerView.setAdapter(adapter);
            attachLinesItemTouch(adapter);
        } else {
            if (estimateLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter) {
                final InvoiceLineAdapter adapter = (InvoiceLineAdapter) estimateLinesRecyclerView.getAdapter();
                adapter.update(lines, vatName, currencySymbol, InvoiceLineAdapter.DocumentMode.EditDocument, extraErrorsList);
                // Full rebind, since lines, the VAT label, the currency and the per-line errors
                // may all have changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setDate(final String date) {
        estimateDateEditText.setText(date);
    }

    @Override
    public void showErrorMessage(final String errorMessages) {
        // A non-empty message is treated as HTML; null or empty falls back to the generic
        // unexpected-error alert.
        if (errorMessages != null && errorMessages.length() > 0) {
            final Spanned messages;
            // The two-argument fromHtml exists from Android N (API 24); earlier versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messages = Html.fromHtml(errorMessages, Html.FROM_HTML_MODE_LEGACY);
            } else {
                messages = Html.fromHtml(errorMessages);
            }

            DialogUtils.showHtmlAlert(getString(R.string.Atencion), messages, this);

        } else {
            DialogUtils.showAlert(R.string.Atencion, R.string.error_inesperado, this);
        }
    }


    @Override
    public void onLineClicked(final Line line, final int lineIndex) {
        // edition mode
        this.editingLineIndex = lineIndex;
        Logger2.debug("onEditClicked() called with: line = [" + line + "], position = [" + lineIndex + "]");
        // Opens the editor on this line; its outcome returns under REQUEST_EDIT_LINE.
        final Intent intent = ContabilidadEditDocumentLineActivity.editIntent(this, line,true, 3);
        startActivityForResult(intent, REQUEST_EDIT_LINE);
    }

    @Override
    public void onLineCopied(final Line line, final int lineIndex) {
        if (presenter != null) {
            // The presenter inserts the copy relative to lineIndex.
            presenter.insertCopyOfLine(line, lineIndex);
        }
    }

    @Override
    public void onLineDeleted(final Line line, final int lineIndex) {
        if (presenter != null) {
            // Asks the presenter to confirm, not delete, so a dialog may come first
            // (showConfirmDialog).
            presenter.confirmDeleteLine(line, lineIndex);
        }
    }

    @Override
    public void addTagView(Tag tag) {
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).prependTag(tag);
            recyclerViewTags.getAdapter().notifyItemInserted(0);
            recyclerViewTags.scrollToPosition(0);
        }
        // The input is cleared even when the tag list adapter is not ready yet.
        clearTagInput();
    }

    @Override
    public void clearTagInput() {
        autoCompleteTextViewTag.setText("");
    }

    @Override
    public void setupTags(List<Tag> tags) {
        // Only the first call builds the layout manager and adapter; later lists arrive through
        // updateTags.
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.CREATE, this, this));
        }

    }

    @Override
    public void showNoConceptsError() {
        DialogUtils.showAlert(R.string.Atencion, R.string.error_debes_introducir_un_concepto_como_minimo, this);
    }

    @Override
    public void removeTagAt(int tagPosition) {
        // Only notifies the adapter; the tag list behind it must already lack the removed tag.
        recyclerViewTags.getAdapter().notifyItemRemoved(tagPosition);
    }

    @Override
    public void updateTags(List<Tag> tags) {
        // Does nothing until setupTags has installed a TagsAdapter.
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).setTags(tags);
            ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
        }
    }

    @Override
    public void setVatName(String vatName) {
        this.estimateTotalView.setVatName(vatName);
    }

    @Override
    public void setupTagAdapter() {
        // Installed once; later calls keep the existing suggestion adapter.
        if (autoCompleteTextViewTag.getAdapter() == null) {
            final TagAdapter adapter = new TagAdapter(this);
            autoCompleteTextViewTag.setAdapter(adapter);
        }
    }

    private void onTagItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (presenter != null) {
            // Reads the tapped suggestion from the autocomplete adapter at position i.
            presenter.selectTag((Tag) autoCompleteTextViewTag.getAdapter().getItem(i));
        }
    }

    @Override
    public void setClientName(final String clientName) {
        estimateClientEditText.setText(clientName);

        // Hide the error layer if set to show
        estimateClientTextInputLayout.setError(null);
        estimateClientEditText.setError(null);
        // Expects a non-null name; an empty name switches the hint to "no client" instead of
        // "client".
        if (clientName.isEmpty()) {
            estimateClientTextInputLayout.setHint(getString(R.string.Sin_cliente));
        } else {
            estimateClientTextInputLayout.setHint(getString(R.string.Cliente));
        }
    }

    @Override
    public void finishWithEstimate(final Estimate estimate) {
        final Intent resultIntent = new Intent();
        // Uses the key that getEstimateExtra reads, so the caller can recover the saved estimate.
        resultIntent.putExtra(EXTRA_ESTIMATE, estimate);
        // Set before finish so the caller receives RESULT_OK and the estimate.
        setResult(RESULT_OK, resultIntent);
        finish();
        // True only for launches made through createNewIntent with isShowViewEstimate set to true.
        if (showViewEstimate) {
            startActivity(ViewEstimateActivity.createIntent(
                    getApplicationContext(),
                    estimate));
        }
    }

    @Override
    public void setLanguages(final List<LanguageCultures> languages) {
        // The adapter and listener are set only once; later calls with a new list leave the
        // spinner unchanged.
        if (spinnerLanguageCultures.getAdapter() == null) {
            spinnerLanguageCultures.setAdapter(new LanguageCultureAdapter(this, languages));
            spinnerLanguageCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    if (presenter != null) {
                        // Forwards the position; the presenter maps it to a language.
                        presenter.onLanguageSelected(position);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                    // DO NOTHING
                }
            });
        }
    }

    @Override
    public void setDateError(final String date) {
        estimateDateTextInputLayout.setError(date);
    }

    @Override
    public void setNumericFormats(final List<NumericFormatCultures> numericFormatCultures) {
        if (spinnerFormatNumericCultures.getAdapter() == null) {
            spinnerFormatNumericCultures.setAdapter(new NumericFormatAdapter(this, numericFormatCultures));
            spinnerFormatNumericCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    if (presenter != null) {
                        presenter.onNumericFormatSelected(position);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                    // DO NOTHING
                }
            });
            // After the first fill, the presenter chooses which format to show, which comes back
            // through selectNumericFormat.
            if (presenter != null) {
                presenter.selectNumericFormat();
            }
        } else {
            if (spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
                final NumericFormatAdapter adapter = (NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter();
                // On a refill the adapter's list is replaced and the presenter is told that
                // position 0 is now selected.
                adapter.setFormats(numericFormatCultures);
                adapter.notifyDataSetChanged();
                if (presenter != null) {
                    presenter.onNumericFormatSelected(0);
                }
            }
        }
    }

    @Override
    public void selectLanguage(final int languagePosition) {
        // -1 leaves the current selection unchanged.
        if (languagePosition != -1) {
            spinnerLanguageCultures.setSelection(languagePosition);
        }
    }

    @Override
    public void showEstimateEditedMessage() {
        showToast(getString(R.string.Presupuesto_editado_correctamente));
    }

    @Override
    public void showNoFootersMessage() {
        DialogUtils.showAlert(R.string.Pie_de_presupuesto, R.string.No_tienes_pies_de_presupuesto, this);
    }

    @Override
    public void selectNumericFormat(final int formatPosition) {
        // Same rule as selectLanguage: -1 keeps the current format.
        if (formatPosition != -1) {
            spinnerFormatNumericCultures.setSelection(formatPosition);
        }
    }

    @Override
    public void setNotes(final String notes) {
        estimateNotesEditText.setText(notes);
    }

    @Override
    public void setRetentionName(final String label) {
        // The same label names both the retention field and the retention row of the totals.
        retencionTextInputLayout.setHint(label);
        estimateTotalView.setRetentionName(label);
    }

    @Override
    public void setValidDate(final String validDate) {
        estimateValidDateEditText.setText(validDate);
    }

    @Override
    public void setFooterContent(final String footerContent) {
        estimateFooterContentEditText.setText(footerContent);
    }

    @Override
    public void showRetentionDialog(final List<RetentionType> retentions, final String retentionName) {
        // The user's retention name goes to the adapter, while the dialog title uses the name
        // passed in; the title is the generic "select" text, a space, and that name.
        final String retentionNameUser = getCurrentUser().getRetentionName();
        final RetentionTypeAdapter adapter = new RetentionTypeAdapter(this, retentions, retentionNameUser);
        final String title = getString(R.string.Seleccionar_generico) + " " + retentionName;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final RetentionType item = adapter.getItem(which);
                        // A null item is passed on as "no retention", as the log line shows.
                        if (item == null) {
                            Logger2.debug("Selected NO RETENTION");
                        } else {
                            Logger2.debug("Selected retention type [%s]", item);
                        }

                        presenter.setRetention(item);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void setRetention(final RetentionType retentionType) {
        // Null shows the "no retention" text built from the user's retention name. If that name
        // equals the literal "Retención", the localized string is used instead, so the label
        // follows the app language.
        if (retentionType == null) {
            final String retentionName = getApp().getMeUser().getRetentionName();
            final String labelRetention = "Retención".equals(retentionName)
                    ? getString(R.string.Retencion) : retentionName;
            final String retencionValue =
                    String.format(getString(R.string.Sin_retencion), labelRetention);
            retencionEditText.setText(retencionValue);
        } else {
            // Shows the formatted percent with a percent sign, then the name: a rate whose
            // formatPercent output is 15 reads "15% - " followed by the type's name.
            final String retentionPercent = DialogUtils.formatPercent(retentionType.getPercent().doubleValue()) + "%";
            final String retentionUserValue = String.format("%s - %s", retentionPercent, retentionType.getName());
            retencionEditText.setText(retentionUserValue);
        }
    }

    @Override
    public void setNumber(final String number) {
        estimateNumberEditText.setText(number);
    }

    @Override
    public void setFooterTitle(final String footerTitle) {
        estimateFooterEditText.setText(footerTitle);
    }

    @Override
    public void showUnexpectedError() {
        // Closes a tracked dialog first so that the error alert is not stacked on top of it.
        dismissCurrentDialog();
        DialogUtils.showAlert(R.string.Atencion, R.string.error_inesperado, this);
    }

    @Override
    public void showConfirmDialog(final String title, final String message, final String acceptText, final DialogInterface.OnClickListener acceptCallback, final String cancelText, final DialogInterface.OnClickListener cancelCallback) {
        // The presenter supplies both callbacks; this method only shows the dialog.
        DialogUtils.showConfirm(title, message, this, acceptText, acceptCallback, cancelText, cancelCallback);
    }

    @Override
    public void showFooterList(final List<InvoiceFooter> footers) {
        // Closes any open footer dialog before tracking the new list.
        dismissCurrentDialog(); // just in case

        final InvoiceFooterListAdapter adapter = new InvoiceFooterListAdapter(this, footers);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Pie_de_presupuesto)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The tapped row index is used directly on footers, the list the adapter
                        // was built from.
                        presenter.setFooter(footers.get(which));
                    }
                })
                .setCancelable(true)
                .create();
        // Tracked so that a later dismissDialogs or onDestroy can close it; unlike the creation
        // dialog it can also be cancelled with back.
        currentDialog = alertDialog;

        alertDialog.show();
    }

    @Override
    public void showInvalidTag() {
        showAlert(getString(R.string.Atencion), getString(R.string.tag_invalid));
    }

    /**
     * A new estimate or a copy is titled "create", an existing one "edit".
     */
    @Override
    public void setCreateMode(boolean value) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(value ? R.string.Crear_presupuesto : R.string.Editar_presupuesto);
        }
    }

    /**
     * The position comes one-based, as shown to the user.
     */
    @Override
    public void openLineEditor(Line line, int value) {
        // Converts to the zero-based index used by onLineClicked and editingLineIndex: position 3
        // opens the line at index 2.
        onLineClicked(line, value - 1);
    }

    /**
     * A tag chip's delete tap.
     */
    @Override
    public void onDeleteTag(int position) {
        if (presenter != null) {
            // The presenter removes the tag and reports back through removeTagAt.
            presenter.removeTag(position);
        }
    }
}
