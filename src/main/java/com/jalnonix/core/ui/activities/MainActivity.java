/*
 * Main drawer screen: it sets up the drawer and toolbar, then picks the first content screen from
 * the launching intent, and runs the same routing again for each later intent. On a fresh start,
 * configureFromIntent fills the content area, and showPendingPaymentFragment may then replace it
 * with a payment screen. The activity registers as UploadManager's dialog listener, so upload
 * problems appear here as choice dialogs. It also acts as the NavigationView for a
 * SubscriptionPresenter, which drives a period editor in the toolbar (a spinner, a year field, and
 * accept and cancel buttons). The presenter calls setFlags to show that editor and goBack to hide
 * it again.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.PeriodAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.fragments.MenuFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import app.api2.UploadManager;

import app.presenter.SubscriptionPresenter;

import app.ui.contract.NavigationView;

import app.support.NotificationHelper;

import ui.DialogUtils;

import app.ui.fragments.DomainDisabledFragment;
import app.ui.fragments.PendingPaymentsFragment;

import logging.Logger2;

public class MainActivity extends DrawerBaseActivity
        implements UploadManager.UploadDialogListener, NavigationView {

    /**
     * Created once, in initPresenter after the first routing pass; every presenter-forwarding
     * method below does nothing while it is still null.
     */
    private SubscriptionPresenter presenter;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    public FrameLayout left_drawer;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Screen code from a launcher shortcut, stored by isFromShortcut and read by
     * navigateFromShortcut; 0 means no shortcut and never overwrites an earlier value.
     */
    private int gotoShortcutTarget = 0;

    /**
     * Warns that the user no longer has access to the current company.
     */
    private void showNoCompanyAccessError() {
        // The company display name is formatted into the localized message, so this needs a
        // current user with a company.
        showAlertById(R.string.Atencion,
                getString(R.string.Ya_no_tienes_acceso_a_la_empresa,
                        JalnonixApplication.getInstance()
                                .getMeUser()
                                .getCompany()
                                .getDisplayName()));
    }

    /**
     * configureFromIntent runs first, on a fresh start only. The payment screens then replace whatever it put in the
     * content area. A domain blocked by pending payment takes precedence over a blocked company,
     * and when neither is blocked the routed screen stays.
     */
    private void showPendingPaymentFragment() {
        final boolean isDomainPayment = JalnonixApplication.getInstance()
                .getDomainConfiguration()
                .isDisabledByPendingPayment();
        if (isDomainPayment)
            replaceContent(new DomainDisabledFragment(),
                    "FRAGMENT_DOMAIN_DISABLED");
        else if (JalnonixApplication.getInstance()
                .getMeUser()
                .getCompany()
                .isDisabledByPendingPayment())
            replaceContent(new PendingPaymentsFragment(),
                    "FRAGMENT_PENDING_PAYMENTS");
    }

    /**
     * Routes in priority order: a disk notification wins over a chat notification, and both win
     * over the normal start. A normal start loads a base screen first (working hours or home),
     * then a shortcut target or the company-change warning on top of it.
     */
    private void configureFromIntent(Intent intent) {
        final boolean isFromNotification = isFromNotification(intent);
        final boolean isFromNotificationChat = isFromNotificationChat(intent);
        // Falls back to false when the application, the user or the permissions object is missing,
        // so an early or logged-out start still reaches the home screen instead of failing.
        final boolean isTiempoTrabajo = JalnonixApplication.getInstance() != null
                && JalnonixApplication.getInstance().getMeUser() != null
                && JalnonixApplication.getInstance().getMeUser().getPermissions() != null
                ? JalnonixApplication.getInstance().getMeUser().getPermissions()
                .isCompanyUserWorkHoursRegister()
                : false;
        if (isFromNotification) {
            Logger2.d("configureActivityFromIntent: FROM NOTIFICATION DISK");
            openDiskHome(true);
        } else if (isFromNotificationChat) {
            Logger2.d("configureActivityFromIntent: FROM NOTIFICATION CHAT");
            openChatSupport();
        } else {

            if (isTiempoTrabajo) {
                openWorkingHoursIfEmpty();
            } else {
                setupHomeFragment();
            }
            // isFromShortcut is called before navigateFromShortcut because it stores the target
            // code that the switch reads.
            if (isFromShortcut(intent)) {
                Logger2.d("configureActivityFromIntent: FROM SHORTCUT");
                navigateFromShortcut();
            } else if (isFromChangedCompany(intent)) {
                Logger2.d("configureActivityFromIntent: FROM CHANGED COMPANY");
                showNoCompanyAccessError();
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK makes this activity the only one left in a fresh task, so every
     * intent built from here resets the navigation.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return i;
    }

    /**
     * The boolean extra makes configureFromIntent show the "no longer has access" alert over the
     * home screen.
     */
    public static Intent createChangedCompanyIntent(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra("EXTRA_CHANGED_COMPANY", true);
        return intent;
    }

    /**
     * gotoType follows the codes in navigateFromShortcut: 1 new issued invoice, 2 received
     * invoice, 3 expense, 4 estimate, 5 home; 0 counts as no shortcut.
     */
    public static Intent createShortcutIntent(Context context, final int gotoType) {
        Intent intent = createIntent(context);
        intent.putExtra("EXTRA_GOTO_FROM_SHORTCUT", gotoType);
        return intent;
    }

    // Opens the screen chosen by the launcher shortcut
    private void navigateFromShortcut() {
        setupMenuFragment();
        // Codes outside 1 to 5 leave only the menu set up, with no screen opened; for example, 3
        // pushes the expense editor onto the back stack.
        switch (gotoShortcutTarget) {
            case 1:
                openEditInvoice();
                break;
            case 2:
                openInvoiceDetail();
                break;
            case 3:
                openEditExpense();
                break;
            case 4:
                openEditEstimate();
                break;
            case 5:
                goToDefault();
                break;
        }
    }

    private void initPresenter() {
        // The null check keeps this idempotent, so the presenter is built, attached and started
        // only once per activity instance.
        if (presenter == null) {
            presenter = new SubscriptionPresenter();
            presenter.setView(this);
            presenter.onStart();
        }
    }

    private void initUpload() {
        Logger2.d("initUploadWrapper() called");
        // Upload dialogs (no internet, connection lost, mobile-data confirmation) are routed to
        // this activity through the listener set here.
        UploadManager.getInstance().setDialogListener(this);
    }

    /**
     * False for a null intent, no extras, an empty bundle, or the extra missing or set to false.
     */
    private boolean isFromChangedCompany(Intent intent) {
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            return bundle != null && !bundle.isEmpty() && bundle.getBoolean(
                    "EXTRA_CHANGED_COMPANY", false);
        }
        return false;
    }

    private boolean isFromNotificationChat(Intent intent) {
        Logger2.d("isFromNotification() called with: launchingIntent = ["
                + intent
                + "]");
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            return bundle != null && !bundle.isEmpty() && bundle.getBoolean(
                    "extra_from_notification_chat", false);
        }
        return false;
    }

    private boolean isFromNotification(Intent intent) {
        Logger2.d("isFromNotification() called with: launchingIntent = ["
                + intent
                + "]");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            return bundle != null && !bundle.isEmpty() && bundle.getBoolean(
                    "extra_from_notification", false);
        }
        return false;
    }

    private boolean isFromShortcut(Intent intent) {
        Logger2.d("isFromshortcut() called with: launchingIntent = ["
                + intent
                + "]");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                int target = bundle.getInt("EXTRA_GOTO_FROM_SHORTCUT",
                        0);
                // A missing key also reads as 0, so the stored target changes only when a non-zero
                // code arrives; for example, extra 2 stores 2 and returns true.
                if (target == 0) {
                    return false;
                } else {
                    this.gotoShortcutTarget = target;
                    return true;
                }
            }
        }
        return false;
    }

    private void onGoToWebClicked(DialogInterface dialogInterface, int i) {
        // Reached from the "go to web" button in finishScreen's dialog; the presenter opens the
        // plans page.
        if (presenter != null) {
            presenter.openPlans();
        }
    }

    private void openEditExpense() {
        replaceWithBackStack(ContabilidadEditExpenseFragment.newDefaultInstance(false),
                "FRAGMENT_EDIT_EXPENSE");
    }

    private void openEditEstimate() {
        // Unlike the other shortcut targets, the estimate editor opens as its own activity, so it
        // is not on this activity's fragment back stack.
        startActivity(CreateEditEstimateActivity.createNewIntent(getApplicationContext(), false));
    }

    private void openEditInvoice() {
        // Issued and received invoices share the fragment tag and differ only in the factory
        // method and its flag.
        replaceWithBackStack(EditInvoiceFragment.newIssuedInstance(true),
                "FRAGMENT_EDIT_INVOICE");
    }

    private void goToDefault() {
        setupHomeFragment();
    }

    private void openInvoiceDetail() {
        replaceWithBackStack(EditInvoiceFragment.newReceivedInstance(false),
                "FRAGMENT_EDIT_INVOICE");
    }

    @Override
    public void setTitle2(String title2) {
        // Selects the spinner entry whose item matches title2 via PeriodAdapter.indexOfItem;
        // nothing happens unless the period action view is a Spinner with a PeriodAdapter.
        if (toolbar == null || toolbar.getMenu() == null) {
            return;
        }
        MenuItem menuItem = toolbar.getMenu()
                .findItem(R.id.period);
        if (menuItem != null && menuItem.getActionView() != null && menuItem.getActionView()instanceof Spinner) {
            Spinner spinner = (Spinner) menuItem.getActionView();
            SpinnerAdapter adapter = spinner.getAdapter();
            if (adapter != null && adapter instanceof PeriodAdapter) {
                spinner.setSelection(((PeriodAdapter) adapter).indexOfItem(title2));
            }
        }
    }

    @Override
    public void showDialog() {
        DialogUtils.showSimpleDialog(this,
                getString(R.string.Atencion),
                getString(R.string.message_error_year_not_valid),
                getString(R.string.Aceptar),
                null);
    }

    public boolean isPeriodAllowed(String period) {
        if (presenter != null) {
            return presenter.validatePeriod(period);
        }
        return false;
    }

    @Override
    public void finishScreen() {
        DialogUtils.showDialogWithCallback(this,
                getString(R.string.Atencion),
                getString(R.string.message_basic_user_change_period_not_valid),
                getString(R.string.Ir_a_la_web),
                (dialogInterface, i) -> onGoToWebClicked(dialogInterface, i),
                getString(R.string.Cancelar),
                null);
    }

    @Override
    public boolean isLoading() {
        boolean isLoading = false;
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu()
                    .findItem(R.id.period);
            if (menuItem != null && menuItem.getActionView() != null) {
                View actionView = menuItem.getActionView();
                // Loading is read from the UI: it is true only while the period action view is
                // visible.
                isLoading = actionView.getVisibility() == View.VISIBLE;
            }
        }
        return isLoading;
    }

    @Override
    public void refreshList() {
        DialogUtils.showSimpleDialog(this,
                getString(R.string.Atencion),
                getString(R.string.message_finish_possible_bought_plan),
                getString(R.string.Aceptar),
                null);
    }

    public void hidePeriodPanel() {
        if (presenter != null) {
            // The three panel methods pass (visible, full) pairs to the presenter: hide is
            // (false,false), partial show is (true,false), full show is (true,true).
            presenter.applyAccessResult(false, false);
        }
    }

    @Override
    public void onNoInternet(UploadManager.DismissCallback callback) {
        DialogUtils.showChoiceDialog(getString(R.string.Atencion),
                getString(R.string.Asegurese_internet),
                this,
                getString(R.string.Cerrar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the callback runs, so UploadManager
                        // learns of the dismissal only after the dialog is gone.
                        if (callback != null) {
                            callback.onDismissed();
                        }
                    }
                },
                null,
                null);
    }

    public void showPeriodPanelFull() {
        if (presenter != null) {
            presenter.applyAccessResult(true, true);
        }
    }

    public void showPeriodPanel() {
        if (presenter != null) {
            presenter.applyAccessResult(true, false);
        }
    }

    @Override
    public void onUploadBlocked(final UploadManager.DismissCallback callback) {
        DialogUtils.showChoiceDialog(getString(R.string.Atencion),
                getString(R.string.Se_ha_perdido_conexion),
                this,
                getString(R.string.Cerrar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDismissed();
                        }
                    }
                },
                null,
                null);
    }

    /**
     * Switches the toolbar into period-editing mode: a fresh PeriodAdapter is installed on each
     * call, the application's current period is pushed back through the presenter, and the period
     * menu item is hidden while the editor views are shown.
     */
    @Override
    public void setFlags(boolean canCreate, boolean isAllowed) {
        View view = toolbar;
        if (view == null) {
            return;
        }
        Spinner spinner = (Spinner) toolbar.findViewById(R.id.spinnerTrimestre);
        // isAllowed is passed to the adapter, and the adapter decides how entries behave with it.
        PeriodAdapter periodAdapter = new PeriodAdapter(this, null, isAllowed);
        periodAdapter.setTextColor(getResources().getColor(R.color.spinner_text_color));
        spinner.setAdapter(periodAdapter);
        setPeriodData(JalnonixApplication.getInstance()
                .getCurrentPeriod());
        EditText editText = (EditText) toolbar.findViewById(R.id.editTextAno);
        MenuItem menuItem = toolbar.getMenu()
                .findItem(R.id.period);
        // The accept button is only ever made visible here; with canCreate false, it keeps
        // whatever visibility it already had.
        if (canCreate) {
            ImageButton imageButtonAceptar = (ImageButton) toolbar.findViewById(R.id.imageButtonAceptar);
            imageButtonAceptar.setVisibility(View.VISIBLE);
        }
        ImageButton imageButtonCancelar = (ImageButton) toolbar.findViewById(R.id.imageButtonCancelar);
        imageButtonCancelar.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        if (menuItem != null)
            menuItem.setVisible(false);
    }

    @Override
    public void showFeedback() {
        // This clears the year field and reselects the spinner entry matching the application's
        // current period.
        final MenuItem menuItem = toolbar.getMenu()
                .findItem(R.id.period);
        final EditText editText = (EditText) toolbar.findViewById(R.id.editTextAno);
        if (editText != null) {
            editText.setText("");
        }
        if (menuItem != null && menuItem.getActionView() != null && menuItem.getActionView()instanceof Spinner) {
            Spinner period = (Spinner) menuItem.getActionView();
            if (period.getAdapter() != null) {
                // The selection index comes from the adapter's own lookup of the current period
                // string.
                period.setSelection(((PeriodAdapter) period.getAdapter()).indexOfItem(
                        app.getCurrentPeriod()));
            }
        }
    }

    @Override
    public void onConfirmRequired(final UploadManager.ConfirmUploadCallback callback) {
        String title = getString(R.string.Atencion);
        String content = "Ha indicado que solo desea subir ficheros por WiFi, pero actualmetne se encuentra conectado por red móvil. " +
                "¿Desea realmente iniciar la subida?";
        String labelActionPositive = "Subir";
        String labelActionNegative = getString(R.string.Cancelar);

        DialogUtils.showChoiceDialog(title,
                content,
                this,
                labelActionPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive choice only confirms; the negative one cancels and then
                        // dismisses the dialog explicitly.
                        callback.onConfirmed();
                    }
                },
                labelActionNegative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCanceled();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Reverses setFlags: the editor views are set to GONE and the period menu item is shown again.
     */
    @Override
    public void goBack() {
        View spinner = toolbar.findViewById(R.id.spinnerTrimestre);
        Spinner yearSpinner = (Spinner) toolbar.findViewById(R.id.spinnerTrimestre);
        EditText editText = (EditText) toolbar.findViewById(R.id.editTextAno);
        MenuItem item = toolbar.getMenu()
                .findItem(R.id.period);
        View imageButtonAceptar = toolbar.findViewById(R.id.imageButtonAceptar);
        View imageButtonCancelar = toolbar.findViewById(R.id.imageButtonCancelar);
        spinner.setVisibility(View.GONE);
        imageButtonAceptar.setVisibility(View.GONE);
        imageButtonCancelar.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        yearSpinner.setVisibility(View.GONE);
        if (item != null)
            item.setVisible(true);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setUrl(String url) {
        if (toolbar == null) {
            return;
        }
        EditText editText = (EditText) toolbar.findViewById(R.id.editTextAno);
        editText.setText(url);
    }

    /**
     * Same as goBack, except that the period menu item is left as it is.
     */
    public void hideEditorControls() {
        Spinner spinner = (Spinner) toolbar.findViewById(R.id.spinnerTrimestre);
        Spinner yearSpinner = (Spinner) toolbar.findViewById(R.id.spinnerTrimestre);
        EditText editText = (EditText) toolbar.findViewById(R.id.editTextAno);
        ImageButton imageButtonAceptar = (ImageButton) toolbar.findViewById(R.id.imageButtonAceptar);
        ImageButton imageButtonCancelar = (ImageButton) toolbar.findViewById(R.id.imageButtonCancelar);
        yearSpinner.setVisibility(View.GONE);
        imageButtonAceptar.setVisibility(View.GONE);
        imageButtonCancelar.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
    }

    public void refreshPresenter() {
        if (presenter != null) {
            presenter.hideCustomPeriod();
        }
    }

    /**
     * Selects the entry matching name in the editor spinner; this does nothing if the adapter is
     * not a PeriodAdapter, for example before setFlags has installed one.
     */
    @Override
    public void setId(String name) {
        View view = toolbar;
        if (view == null) {
            return;
        }
        Spinner spinner = (Spinner) toolbar.findViewById(R.id.spinnerTrimestre);
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter != null && adapter instanceof PeriodAdapter) {
            spinner.setSelection(((PeriodAdapter) adapter).indexOfItem(name));
        }
    }

    public void dispatchRefresh() {
        if (presenter != null) {
            presenter.logout();
        }
    }

    public void updateYear(String userName) {
        if (presenter != null) {
            presenter.submitPeriod(userName);
        }
    }

    public void setPeriodData(String period) {
        if (presenter != null) {
            presenter.applyPeriod(period);
        }
    }

    @Override
    public void onBackPressed() {
        // A back handler gets the first chance; if handleBack returns false, the press stops here,
        // and the drawer and back stack are not touched.
        if (backHandler != null) {
            boolean hasProcessed = backHandler.handleBack();
            if (!hasProcessed) {
                return;
            }
        }
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        // With an empty back stack, the sliding menu fragment handles back; otherwise one entry is
        // popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragmentSlidingMenu = getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU");
            if (fragmentSlidingMenu != null && fragmentSlidingMenu instanceof MenuFragment) {
                ((MenuFragment) fragmentSlidingMenu).handleBackNavigation();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
        // The count is read after the pop request; when it is 1, the home entry is reselected in
        // the menu.
        final int backStackTotalEntries = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackTotalEntries == 1) {
            if (menuFragment != null) {
                menuFragment.selectHomeMenu();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        setupDrawer(toolbar, mDrawerLayout);
        // Routing runs only on a fresh start; after recreation, the fragment manager restores the
        // previous screens instead.
        if (savedInstanceState == null) {
            configureFromIntent(getIntent());
        }
        // Runs even on recreation, so a payment block set up since the last start still replaces
        // the content.
        showPendingPaymentFragment();
        // The upload listener is registered before the presenter starts; the presenter is created
        // last, so presenter calls made during routing do nothing.
        initUpload();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.d("onDestroy() called");
        // Clears the shared UploadManager and hides its progress notification together with this
        // activity.
        UploadManager.getInstance().destroy();
        NotificationHelper.getInstance().dismissUploadingNotification();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.d("onNewIntent() called with: intent = [" + intent + "]");
        // Each new intent reruns the full routing, including a notification or shortcut delivered
        // while the activity is open.
        configureFromIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            DialogUtils.hideKeyboard(getApplicationContext());
            // Up pops back to before the first entry (POP_BACK_STACK_INCLUSIVE), which empties the
            // stack in one step; when nothing is stacked, it toggles the drawer instead.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                final int backStackId = getSupportFragmentManager().getBackStackEntryAt(0)
                        .getId();
                getSupportFragmentManager().popBackStack(backStackId, 1);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } else {
                this.toggleLeftDrawer();
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (presenter != null) {
            // Presenter state is restored only if the presenter already exists when the activity
            // restores state.
            presenter.restoreState9(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Lets the presenter send a request that was queued while the activity was in the
            // background.
            presenter.submitPendingRequest();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.d("Atencion MainActivity onSaveInstanceState.");
        if (presenter != null) {
            // The presenter writes its own state into the same bundle that onRestoreInstanceState
            // passes back.
            presenter.saveState(outState);
        }
    }

    /**
     * If the presenter reports the custom period as visible, the editor is shown with the given
     * flags; otherwise visibility is set to false and the editor is hidden.
     */
    public void updatePeriodPanel(boolean canCreate, boolean isAllowed) {
        if (toolbar == null) {
            return;
        }
        if (presenter != null) {
            if (presenter.isCustomPeriodVisible()) {
                setFlags(canCreate, isAllowed);
            } else {
                presenter.setCustomPeriodVisible(false);
                goBack();
            }
        }
    }

    @Override
    public void onFragmentChanged() {
        // Drawer changes are posted to the UI thread, so this method can be called from other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDrawerLayout.isDrawerOpen(left_drawer)) {
                    mDrawerLayout.closeDrawer(left_drawer);
                }
            }
        });
    }

    public void toggleLeftDrawer() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
            mDrawerLayout.openDrawer(left_drawer);
        }
    }

    @Override
    protected void toggleDrawer(DrawerLayout drawerLayout) {
        // While a back handler is set, the drawer button runs it instead of toggling the drawer.
        if (backHandler != null) {
            backHandler.handleBack();
        } else {
            super.toggleDrawer(drawerLayout);
        }
    }
}
