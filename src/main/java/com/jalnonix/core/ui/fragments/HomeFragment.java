/*
 * Shows an accounting summary screen with income and expense document counts, taxable totals, tax
 * totals, a coloured result card and a bar chart of per-period income and expenses. An
 * AccountSummaryPresenter created in onCreate drives it. The fragment forwards onStart, onDestroy
 * and period choices to the presenter, and the presenter calls back through the SimpleActionView
 * methods, chiefly onBriefingLoaded, which fills the labels and the chart. A period is chosen
 * either from a spinner in the options menu or from the year and quarter panel in MainActivity's
 * toolbar, and both paths end in presenter.onPeriodSelected. Each onResume resets the action bar,
 * adds the speed-dial creation actions allowed by the feature flags and may reveal the update
 * banner.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import config.FeatureFlags;

import app.adapter.PeriodAdapter;
import app.briefing.Briefing;
import app.briefing.IncomeExpenses;
import app.presenter.AccountSummaryPresenter;
import ui.DialogUtils;
import app.ui.HintDialogs;
import app.ui.contract.SimpleActionView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.db.chart.view.BarChartView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import app.support.BarChartHelper;
import app.support.QuarterUtils;

import logging.Logger2;

/**
 * Implements SimpleActionView so the presenter can drive loading, the period panel, hints,
 * navigation and the briefing display.
 */
public class HomeFragment extends BaseFragment implements SimpleActionView {

    @BindView(R.id.grafica)
    RelativeLayout grafica;
    @BindView(R.id.barchart)
    BarChartView barchart;
    @BindView(R.id.barchart_trimestral)
    BarChartView barchart_trimestral;
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;

    // Visualización del briefing
    @BindView(R.id.lblNumDocsIngresos)
    TextView numDocsIngresos;
    @BindView(R.id.lblNumDocsGastos)
    TextView numDocsGastos;
    @BindView(R.id.lblAmountIngresos)
    TextView lblAmountIngresos;
    @BindView(R.id.lblVATIngresos)
    TextView lblVATIngresos;
    @BindView(R.id.lblAmountGastos)
    TextView lblAmountGastos;
    @BindView(R.id.lblVATGastos)
    TextView lblVATGastos;
    @BindView(R.id.lblAmountResultado)
    TextView lblAmountResultado;
    @BindView(R.id.lblVATResultado)
    TextView lblVATResultado;
    @BindView(R.id.resultCard)
    CardView resultCard;

