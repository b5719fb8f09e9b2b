/*
 * Robolectric tests of the main screen. They cover the dashboard summary, the toolbar period
 * spinner and its plan limits, drawer navigation, pending-payment notices, shortcut and
 * notification intents, and switching or creating companies. Each test first changes the in-memory
 * store through server.store(), then signs in and drives the screen. Results are checked both in
 * the views and in the store or application state. The helpers add an invoice, pick a company from
 * the drawer's switcher, and find an edit field in a dialog.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.HomeFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.Calendar;
import java.util.Date;

import localserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends MainAreaTest {

    /**
     * Adds an invoice to the demo company, dated now and in the current period. The base goes into
     * both taxable and computable amounts, and the VAT into both VAT fields.
     */
    private static void addInvoice(String type, double base, double vat) {
        long id = server.store().nextId();
        // The id comes fresh from nextId, so computeIfAbsent creates a new empty node here.
        ObjectNode inv = server.store().coll(Store.DEMO_COMPANY_ID, "invoices").computeIfAbsent(id, k -> com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode());
        inv.put("id", id).put("type", type).put("period", Store.periodOf(new Date())).put("date", Store.now())
                .put("totalTaxableAmount", base).put("totalComputableAmount", base)
                .put("totalVatAmount", vat).put("totalComputableAmountForVAT", vat);
    }

    @Test
    public void dashboardShowsTheServerSummaryOfThePeriod() {
        // One issued invoice of 100 and one received invoice of 300. Each count shows 1, and the
        // result is 100 − 300 = −200, so it contains "200" and "-" and the card is red.
        addInvoice("Issued", 100, 21);
        addInvoice("Received", 300, 63);
        MainActivity main = signIn();
        HomeFragment home = waitForContent(main, HomeFragment.class);
        View root = home.getView();
        waitFor(() -> ((TextView) root.findViewById(R.id.lblNumDocsIngresos)).getText().length() > 0);
        String income = ((TextView) root.findViewById(R.id.lblNumDocsIngresos)).getText().toString();
        String costs = ((TextView) root.findViewById(R.id.lblNumDocsGastos)).getText().toString();
        assertTrue(income, income.contains("1"));
        assertTrue(costs, costs.contains("1"));
        String result = ((TextView) root.findViewById(R.id.lblAmountResultado)).getText().toString();
        assertTrue(result, result.contains("200"));
        assertTrue(result, result.contains("-"));
        CardView card = root.findViewById(R.id.resultCard);
        assertEquals(ContextCompat.getColor(main, R.color.dashboard_result_red), card.getCardBackgroundColor().getDefaultColor());
        // A quarter's months are drawn as bars: income and expenses of this month.
        com.db.chart.view.BarChartView chart = root.findViewById(R.id.barchart_trimestral);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Lets 300 ms of main-looper time pass so the chart's drawing is done before isChartShown
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(chart.isChartShown());
        // The month's place in its quarter. For example, May is Calendar.MONTH 4, and 4 % 3 = 1,
        // the second bar. Set 0 holds income (100) and set 1 holds expenses (300).
        int month = Calendar.getInstance().get(Calendar.MONTH) % 3;
        assertEquals(100f, chart.getData().get(0).getValue(month), 0.01f);
        assertEquals(300f, chart.getData().get(1).getValue(month), 0.01f);
    }

    @Test
    public void choosingAnAllowedPeriodLoadsItsSummary() {
        MainActivity main = signIn();
        HomeFragment home = waitForContent(main, HomeFragment.class);
        // The period spinner is the action view of the toolbar's period menu item.
        android.widget.Spinner period = (android.widget.Spinner) main.getToolbar().getMenu().findItem(R.id.period).getActionView();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Finds the year's item, year + "-%T", which the test treats as the annual period.
        int annual = ((app.adapter.PeriodAdapter) period.getAdapter()).indexOfItem(year + "-%T");
        period.setSelection(annual);
        TextView title = home.getView().findViewById(R.id.title_resumen_contabilidad);
        waitFor(() -> title.getText().toString().endsWith(" " + year));
        // The application's current period becomes the same item string.
        assertEquals(year + "-%T", JalnonixApplication.getInstance().getCurrentPeriod());
    }

    @Test
    public void pastYearOnFreePlanOffersThePlansPage() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        android.widget.Spinner period = (android.widget.Spinner) main.getToolbar().getMenu().findItem(R.id.period).getActionView();
        // Takes the second-to-last item. The assertion checks it is from two years before the
        // current one.
        int pastYear = period.getAdapter().getCount() - 2;
        assertTrue(((String) period.getAdapter().getItem(pastYear)).startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2)));
        // As on a device, the spinner tells of a selection only when it changes (Robolectric's tells of every setSelection).
        android.widget.AdapterView.OnItemSelectedListener screen = period.getOnItemSelectedListener();
        period.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            int shown = period.getSelectedItemPosition();

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (position != shown) {
                    shown = position;
                    screen.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        period.setSelection(pastYear);
        // The free plan refuses the past period with a dialog. Its positive button opens a browser
        // URL.
        AlertDialog dialog = latestDialog();
        assertEquals(main.getString(R.string.message_basic_user_change_period_not_valid), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent browser = waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The first autologin token the store issued must appear as token= in the opened URL.
        String token = server.store().autologinTokens.keySet().iterator().next();
        assertTrue(browser.getDataString(), browser.getDataString().contains("token=" + token));
    }

    @Test
    public void pastYearOnProfesionalPlanIsLoaded() {
        // With the Profesional plan, the second quarter of last year is loaded instead of refused.
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional");
        MainActivity main = signIn();
        HomeFragment home = waitForContent(main, HomeFragment.class);
        android.widget.Spinner period = (android.widget.Spinner) main.getToolbar().getMenu().findItem(R.id.period).getActionView();
        String past = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-2T";
        period.setSelection(((app.adapter.PeriodAdapter) period.getAdapter()).indexOfItem(past));
        TextView title = home.getView().findViewById(R.id.title_resumen_contabilidad);
        waitFor(() -> title.getText().toString().endsWith(" " + past));
        assertEquals(past, JalnonixApplication.getInstance().getCurrentPeriod());
    }

    @Test
    public void drawerOpensEverySection() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        // Pairs each drawer item id with the fragment it must put in main_content. The last entry
        // goes back to HomeFragment.
        Object[][] entries = {
                {R.id.facturacion, com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment.class},
                {R.id.presupuestos, estimates.EstimatesFragment.class},
                {R.id.albaranes, app.deliverynote.DeliveryNoteListFragment.class},
                {R.id.contactos, com.jalnonix.core.ui.fragments.entities.ContactsFragment.class},
                {R.id.buttonIconTintedCatalogo, com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment.class},
                {R.id.disco_virtual, com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment.class},
                {R.id.chat_soporte, com.jalnonix.core.ui.fragments.chat.ChatSupportFragment.class},
                {R.id.jornada_laboral, com.jalnonix.core.ui.fragments.workingregistry.WorkingHoursRegistryFragment.class},
                {R.id.buttonIconTintedOCR, com.jalnonix.core.ui.fragments.ocr.OCRFragment.class},
                {R.id.configuracion, com.jalnonix.core.ui.fragments.ConfigurationFragment.class},
                {R.id.informacion, com.jalnonix.core.ui.fragments.InformacionFragment.class},
                {R.id.inicio, HomeFragment.class},
        };
        // Failures are collected per entry instead of stopping at the first, so one run names
        // every broken section. An empty string means all passed.
        StringBuilder failed = new StringBuilder();
        for (Object[] entry : entries) {
            try {
                View item = main.left_drawer.findViewById((Integer) entry[0]);
                assertEquals(View.VISIBLE, item.getVisibility());
                item.performClick();
                waitForContent(main, (Class<? extends Fragment>) entry[1]);
            } catch (Throwable t) {
                failed.append(((Class<?>) entry[1]).getSimpleName()).append(": ").append(t).append('\n');
            }
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void companyDisabledByPendingPaymentShowsTheNotice() {
        // With the company disabled, the notice is shown after sign-in. It is still shown after
        // choosing invoicing from the drawer.
        server.store().setDisabledByPendingPayment(Store.DEMO_COMPANY_ID, true);
        MainActivity main = signIn();
        waitForContent(main, app.ui.fragments.PendingPaymentsFragment.class);
        main.left_drawer.findViewById(R.id.facturacion).performClick();
        waitForContent(main, app.ui.fragments.PendingPaymentsFragment.class);
    }

    @Test
    public void domainDisabledByPendingPaymentShowsTheNotice() {
        server.store().domainDisabledByPendingPayment = true;
        MainActivity main = signIn();
        waitForContent(main, app.ui.fragments.DomainDisabledFragment.class);
    }

    @Test
    public void shortcutAndNotificationExtrasRouteTheMainScreen() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        // Shortcut 1 opens EditInvoiceFragment inside MainActivity. Shortcut 4 starts
        // CreateEditEstimateActivity instead. The chat notification extra opens
        // ChatSupportFragment and the other extra opens DiskFragment.
        MainActivity expense = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                MainActivity.createShortcutIntent(main, 1)).setup().get();
        waitForContent(expense, com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment.class);
        MainActivity estimate = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                MainActivity.createShortcutIntent(main, 4)).setup().get();
        assertEquals(com.jalnonix.core.ui.activities.CreateEditEstimateActivity.class.getName(),
                waitForStart(estimate).getComponent().getClassName());
        Intent chat = MainActivity.createIntent(main).putExtra("extra_from_notification_chat", true);
        MainActivity chatMain = org.robolectric.Robolectric.buildActivity(MainActivity.class, chat).setup().get();
        waitForContent(chatMain, com.jalnonix.core.ui.fragments.chat.ChatSupportFragment.class);
        Intent disk = MainActivity.createIntent(main).putExtra("extra_from_notification", true);
        MainActivity diskMain = org.robolectric.Robolectric.buildActivity(MainActivity.class, disk).setup().get();
        waitForContent(diskMain, com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment.class);
    }

    @Test
    public void shortcutScreenIsNotOpenedAgainWhenTheMainScreenTurns() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        org.robolectric.android.controller.ActivityController<MainActivity> shortcut = org.robolectric.Robolectric
                .buildActivity(MainActivity.class, MainActivity.createShortcutIntent(main, 1)).setup();
        waitForContent(shortcut.get(), com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment.class);
        // Back-stack depth before recreate(), which stands in for a configuration change. The same
        // depth afterwards means the edit screen was not pushed again, so one back press returns
        // home.
        int stacked = shortcut.get().getSupportFragmentManager().getBackStackEntryCount();
        shortcut.recreate();
        MainActivity turned = shortcut.get();
        waitForContent(turned, com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment.class);
        waitFor(() -> true);
        assertEquals(stacked, turned.getSupportFragmentManager().getBackStackEntryCount());
        turned.onBackPressed();
        waitForContent(turned, HomeFragment.class);
    }

    /**
     * Opens the account switcher and waits for at least two rows. The loop does not stop early, so
     * the last row with the name wins. Choosing a row asks for confirmation, which is accepted.
     */
    private static void pickCompany(MainActivity main, String name) {
        main.left_drawer.findViewById(R.id.arrow_account_switch).performClick();
        RecyclerView list = main.left_drawer.findViewById(R.id.recyclerview_companies);
        waitFor(() -> list.getChildCount() >= 2);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) row = list.getChildAt(i);
        }
        row.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void switchCompanyFromTheDrawer() {
        // Company 2 is marked as not needing configuration and linked to the demo user, so
        // switching to it goes straight to a new main screen.
        ObjectNode other = server.store().newCompany(2, "other@example.com", "Other Company SL");
        other.put("requiresConfiguration", false);
        server.store().userCompanies.get(Store.DEMO_USER_ID).add(2L);
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        pickCompany(main, "Other Company SL");
        MainActivity switched = next(main, MainActivity.class);
        // After the switch, the signed-in user's company is company 2.
        assertEquals(2L, JalnonixApplication.getInstance().getMeUser().getCompany().getId());
        waitForContent(switched, HomeFragment.class);
    }

    @Test
    public void switchToACompanyToConfigureOpensItsConfiguration() {
        // Here requiresConfiguration is not set to false, and picking the company starts its
        // configuration screen instead.
        server.store().newCompany(2, "other@example.com", "Other Company SL");
        server.store().userCompanies.get(Store.DEMO_USER_ID).add(2L);
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        pickCompany(main, "Other Company SL");
        assertEquals(com.jalnonix.core.ui.activities.CompanyConfigurationActivity.class.getName(),
                waitForStart(main).getComponent().getClassName());
        assertEquals(2L, JalnonixApplication.getInstance().getMeUser().getCompany().getId());
    }

    @Test
    public void createCompanyFromTheDrawer() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        main.left_drawer.findViewById(R.id.arrow_account_switch).performClick();
        RecyclerView list = main.left_drawer.findViewById(R.id.recyclerview_companies);
        waitFor(() -> list.getChildCount() >= 2);
        // The list's last row is the one that creates a company. Confirming adds a second company
        // to the user and starts its configuration.
        list.getChildAt(list.getChildCount() - 1).performClick();
        AlertDialog dialog = latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent config = waitForStart(main);
        assertEquals(com.jalnonix.core.ui.activities.CompanyConfigurationActivity.class.getName(), config.getComponent().getClassName());
        assertEquals(2, server.store().userCompanies.get(Store.DEMO_USER_ID).size());
    }

    @Test
    public void companyWithAnInvalidEmailIsRefused() {
        MainActivity main = signIn();
        waitForContent(main, HomeFragment.class);
        main.left_drawer.findViewById(R.id.arrow_account_switch).performClick();
        RecyclerView list = main.left_drawer.findViewById(R.id.recyclerview_companies);
        waitFor(() -> list.getChildCount() >= 2);
        list.getChildAt(list.getChildCount() - 1).performClick();
        AlertDialog dialog = latestDialog();
        // The first edit field in the dialog is the email. An invalid value keeps the dialog open
        // with the error set, and the user still has one company.
        EditText email = findEdit(dialog.getWindow().getDecorView());
        email.setText("no-es-un-correo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.error_email_invalido), String.valueOf(email.getError()));
        assertEquals(1, server.store().userCompanies.get(Store.DEMO_USER_ID).size());
    }

    @Test
    public void userWithoutCompanyCreatesOne() {
        // A user with id 50 and no companies. Policy and wizard are marked done so the login goes
        // on to the no-companies screen.
        server.store().addUser("nueva@example.com", "secret2", 50);
        android.content.Context context = RuntimeEnvironment.getApplication();
        app.support.PrivacyChecker.setPolicyAccepted(context);
        app.support.WizardPreferences.setWizardDone(context);
        com.jalnonix.core.ui.activities.login.LoginEmailPassActivity login = org.robolectric.Robolectric
                .buildActivity(com.jalnonix.core.ui.activities.login.LoginEmailPassActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("nueva@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        login.findViewById(R.id.button_login).performClick();
        com.jalnonix.core.ui.activities.NoCompaniesActivity none = next(login, com.jalnonix.core.ui.activities.NoCompaniesActivity.class);
        none.findViewById(R.id.create_company_btn).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(none, com.jalnonix.core.ui.activities.CompanyConfigurationActivity.class);
        assertEquals(1, server.store().userCompanies.get(50L).size());
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
