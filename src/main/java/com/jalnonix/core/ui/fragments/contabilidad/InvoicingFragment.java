/*
 * Runs a four-page tabbed screen for issued invoices, received invoices, investment goods and
 * expenses, with a speed-dial button whose actions depend on the current page and on whether OCR
 * is enabled. onCreateView binds the views, computes the OCR flag, builds the pager and speed
 * dial, creates the two presenters with this fragment as their view, then re-registers any child
 * pages that already exist with the pager adapter. A period chosen in the toolbar spinner or in
 * the MainActivity period panel goes to PeriodPresenter. The SimpleView callbacks setMessage and
 * setTitle move the spinner and store the period in the application and the pager adapter. Tab
 * changes update the title, swap the speed-dial items and pass the page index to the presenter,
 * and list pages call back here to open detail screens.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.PeriodAdapter;
import base.BaseFragment;
import config.FeatureFlags;
import ui.DialogUtils;
import app.ui.HintDialogs;
import app.presenter.OcrItemPresenter;
import app.presenter.PeriodPresenter;
import app.support.AlwaysEnabled;
import app.support.HintPreferences;
import app.support.QuarterUtils;
import app.ui.contract.SimpleView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.controls.InvoiceStatus;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.ocr.OCRTutorialFragment;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import pagers.InvoicePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that contains tabs for invoicing with associated fragments that behave differently
 * on each set
 */
public class InvoicingFragment extends BaseFragment implements InvoiceListFragment.InvoiceFragmentListener, ExpenseListFragment.ExpenseFragmentListener, SimpleView
{
    /**
     * Created only once in setupViewPager and reused when the view is rebuilt, so the period and
     * page fragments it holds survive view recreation.
     */
    private InvoicePagerAdapter pagerAdapter;
    /**
     * OCR capture presenter, created once in initOcrPresenter; it receives camera results and
     * saves and restores its own state through this fragment's bundle.
     */
    private OcrItemPresenter ocrPresenter;
    /**
     * Period presenter, created once; tab changes, spinner picks and the accept and cancel buttons
     * of the period panel all go through it.
     */
    private PeriodPresenter periodPresenter;

    // if it has value, the interface present it, else the interface dont change anything
    private Spinner periodSpinner;