    @BindView(R.id.overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;
    @BindView(R.id.title_resumen_contabilidad)
    TextView mTitle_resumen_contabilidad;

    @BindView(R.id.updateAppLinearLayout)
    LinearLayout updateAppLinearLayout;

    /**
     * Replaced by a new helper on every drawBarCharts call, bound to whichever of the two chart
     * views suits the current period.
     */
    BarChartHelper barChartBuilder;
    /**
     * Created once in onCreate and kept while the instance lives; lifecycle calls and period
     * choices are forwarded to it.
     */
    private AccountSummaryPresenter presenter;
    /**
     * Set only when the options menu's action view is a Spinner; showPeriodHint anchors its hint
     * to it and does nothing while it is still null.
     */
    private Spinner periodSpinner;

    /**
     * Every action uses the same add icon. label is a string resource and both colours are colour
     * resources resolved against the current context: the first fills the mini button and the
     * second tints its icon. Needs the fragment attached, since getString and getContext depend on
     * it.
     */
    private void addSpeedDialItem(int actionId, int label, int backgroundColor, int fabIcon) {
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(actionId, R.drawable.ic_add)
                .setLabel(getString(label))
                .setFabBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor))
                .setFabImageTintColor(ContextCompat.getColor(getContext(), fabIcon))
                .create()
        );
    }

    /**
     * Issued, received and asset invoices all open the same editor fragment under one tag and
     * differ only in the factory used.
     */
    private void openNewIssuedInvoice() {
        addFragmentInActivity(EditInvoiceFragment.newIssuedInstance(true), "FRAGMENT_EDIT_INVOICE");
    }

    /**
     * Uses the user's own tax name when one is set, passing it and the formatted amount to a
     * two-argument format; with no user or an empty name it falls back to a string that carries
     * only the amount.
     */
    private String buildVatAmountText(JalnonixApplication application, double amount) {
        MeUser me = application.getMeUser();
        if (me != null && !TextUtils.isEmpty(me.getVatName())) {
            return String.format(getString(R.string.Dashboard_vat_XXX), me.getVatName(), application.formatCurrency(amount));
        }

        return String.format(getString(R.string.Dashboard_iva_XXX), application.formatCurrency(amount));
    }

    /**
     * Chooses the tax name the same way as buildVatAmountText but uses the deductible-tax wording;
     * used for both the costs line and the net result line.
     */
    private String buildImputableVatText(JalnonixApplication application, double amount) {
        MeUser me = application.getMeUser();
        if (me != null && !TextUtils.isEmpty(me.getVatName())) {
            return String.format(getString(R.string.Dashboard_vat_imputable_XXX), me.getVatName(), application.formatCurrency(amount));
        }

        return String.format(getString(R.string.Dashboard_iva_imputable_XXX), application.formatCurrency(amount));
    }

    private void onAcceptPeriodClick(MainActivity activity, View view) {
        // The year field and quarter spinner live in the activity toolbar, not in this fragment's
        // layout, so they are looked up on each click and may be absent.
        EditText anioEdit = (EditText) activity.getToolbar().findViewById(R.id.editTextAno);
        Spinner trimestreSpinner = (Spinner) activity.getToolbar().findViewById(R.id.spinnerTrimestre);

        if (anioEdit == null || trimestreSpinner == null) return;
        DialogUtils.hideKeyboard(anioEdit);

        String anio = anioEdit.getText().toString();
        // Assumes the spinner holds String items. The period key joins the year text and this
        // label with a hyphen, so year text Y and label Q give "Y-Q".
        String trimestre = (String) trimestreSpinner.getSelectedItem();

        // The click can arrive after the fragment is detached, and in that case the choice is
        // dropped.
        if (isAdded() && presenter != null) {
            presenter.onPeriodSelected(anio + "-" + trimestre);
        }
    }

    /**
     * Cancelling discards the typed period and only asks the presenter to reload with its current
     * state.
     */
    private void onCancelPeriodClick(ImageButton imageButtonCancelar, View view) {
        DialogUtils.hideKeyboard(imageButtonCancelar);

        if (isAdded() && presenter != null) {
            presenter.refresh();
        }
    }

    private void openNewReceivedInvoice() {
        addFragmentInActivity(EditInvoiceFragment.newReceivedInstance(true), "FRAGMENT_EDIT_INVOICE");
    }

    private void openNewInvestmentAsset() {
        addFragmentInActivity(EditInvoiceFragment.newAmortizationInstance(true), "FRAGMENT_EDIT_INVOICE");
    }

    /**
     * Delivery notes and estimates open as separate activities instead of fragments added to the
     * host.
     */
    private void openNewDeliveryNote() {
        startActivity(CreateEditDeliveryNoteActivity.createIntent(getContext(), true));
    }

    private void openNewEstimate() {
        startActivity(CreateEditEstimateActivity.createNewIntent(getContext(), true));
    }

    private void openNewExpense() {
        addFragmentInActivity(ContabilidadEditExpenseFragment.newDefaultInstance(true), "FRAGMENT_EDIT_EXPENSE");
    }

    @OnClick(R.id.updateAppLinearLayout)
    public void updateApp_click(View view) {
        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        // The store app's scheme is tried first; when nothing on the device handles it, the
        // ActivityNotFoundException sends the user to the web page for the same package.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Runs on every onResume, so the title, the speed-dial actions and the update banner are
     * applied again each time the fragment returns to the foreground.
     */
    private void setupToolbar() {
        actionBar.setTitle(sContext.getString(R.string.Resumen));
        actionBar.setSubtitle(null);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setupSpeedDial();

        // getUpdateAvailable returns a Boolean that may be null, so it is checked before
        // unboxing. The banner is only ever made visible here, never hidden.
        if (JalnonixApplication.getInstance() != null &&
                JalnonixApplication.getInstance().getUpdateAvailable() != null &&
                JalnonixApplication.getInstance().getUpdateAvailable()
        ) {
            updateAppLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chart is chosen from the presenter's period, while selectedPeriod is only handed to the
     * chart data. Periods of up to three months use the quarterly chart and longer ones use the
     * full chart, and the other chart is hidden so only one shows.
     */
    private void drawBarCharts(String selectedPeriod, float[] arrayAmountIn, float[] arrayAmountOut) {
        try {
            Logger2.debug("Barchart Full: [%d] | Trimestral: [%d]", barchart.hashCode(), barchart_trimestral.hashCode());
            if (QuarterUtils.getPeriodMonths(presenter.getPeriod()) <= 3) {
                barChartBuilder = new BarChartHelper(getActivity(), barchart_trimestral);
                barchart_trimestral.setVisibility(View.VISIBLE);
                barchart.setVisibility(View.GONE);
                Logger2.debug("Barchart selected: [%d]", barchart_trimestral.hashCode());
            } else {
                barChartBuilder = new BarChartHelper(getActivity(), barchart);
                barchart.setVisibility(View.VISIBLE);
                barchart_trimestral.setVisibility(View.GONE);
                Logger2.debug("Barchart selected: [%d]", barchart.hashCode());
            }
            // Clearing before setting data removes the previous period's bars from the reused
            // chart view.
            barChartBuilder.clear();
            barChartBuilder.setData(arrayAmountIn, arrayAmountOut, selectedPeriod);
        } catch (Exception e) {
        }
    }

    /**
     * Only a MainActivity host has the period panel, so other hosts get no period actions.
     */
    private void setupPeriodActions(Activity activity, Menu menu) {
        if (!(activity instanceof MainActivity)) return;

        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.updatePeriodPanel(true, true);

        ImageButton aceptarButton = (ImageButton) mainActivity
                .getToolbar()
                .findViewById(R.id.imageButtonAceptar);
        // The listener reads the toolbar's year and quarter values at the moment of the click, not
        // when it is attached.
        aceptarButton.setOnClickListener(v -> HomeFragment.this.onAcceptPeriodClick(mainActivity, v));

        ImageButton cancelarButton = (ImageButton) mainActivity
                .getToolbar()
                .findViewById(R.id.imageButtonCancelar);

        if (cancelarButton != null) {
            cancelarButton.setOnClickListener(v -> HomeFragment.this.onCancelPeriodClick(cancelarButton, v));
        }

        MenuItem period = menu.findItem(R.id.period);

        // Click "accept" automatically when the period menu item is hidden
        if (period != null && !period.isVisible()) {
            // Runs after both listeners are attached, so a hidden period item immediately applies
            // whatever year and quarter the toolbar panel already holds.
            aceptarButton.callOnClick();
        }
    }

    /**
     * Actions are added per enabled flag: invoices adds four, estimates one and delivery notes
     * one, so the dial holds from zero to six actions.
     */
    private void setupSpeedDial() {
        speedDialView.setOverlayLayout(speedDialOverlayLayout);

        // Element to add a speed dial action

        if (FeatureFlags.invoicesEnabled) {
            addSpeedDialItem(
                    R.id.nueva_factura_emitida,
                    R.string.Nueva_factura,
                    R.color.white,
                    R.color.add_blue);

            addSpeedDialItem(
                    R.id.nueva_factura_recibida,
                    R.string.Nueva_factura_recibida,
                    R.color.fr_background,
                    R.color.white);

            addSpeedDialItem(
                    R.id.nuevo_bien_inversion,
                    R.string.title_nuevo_bien_inversion,
                    R.color.nuevo_bien_inversion_background,
                    R.color.white);
            addSpeedDialItem(
                    R.id.nuevo_gasto,
                    R.string.Nuevo_gasto,
                    R.color.nuevo_gasto_background,
                    R.color.white);
        }

        if (FeatureFlags.budgetsEnabled) {
            addSpeedDialItem(
                    R.id.nuevo_presupuesto,
                    R.string.Nuevo_presupuesto,
                    R.color.nuevo_presupuesto_background,
                    R.color.white);
        }

        if (FeatureFlags.deliveryNotesEnabled) {
            addSpeedDialItem(
                    R.id.nuevo_albaran,
                    R.string.Nuevo_albaran,
                    R.color.nuevo_albaran_background,
                    R.color.white);

        }

        // With every flag off no action exists, so the dial is hidden and no selection listener is
        // set.
        if (!FeatureFlags.deliveryNotesEnabled && !FeatureFlags.invoicesEnabled && !FeatureFlags.budgetsEnabled) {
            speedDialView.setVisibility(View.GONE);
            return;
        }

        // Maps each action id back to its opener; any other id falls to default and does nothing.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.nueva_factura_emitida:
                        openNewIssuedInvoice();
                        break;
                    case R.id.nueva_factura_recibida:
                        openNewReceivedInvoice();
                        break;
                    case R.id.nuevo_bien_inversion:
                        openNewInvestmentAsset();
                        break;
                    case R.id.nuevo_albaran:
                        openNewDeliveryNote();
                        break;
                    case R.id.nuevo_presupuesto:
                        openNewEstimate();
                        break;
                    case R.id.nuevo_gasto:
                        openNewExpense();
                        break;
                    default:
                        break;
                }
                // Returning false lets the speed dial close once the action is handled.
                return false;
            }
        });

    }

    /**
     * Builds income and expense arrays from the briefing's per-period entries, then hands them
     * with the totals to the summary labels and the chart.
     */
    private void showAccountingSummary(Briefing briefing) {

        int monthCount = 4;
        float[] arrayAmountIn = null;
        float[] arrayAmountOut = null;

        // A period containing "%" gets thirteen slots; any other period gets four.
        if (presenter.getPeriod().contains("%")) {
            monthCount = 13;
            arrayAmountIn = new float[monthCount];
            arrayAmountOut = new float[monthCount];
        } else {
            monthCount = 4;
            arrayAmountIn = new float[monthCount];
            arrayAmountOut = new float[monthCount];
        }
        int cont = 0;
        // Entries past the array size are skipped while cont keeps counting, and fewer entries
        // leave the remaining slots at zero. For example, six entries on a four-slot period fill
        // indexes 0 to 3 and drop the last two.
        for (IncomeExpenses bie : briefing.briefingIncomeExpenses) {
            if (cont < monthCount) {
                arrayAmountIn[cont] = (float) bie.income;
                arrayAmountOut[cont] = (float) bie.expenses;
            }
            cont++;
        }

        // The title period and the second argument both receive the presenter's same period.
        updateSummaryViews(briefing, presenter.getPeriod(), presenter.getPeriod());
        drawBarCharts(presenter.getPeriod(), arrayAmountIn, arrayAmountOut);
    }

    /**
     * LIFECYCLE EVENTS *
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard means a second onCreate on the same instance keeps the existing presenter; the
        // view is registered before any presenter call.
        if (presenter == null) {
            presenter = new AccountSummaryPresenter();
            presenter.setView(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Activity activity = getActivity();

        // Without an activity nothing is inflated or wired.
        if(activity == null) return;
        // Inflating through the activity's inflater adds the period entries to the menu passed in
        // here.
        if(isAdded()) {
            activity.getMenuInflater().inflate(R.menu.period, menu);
        }

        MenuItem item = menu.findItem(R.id.period);
        View actionView = item.getActionView();

        if (actionView instanceof Spinner) {
            final Spinner spinner = (Spinner) actionView;
            final PeriodAdapter adapter = new PeriodAdapter(actionView.getContext(), false);

            spinner.setAdapter(adapter);

            // The initial spinner entry is the value from getCurrentPeriod, matched against
            // the adapter's items with indexOfItem.
            String selected = JalnonixApplication.getInstance().getCurrentPeriod();
            spinner.setSelection(adapter.indexOfItem(selected));
            // Each spinner selection made while the fragment is added goes to the presenter as the
            // adapter's item at that position.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    PeriodAdapter adapter = (PeriodAdapter) spinner.getAdapter();
                    if(isAdded()) {
                        presenter.onPeriodSelected(adapter.getItem(i));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Kept so showPeriodHint has a view to point at.
            periodSpinner = spinner;
        }

        // Setups the period ui actions
        setupPeriodActions(activity, menu);
    }

    @Override
    public void showPeriodPanel() {
        // Only a MainActivity host has the full period panel; other hosts ignore the request.
        if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).showPeriodPanelFull();

        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    @Override
    public void onBriefingLoaded(Briefing briefing) {
        // A null briefing counts as a failed load and shows a generic error alert; the views keep
        // their previous values.
        if (briefing != null) {
            showAccountingSummary(briefing);
        } else {
            showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
        }
    }

    /**
     * Redirects to the welcome screen when no user is logged in, before any view is touched.
     */
    public void updateSummaryViews(Briefing briefing, String finalSelectedPeriod, String period) {
        final JalnonixApplication application = JalnonixApplication.getInstance();

        if (!application.isLoggedIn()) {
            navigateToWelcome();
            return;
        }

        int nIssueds = briefing.numberOfIssuedInvoices;
        // The cost side counts received, amortized and expense documents together, so 2 received,
        // 1 amortized and 3 expenses show as 6 documents.
        int nReceiveds = briefing.numberOfReceivedInvoices + briefing.numberOfAmortizedInvoices + briefing.numberOfExpenses;

        // Every "-%T" in the period is removed from the title text.
        mTitle_resumen_contabilidad.setText(getString(R.string.Resumen_Contabilidad) + " " + finalSelectedPeriod.replace("-%T", ""));
        numDocsIngresos.setText(String.format(getString(R.string.Dashboard_XXX_documents), nIssueds));
        numDocsGastos.setText(String.format(getString(R.string.Dashboard_XXX_documents), nReceiveds));

        double totalBase = briefing.totalTaxableAmountIssuedInvoices;
        // The taxable result is the issued base minus all cost bases; for example, 1000 issued
        // against 700 received, 200 amortized and 300 expenses gives -200.
        double totalCosts = briefing.totalTaxableAmountReceivedInvoices + briefing.totalTaxableAmountAmortizedInvoices + briefing.totalTaxableAmountExpenses;
        double totalResult = totalBase - totalCosts;
        lblAmountIngresos.setText(application.formatCurrency(totalBase));
        lblAmountGastos.setText(application.formatCurrency(totalCosts));
        lblAmountResultado.setText(application.formatCurrency(totalResult));

        double totalIvaBase = briefing.totalIncome;
        // The tax cost side adds the briefing's expense tax and its balance figure, and that sum
        // is subtracted from income tax for the result line.
        double totalIvaCosts = briefing.totalExpenses + briefing.totalBalance;
        double totalIvaResult = totalIvaBase - totalIvaCosts;
        lblVATIngresos.setText(buildVatAmountText(application, totalIvaBase));
        lblVATGastos.setText(buildImputableVatText(application, totalIvaCosts));
        lblVATResultado.setText(buildImputableVatText(application, totalIvaResult));

        briefing.totalTaxableAmountIssuedInvoices.doubleValue();
        briefing.totalTaxableAmountReceivedInvoices.doubleValue();
        briefing.totalTaxableAmountAmortizedInvoices.doubleValue();
        briefing.totalTaxableAmountExpenses.doubleValue();

        // A negative taxable result colours the card red, and zero or positive colours it green,
        // so the -200 example above shows red.
        int bgColor = (totalResult < 0) ? R.color.dashboard_result_red : R.color.dashboard_result_green;
        resultCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), bgColor));

        // Loading ends only after every label and the card colour are set.
        showLoading(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_home, container, false);

        // sContext holds the application context rather than the activity itself.
        sContext = getActivity().getApplicationContext();

        // Binding fills every @BindView field and wires the update banner click; those fields stay
        // null until this runs.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the fragment's own destruction.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreate having created the presenter, and the fragment lifecycle always runs
        // onCreate before onStart.
        presenter.onStart();
    }

    @Override
    public void navigateToWelcome() {
        Activity activity = getActivity();
        // The welcome screen starts first; this screen is then closed unless there is no activity
        // or it is already finishing.
        startActivity(WelcomeActivity.createIntent(getContext()));
        if (activity != null && !activity.isFinishing()) {
            finish();
        }
    }

    @Override
    public void showPeriodHint() {
        final FragmentActivity activity = getActivity();
        // Needs both an activity and the menu spinner, so no hint appears before the options menu
        // is built.
        if (activity == null || periodSpinner == null) return;
        HintDialogs.showHintDefault(activity, periodSpinner, R.string.Hint_Sabias_que_title, R.string.Hint_Period_message);
    }

    @Override
    public void refreshContent() {
        // Treats the base activity as MainActivity. After the activity refresh, the presenter
        // period is reset to the value from getCurrentPeriod.
        if (getBaseActivity() != null) {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.dispatchRefresh();
            activity.refreshPresenter();
            String selectedPeriod = JalnonixApplication.getInstance().getCurrentPeriod();
            presenter.setPeriod(selectedPeriod);
        }


    }
}
