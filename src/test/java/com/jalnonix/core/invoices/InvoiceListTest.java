package com.jalnonix.core.invoices;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import pagers.InvoicePagerAdapter;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import localserver.Store;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;

public class InvoiceListTest extends InvoicesTestBase {

    /** Drawer "Facturación" → the issued tab lists the period's invoices. */
    protected InvoiceListFragment openList(MainActivity main, int tab) {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU");
        menu.getView().findViewById(R.id.facturacion).performClick();
        return page(main, tab);
    }

    /** The list page of the invoicing screen shown in the main activity. */
    protected static InvoiceListFragment page(MainActivity main, int tab) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING") != null
                && main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING").getView() != null);
        InvoicingFragment invoicing = (InvoicingFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING");
        ViewPager pager = invoicing.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        final InvoiceListFragment[] list = new InvoiceListFragment[1];
        waitFor(() -> (list[0] = (InvoiceListFragment) ((InvoicePagerAdapter) pager.getAdapter()).getPageFragment(pager, tab)) != null
                && list[0].getView() != null);
        return list[0];
    }

    @Test
    public void browseIssuedInvoicesOfThePeriod() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        createInvoice("issued", "Beta SA", "A22222222", 50);
        MainActivity main = signIn();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU") != null);
        InvoiceListFragment list = openList(main, 0);
        waitFor(() -> texts(list.getView()).toString().contains("Acme SL"));
        assertTrue(texts(list.getView()).toString().contains("Beta SA"));
    }

    @Test
    public void viewAnInvoiceAndDeleteIt() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU") != null);
        InvoiceListFragment list = openList(main, 0);
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        list.recyclerView.getChildAt(0).performClick();
        final ContabilidadViewFacturaFragment[] detail = new ContabilidadViewFacturaFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContabilidadViewFacturaFragment && f.getView() != null) detail[0] = (ContabilidadViewFacturaFragment) f;
            }
            return detail[0] != null;
        });
        waitFor(() -> texts(detail[0].getView()).toString().contains("121"));
        main.getToolbar().getMenu().performIdentifierAction(R.id.delete_action, 0);
        clickPositive();
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id) == null);
        waitFor(() -> page(main, 0).isResumed() && !texts(page(main, 0).getView()).toString().contains("Acme SL"));
    }
}
