/*
 * Shared setup for expense tests: signing in and reaching the expenses tab, finding the shown
 * fragment and the list, seeding records into the local store, and answering the supplier picker.
 * main and invoicing hold the screen the tests act on, and the tests replace them when the
 * activity or fragment is rebuilt. After each test, settle empties the fragment manager of the
 * last activity.
 */
package com.jalnonix.core.expenses;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;
import localserver.Store;

/** Expenses from the invoicing screen's expenses tab, as a signed-in user reaches them. */
public abstract class ExpenseTestBase extends AppTest {

    /**
     * Replaced by tests after turn() or a new build. shown() always reads from the current value.
     */
    protected MainActivity main;
    /**
     * Set by openExpenses. expenseList() depends on it, so tests reassign it after a turn.
     */
    protected InvoicingFragment invoicing;

    /** Lets the screen finish what the last step started (a closing fragment, a pending reload). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (main != null) {
            // Closes the screens here, so no later test runs their teardown.
            FragmentManager fm = main.getSupportFragmentManager();
            // Pops the whole back stack, then removes any fragment still added.
            // commitNowAllowingStateLoss is used because the activity may have saved its state
            // already, and a plain commit then throws.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction t = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) t.remove(f);
            t.commitNowAllowingStateLoss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in, opens Invoicing from the drawer and moves to the expenses tab. */
    protected ExpenseListFragment openExpenses() {
        // Answered as on a first run, so the dashboard's permission request is not left pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Signs in fresh each time, so main is always a new activity here.
        main = signIn();
        waitFor(() -> main.findViewById(R.id.facturacion) != null);
        main.findViewById(R.id.facturacion).performClick();
        waitFor(() -> shown() instanceof InvoicingFragment);
        invoicing = (InvoicingFragment) shown();
        ((ViewPager) invoicing.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> expenseList() != null && expenseList().isResumed());
        return expenseList();
    }

    protected Fragment shown() {
        // The fragment in the main content container, or null when there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    protected ExpenseListFragment expenseList() {
        // Returns the first expense list among the invoicing fragment's children, or null before
        // the pager has created it. Callers wait for a non-null value for that reason.
        for (Fragment f : invoicing.getChildFragmentManager().getFragments()) {
            if (f instanceof ExpenseListFragment) return (ExpenseListFragment) f;
        }
        return null;
    }

    protected static RecyclerView rows(Fragment list) {
        return list.getView().findViewById(R.id.recyclerview);
    }

    protected static ObjectNode seedProvider(String organization, String nif) {
        Store store = server.store();
        // A provider record of the demo company with a fresh store id. It is keyed by that id in
        // the entities collection, and the same node is returned.
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", store.nextId()).put("companyId", Store.DEMO_COMPANY_ID)
                .put("type", "Provider").put("organization", organization).put("nif", nif);
        store.coll(Store.DEMO_COMPANY_ID, "entities").put(e.get("id").asLong(), e);
        return e;
    }

    /** An expense of the current period, stored as the server stores a created one. */
    protected static ObjectNode seedExpense(String number, String concept, double amount, ObjectNode provider) {
        Store store = server.store();
        Date now = new Date();
        // The period comes from Store.periodOf(now), so the expense falls in the period the list
        // shows by default. Class 600, 100 percent and no certified file are fixed for every
        // seeded expense.
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", store.nextId()).put("number", number)
                .put("concept", concept).put("amount", amount).put("period", Store.periodOf(now))
                .put("expenseDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now))
                .put("expenseClass", 600).put("computablePercentage", 100).put("hasAeatAprovedFile", false);
        // The issuer is a deep copy, so later changes to the provider node do not reach the
        // expense.
        e.set("issuer", provider.deepCopy());
        store.coll(Store.DEMO_COMPANY_ID, "expenses").put(e.get("id").asLong(), e);
        return e;
    }

    /** Answers the supplier picker the fragment opened, choosing the row at position. */
    protected void pickSupplier(int position) {
        // Takes the picker intent the form started and builds that activity from it. It is then
        // run like the real screen.
        Intent picker = waitForStart(main);
        SelectEntityActivity select = Robolectric.buildActivity(SelectEntityActivity.class, picker).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // The picker's rows load asynchronously, so the row at position is waited for before
        // layout makes its view holder available.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        // Hands the picker's result code and intent back to main, as the platform would after the
        // picker finishes. The looper is then idled so the form applies the chosen supplier.
        shadowOf(main).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        shadowOf(main.getMainLooper()).idle();
    }
}