    /**
     * The four views below are assigned by the generated binding when ButterKnife.bind runs, and
     * cleared again on unbind.
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;

    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;

    /**
     * Set in onCreateView; on pages 1 and 3 it decides whether the main action opens an editor
     * directly or whether the speed dial offers a manual and an OCR entry.
     */
    private boolean ocrEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_tablayout_fab, container, false);

        ButterKnife.bind(this, view);
        // True only when the build flag is set and the application and its domain configuration
        // both exist and allow OCR; the null checks short-circuit, so a missing configuration
        // yields false.
        ocrEnabled = FeatureFlags.ocrEnabled
                && JalnonixApplication.getInstance() != null
                && JalnonixApplication.getInstance().getDomainConfiguration() != null
                && JalnonixApplication.getInstance().getDomainConfiguration()
                .isOCREnabled();


        // The pager must exist before updatePagerFragments runs, and the tab listener it installs
        // checks periodPresenter for null because the presenters are only created a few lines
        // later.
        setupViewPager();

        setupSpeedDial();

        setHasOptionsMenu(true);

        // Both init methods create a presenter only if the field is null, so a presenter kept by
        // the fragment instance is reused when its view is rebuilt.
        initOcrPresenter();
        initPeriodPresenter();

        // Must run after setupViewPager because it reads both pagerAdapter and viewPager.
        updatePagerFragments();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded; the OCR presenter checks the request code itself, so
        // camera captures it started are resumed here.
        ocrPresenter.onCameraResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);

        Activity activity = getActivity();
        // The menu can be built while the fragment is detached; there is then no activity whose
        // inflater can be used, so nothing is added.
        if (activity == null)
        {
            return;
        }

        activity.getMenuInflater().inflate(R.menu.period, menu);
        View actionProvider = menu.findItem(R.id.period).getActionView();
        // The period item's action view is only wired up when it is a Spinner; otherwise
        // periodSpinner stays unset and setMessage does nothing.
        if (actionProvider instanceof Spinner)
        {
            Spinner spinner = (Spinner) actionProvider;
            final PeriodAdapter adapter = new PeriodAdapter(getContext(), true, false);

            spinner.setAdapter(adapter);
            String currentPeriod = JalnonixApplication.getInstance().getCurrentPeriod();
            // A stored period containing "%" is replaced by the current quarter label and written
            // back, the same rule setupViewPager applies, so the spinner never looks up that
            // value.
            if (currentPeriod.contains("%"))
            {
                currentPeriod = QuarterUtils.getCurrentQuarterLabel();
                JalnonixApplication.getInstance().setCurrentPeriod(currentPeriod);
            }
            // The position comes straight from the adapter's lookup of the stored label.
            spinner.setSelection(adapter.indexOfItem(currentPeriod));

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The selected label is taken from the adapter at the chosen position and
                    // handed to the presenter; selections made before the presenter exists are
                    // ignored.
                    String period = adapter.getItemAt(i);

                    if (periodPresenter != null)
                    {
                        periodPresenter.selectPeriod(period);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

            // Kept so setMessage can later move the selection when the presenter reports a period.
            periodSpinner = spinner;
        }

        // Runs even when the action view is not a Spinner; the panel lives in the MainActivity
        // toolbar, independent of the menu item.
        setupPeriodPanel(activity, menu);
    }

    private void setupPeriodPanel(Activity activity, Menu menu)
    {
        // The year and quarter panel exists only in MainActivity's toolbar; under any other
        // activity the menu gets no panel handlers.
        if (!(activity instanceof MainActivity))
        {
            return;
        }
        final MainActivity mainActivity = (MainActivity) activity;
        mainActivity.updatePeriodPanel(true, false);

        final ImageButton buttonAceptar = mainActivity.getToolbar().findViewById(R.id.imageButtonAceptar);
        if (buttonAceptar != null)
        {
            // Accept builds a period string from the panel's year field and quarter spinner and
            // passes it to the presenter.
            buttonAceptar.setOnClickListener(v -> onAcceptPeriodClicked(mainActivity, v));
        }

        final ImageButton buttonCancelar = mainActivity.getToolbar().findViewById(R.id.imageButtonCancelar);
        if (buttonCancelar != null)
        {
            buttonCancelar.setOnClickListener(v -> onCancelPeriodClicked(buttonCancelar, mainActivity, v));
        }

        MenuItem menuItem = menu.findItem(R.id.period);
        // When the period menu item is hidden, accept is clicked in code so the year and quarter
        // already in the panel are applied at once without user input.
        if ((menuItem != null) && !menuItem.isVisible())
        {
            if (buttonAceptar != null)
            {
                buttonAceptar.callOnClick();
            }
        }
    }

    private void onCancelPeriodClicked(ImageButton buttonCancelar, MainActivity mainActivity, View v)
    {
        // Cancel hides the keyboard and then, while the fragment is attached, asks the presenter
        // to reload the periods.
        DialogUtils.hideKeyboard(buttonCancelar);

        if (isAdded())
        {
            if (mainActivity != null)
            {
                if (isAdded())
                {
                    if (periodPresenter != null)
                    {
                        periodPresenter.reloadPeriods();
                    }
                }
            }
        }
    }

    private void onAcceptPeriodClicked(MainActivity mainActivity, View v)
    {
        // Both views are looked up in the toolbar each time; if either is missing, the click does
        // nothing.
        EditText editTextAno = mainActivity.getToolbar().findViewById(R.id.editTextAno);
        Spinner spinnerTrimestre = mainActivity.getToolbar().findViewById(R.id.spinnerTrimestre);
        if ((editTextAno != null) && (spinnerTrimestre != null))
        {
            DialogUtils.hideKeyboard(editTextAno);
            String ano = editTextAno.getText().toString();
            // The cast requires the quarter spinner's adapter to hold String items; any other item
            // type throws ClassCastException.
            String trimestre = (String) spinnerTrimestre.getSelectedItem();

            if (isAdded())
            {
                if (periodPresenter != null)
                {

                    // The label is the year text and the quarter item joined by a dash, so year Y
                    // and quarter Q give "Y-Q".
                    periodPresenter.selectPeriod(ano + "-" + trimestre);

                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (ocrPresenter != null)
        {
            // OCR presenter state is stored in the same bundle that onViewStateRestored later
            // passes back to restoreState.
            ocrPresenter.saveState(outState);
        }
    }

    // Private Methods - Helpers
    private void setupSpeedDial()
    {
        //Add new item speeddailview
        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        // The main button, tapped without choosing an item, works on the page showing now: page 0
        // opens the issued editor and page 2 the amortization editor. Pages 1 and 3 open their
        // editor only with OCR off; with OCR on, the choice goes through the speed-dial items that
        // getTitleForPage adds.
        speedDialView.setOnChangeListener(new SpeedDialView.OnChangeListener()
        {
            @Override
            public boolean onMainActionSelected()
            {
                int currentPosition = viewPager.getCurrentItem();
                Fragment fragment = null;
                switch (currentPosition)
                {
                    case 0:
                        fragment = EditInvoiceFragment.newIssuedInstance(true);
                        break;
                    case 1:
                        if (!ocrEnabled)
                        {
                            fragment = EditInvoiceFragment.newReceivedInstance(true);
                        }
                        break;
                    case 2:
                        fragment = EditInvoiceFragment.newAmortizationInstance(true);
                        break;
                    case 3:
                        if (!ocrEnabled)
                        {
                            fragment = ContabilidadEditExpenseFragment.newDefaultInstance(true);
                        }
                        break;
                }

                // fragment is still null on page 1 or 3 with OCR enabled, and for any page index
                // outside 0–3.
                showFragment(fragment);

                return false;
            }

            @Override
            public void onToggleChanged(boolean isOpen)
            {
            }
        });

        // Handles taps on the items in the open speed dial; page 2 has no case, so it yields null
        // there.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener()
        {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem)
            {
                int currentPage = viewPager.getCurrentItem();
                Fragment fragment = null;
                switch (currentPage)
                {
                    case 0:
                        fragment = EditInvoiceFragment.newIssuedInstance(true);
                        break;
                    case 1:
                        // On the received page, the tapped item's id chooses between OCR
                        // recognition and the manual received-invoice editor.
                        fragment = buildReceivedFragment(actionItem.getId());
                        break;
                    case 3:
                        fragment = buildExpenseFragment(actionItem.getId());
                        break;
                }

                showFragment(fragment);

                return false;
            }

            private Fragment buildExpenseFragment(int id)
            {
                switch (id)
                {
                    // Any id other than the OCR item falls through to the manual expense editor,
                    // and likewise for received invoices below.
                    case R.id.ocr_new:
                        return buildOcrFragment(true);
                    case R.id.nuevo_gasto:
                    default:
                        return ContabilidadEditExpenseFragment.newDefaultInstance(true);
                }
            }

            private Fragment buildReceivedFragment(int id)
            {
                switch (id)
                {
                    case R.id.ocr_new:
                        return buildOcrFragment(false);
                    case R.id.nueva_factura_recibida:
                    default:
                        return EditInvoiceFragment.newReceivedInstance(true);
                }
            }

            // If the tutorial preference is already true, OCR capture starts through the presenter
            // and null is returned because there is no fragment to show; otherwise the tutorial
            // fragment is returned with the expense flag. Nothing here sets that preference.
            private Fragment buildOcrFragment(final boolean expense)
            {
                // Check if the user has been presented with the OCR tutorial
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Missing preference defaults to false, so a first-time user always gets the
                // tutorial first.
                boolean tutorialSeen = preferences.getBoolean("hints:ocr_tutorial_shown", false);
                if (tutorialSeen)
                {
                    if (expense)
                    {
                        ocrPresenter.startExpense();
                    } else
                    {
                        ocrPresenter.startReceivedInvoice();
                    }
                    return null;
                } else
                {
                    return OCRTutorialFragment.newInstance(expense);
                }
            }
        });
    }

    private void addSpeedDialItem(int id, int labelId, int backgroundColorId, int imageTintId, int floatingActionButtonPositionIndex)
    {
        // Every item uses the add icon; only the label, the two colours and the insertion position
        // differ between callers.
        SpeedDialActionItem actionItem = new SpeedDialActionItem.Builder(id, R.drawable.ic_add)
                .setLabel(getString(labelId))
                .setFabBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorId))
                .setFabImageTintColor(ContextCompat.getColor(getContext(), imageTintId))
                .create();
        // The position index sets the order of the items: getTitleForPage puts the manual item at
        // 0 and the OCR item at 1.
        speedDialView.addActionItem(actionItem, floatingActionButtonPositionIndex);
    }

    private void removeSpeedDialItem(int id)
    {
        speedDialView.removeActionItemById(id);
    }

    private void setupViewPager()
    {
        //Configure pager viewer
        String[] tabTitles = {getString(R.string.Emitidas), getString(R.string.Recibidas), getString(R.string.title_tab_bienes_inversion), getString(R.string.Gastos)};
        JalnonixApplication application = JalnonixApplication.getInstance();
        String period = application.getCurrentPeriod();
        if (period.contains("%"))
        {
            period = QuarterUtils.getCurrentQuarterLabel();
            application.setCurrentPeriod(period);
        }

        // The adapter is created once per fragment instance with the period resolved above, using
        // the child fragment manager so its pages are owned by this fragment.
        if (pagerAdapter == null)
        {
            pagerAdapter = new InvoicePagerAdapter(getChildFragmentManager(), tabTitles, period);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is at least the three pages other than the current one, so all four pages
        // stay instantiated; updatePagerFragments relies on finding them.
        viewPager.setOffscreenPageLimit(4);

        //Configure Tabs layout
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab sets the action bar title, swaps the speed-dial items through
        // getTitleForPage and tells the presenter the page index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                final int selectedPage = tab.getPosition();
                String title = getTitleForPage(selectedPage);
                if (actionBar != null)
                {
                    actionBar.setTitle(title);
                }

                if (periodPresenter != null)
                {
                    periodPresenter.selectPeriodIndex(selectedPage);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    @Override
    public void hideRightFilter()
    {
        // The SimpleView filter calls map onto hiding and showing the speed-dial button.
        speedDialView.hide();
    }

    @Override
    public void showRightFilter()
    {
        speedDialView.show();
    }

    @Override
    public void showEmpty()
    {
        // An empty result opens MainActivity's period panel so another period can be chosen; under
        // other activities nothing happens.
        if (getActivity() != null)
        {
            if (getActivity() instanceof MainActivity)
            {
                ((MainActivity) getActivity()).showPeriodPanel();
            }
        }
    }

    @Override
    public void setCount(int count)
    {
        if (pagerAdapter != null)
        {
            // Ignored when the adapter has not been created yet.
            pagerAdapter.setCount(count);
        }
    }


    @Override
    public void showInvoiceDetail(Invoice invoice, View sharedView)
    {
        logging.Logger2.d("Showing invoice [%d]", invoice.getId());

        Fragment fragment = ContabilidadViewFacturaFragment.newInstance(invoice);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;
            // A shared-element transition is used only when a list row was passed and the
            // AlwaysEnabled switch is on; otherwise navigateTo opens the detail plainly.
            if (sharedView != null && AlwaysEnabled.isEnabled())
            {

                TextView invoiceNumberTextView = sharedView.findViewById(R.id.invoice_title);
                TextView invoiceClientTextView = sharedView.findViewById(R.id.invoice_client);
                TextView invoiceDateTextView = sharedView.findViewById(R.id.invoice_date);
                InvoiceStatus invoiceStatusView = sharedView.findViewById(R.id.invoice_status);
                ImageView aeatView = sharedView.findViewById(R.id.aeat_badge);

                // If the row lacks any of the title, client, date or status views, the detail
                // opens under the tag with no transition; the badge view is not part of this
                // check.
                if (invoiceNumberTextView == null || invoiceClientTextView == null || invoiceDateTextView == null || invoiceStatusView == null)
                {
                    mainActivity.showFragment(fragment, "FRAGMENT_VIEW_INVOICE");
                    return;
                }
                // Construct a shared element transition
                ViewCompat.setTransitionName(sharedView, "TRANSITION_PARAM_CONTAINER");
                // Each transition name set on a row view is paired with the same view in the list
                // built below, which goes to replaceWithTransitions.
                ViewCompat.setTransitionName(invoiceNumberTextView, "TRANSITION_PARAM_NUMBER");
                ViewCompat.setTransitionName(invoiceClientTextView, "TRANSITION_PARAM_CLIENT");
                ViewCompat.setTransitionName(invoiceDateTextView, "TRANSITION_PARAM_DATE");
                ViewCompat.setTransitionName(invoiceStatusView, "TRANSITION_PARAM_STATUS");
                ViewCompat.setTransitionName(aeatView, "TRANSITION_PARAM_AEAT");
                // The exit transition of this fragment and the enter transition of the detail both
                // use the same move transition.
                setExitTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.trans_move));
                fragment.setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.trans_move));
                List<Pair<View, String>> values = new ArrayList<>();
                values.add(new Pair(sharedView, "TRANSITION_PARAM_CONTAINER"));
                values.add(new Pair(invoiceNumberTextView, "TRANSITION_PARAM_NUMBER"));
                values.add(new Pair(invoiceClientTextView, "TRANSITION_PARAM_CLIENT"));
                values.add(new Pair(invoiceDateTextView, "TRANSITION_PARAM_DATE"));
                values.add(new Pair(invoiceStatusView, "TRANSITION_PARAM_STATUS"));
                values.add(new Pair(aeatView, "TRANSITION_PARAM_AEAT"));

                mainActivity.replaceWithTransitions(fragment, values, "FRAGMENT_VIEW_INVOICE");
            } else
            {
                mainActivity.navigateTo(fragment);
            }
        }
    }

    private void initPeriodPresenter()
    {
        // Creating the presenter only when it is null keeps one presenter per fragment instance
        // across view rebuilds; the OCR presenter below follows the same rule.
        if (periodPresenter == null)
        {
            periodPresenter = new PeriodPresenter();
            periodPresenter.setView(this);
        }
    }

    private void initOcrPresenter()
    {
        if (ocrPresenter == null)
        {
            ocrPresenter = new OcrItemPresenter();
            ocrPresenter.setView(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (actionBar != null)
        {
            // Elevation is cleared while this screen is shown and set back to the toolbar
            // dimension in onDestroy.
            actionBar.setElevation(0.0F);
            if (viewPager != null)
            {
                // getTitleForPage also rewrites the speed-dial items, so resuming restores the
                // items for the current page as well as the title.
                String title = getTitleForPage(viewPager.getCurrentItem());
                actionBar.setTitle(title);
            } else
            {
                actionBar.setTitle(getString(R.string.Facturas));
            }
        }

        // Check if they have seen the new-invoice hint. If they have not, show it to them now.
        FragmentActivity activity = getActivity();
        // The new-invoice hint appears once, pointing at the speed dial, and is marked as shown
        // right after it is displayed.
        if (activity != null && !HintPreferences.hasNewInvoiceBeenShown(activity))
        {
            HintDialogs.showHint(
                    activity,
                    speedDialView,
                    R.string.Hint_Sabias_que_title,
                    R.string.Hint_Invoices_create);

            HintPreferences.markNewInvoiceBeenShown(activity);
        }
    }


    /**
     * Besides picking the title, this changes the speed dial for the page. Pages 0 and 2 remove
     * all three extra items. With OCR on, page 1 adds the received-invoice and OCR items and page
     * 3 adds the expense and OCR items, each removing the other page's manual item. With OCR off,
     * pages 1 and 3 leave the items as they are.
     */
    private String getTitleForPage(int selectedPage)
    {
        String title;
        switch (selectedPage)
        {
            case 0:
                removeSpeedDialItem(R.id.ocr_new);
                removeSpeedDialItem(R.id.nuevo_gasto);
                removeSpeedDialItem(R.id.nueva_factura_recibida);

                title = getString(R.string.Facturas);
                break;
            case 1:
                if (ocrEnabled)
                {
                    removeSpeedDialItem(R.id.nuevo_gasto);
                    addSpeedDialItem(R.id.nueva_factura_recibida, R.string.Nueva_factura_recibida, R.color.fr_background, R.color.white, 0);
                    addSpeedDialItem(R.id.ocr_new, R.string.ocr_speeddial_reconocer_factura, R.color.white, R.color.add_blue, 1);
                }
                title = getString(R.string.Facturas);
                break;
            case 2:
                removeSpeedDialItem(R.id.ocr_new);
                removeSpeedDialItem(R.id.nuevo_gasto);
                removeSpeedDialItem(R.id.nueva_factura_recibida);
                title = getString(R.string.Facturas);
                break;
            case 3:
                if (ocrEnabled)
                {
                    removeSpeedDialItem(R.id.nueva_factura_recibida);
                    addSpeedDialItem(R.id.nuevo_gasto, R.string.Nuevo_gasto, R.color.nuevo_gasto_background, R.color.white, 0);
                    addSpeedDialItem(R.id.ocr_new, R.string.ocr_speeddial_reconocer_ticket, R.color.white, R.color.add_blue, 1);
                }
                title = getString(R.string.Gastos);
                break;
            default:
                title = getString(R.string.Facturas);
        }
        return title;
    }

    private void updatePagerFragments()
    {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Only fragments the child manager already holds are re-registered, as after a restore; on
        // a fresh screen the list is empty and nothing happens.
        if (childFragmentManager != null && childFragmentManager.getFragments().size() > 0)
        {
            if (pagerAdapter != null)
            {
                // ugly update...
                final int size = childFragmentManager.getFragments().size();
                // The fragment count picks how many leading pages are fetched from the pager, so 3
                // fragments pass pages 0, 1 and 2. The casts require pages 0–2 to be
                // InvoiceListFragment and page 3 an ExpenseListFragment, and counts outside 1–4
                // change nothing.
                if (size == 4)
                {
                    InvoiceListFragment invoiceListFragment = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 0);
                    InvoiceListFragment invoiceListFragment2 = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 1);
                    InvoiceListFragment invoiceListFragment3 = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 2);
                    ExpenseListFragment expenseListFragment = (ExpenseListFragment) pagerAdapter.getPageFragment(viewPager, 3);
                    pagerAdapter.setFragments(invoiceListFragment, invoiceListFragment2, invoiceListFragment3, expenseListFragment);
                } else if (size == 3)
                {
                    InvoiceListFragment invoiceListFragment = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 0);
                    InvoiceListFragment invoiceListFragment2 = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 1);
                    InvoiceListFragment invoiceListFragment3 = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 2);
                    pagerAdapter.setFragments(invoiceListFragment, invoiceListFragment2, invoiceListFragment3);
                } else if (size == 2)
                {
                    InvoiceListFragment invoiceListFragment = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 0);
                    InvoiceListFragment invoiceListFragment2 = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 1);
                    pagerAdapter.setFragments(invoiceListFragment, invoiceListFragment2);
                } else if (size == 1)
                {
                    InvoiceListFragment invoiceListFragment = (InvoiceListFragment) pagerAdapter.getPageFragment(viewPager, 0);
                    pagerAdapter.setFragments(invoiceListFragment);
                }
            }
        }
    }

    @Override
    public void showExpenseDetail(Expense expense, View sharedView)
    {
        logging.Logger2.d("Show expense [%d]", expense.getId());

        // Works like showInvoiceDetail, but uses the expense row views, also requires the payment
        // method view, and the fallback uses navigateTo.
        Fragment fragment = ContabilidadViewExpenseFragment.newInstance(expense);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;

            if (sharedView != null && AlwaysEnabled.isEnabled())
            {
                TextView invoiceNumberTextView = sharedView.findViewById(R.id.expense_title);
                TextView invoiceClientTextView = sharedView.findViewById(R.id.expense_client);
                TextView invoiceDateTextView = sharedView.findViewById(R.id.expense_date);
                TextView invoiceStatusView = sharedView.findViewById(R.id.expense_amount);
                ImageView aeatView = sharedView.findViewById(R.id.aeat_badge);
                TextView paymentMethodView = sharedView.findViewById(R.id.textViewPaymentMethod);

                if (invoiceNumberTextView == null || invoiceClientTextView == null || invoiceDateTextView == null || invoiceStatusView == null || paymentMethodView == null)
                {
                    mainActivity.navigateTo(fragment);
                    return;
                }

                ViewCompat.setTransitionName(sharedView, "TRANSITION_PARAM_CONTAINER");
                ViewCompat.setTransitionName(invoiceNumberTextView, "TRANSITION_PARAM_NUMBER");
                ViewCompat.setTransitionName(invoiceClientTextView, "TRANSITION_PARAM_CLIENT");
                ViewCompat.setTransitionName(invoiceDateTextView, "TRANSITION_PARAM_DATE");
                // The amount view takes the amount transition name; the badge is not checked for
                // null above.
                ViewCompat.setTransitionName(invoiceStatusView, "TRANSITION_PARAM_AMOUNT");
                ViewCompat.setTransitionName(paymentMethodView, "TRANSITION_PARAM_PAYMENT_METHOD");
                ViewCompat.setTransitionName(aeatView, "TRANSITION_PARAM_AEAT");
                setExitTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.trans_move));
                fragment.setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.trans_move));
                List<Pair<View, String>> values = new ArrayList<>();
                values.add(new Pair(sharedView, "TRANSITION_PARAM_CONTAINER"));
                values.add(new Pair(invoiceNumberTextView, "TRANSITION_PARAM_NUMBER"));
                values.add(new Pair(invoiceClientTextView, "TRANSITION_PARAM_CLIENT"));
                values.add(new Pair(invoiceDateTextView, "TRANSITION_PARAM_DATE"));
                values.add(new Pair(invoiceStatusView, "TRANSITION_PARAM_AMOUNT"));
                values.add(new Pair(paymentMethodView, "TRANSITION_PARAM_STATUS"));
                values.add(new Pair(aeatView, "TRANSITION_PARAM_AEAT"));

                mainActivity.replaceWithTransitions(fragment, values, "FRAGMENT_VIEW_EXPENSE");
            } else
            {
                mainActivity.navigateTo(fragment);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if (actionBar != null)
        {
            // Puts back the toolbar elevation cleared in onResume before the fragment is
            // destroyed.
            actionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }
        super.onDestroy();
    }

    @Override
    public void setMessage(String message)
    {
        // set filter value
        if (periodSpinner != null)
        {
            if (periodSpinner.getAdapter() != null && periodSpinner.getAdapter() instanceof PeriodAdapter)
            {
                PeriodAdapter adapter = (PeriodAdapter) periodSpinner.getAdapter();
                // The index comes straight from the adapter lookup and is passed to setSelection
                // without a range check.
                int position = adapter.indexOfItem(message);
                periodSpinner.setSelection(position);
            }
        }
    }

    @Override
    public void setTitle(String period)
    {
        // The period is stored both in the application, where setupViewPager and the menu read it,
        // and in the pager adapter; pagerAdapter must already exist, as it does after
        // onCreateView.
        JalnonixApplication.getInstance().setCurrentPeriod(period);
        pagerAdapter.setPeriod(period);
    }

    @Override
    public void onViewStateRestored(Bundle state)
    {
        super.onViewStateRestored(state);

        if (ocrPresenter != null)
        {
            // Gives back the OCR state saved in onSaveInstanceState; the presenter receives the
            // bundle as passed, even when it is null.
            ocrPresenter.restoreState(state);
        }
    }

    @Override
    public void hideProgress()
    {
        // Ending progress asks MainActivity to dispatch a refresh and refresh its presenter; under
        // other activities nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.dispatchRefresh();
            mainActivity.refreshPresenter();
        }
    }

}
