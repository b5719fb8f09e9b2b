package com.jalnonix.core.expenses;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

public class ExpenseListTest extends AppTest {

    @Test
    public void browse() {
        MainActivity main = signIn();
        waitFor(() -> main.findViewById(R.id.facturacion) != null);
        main.findViewById(R.id.facturacion).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof InvoicingFragment);
        InvoicingFragment inv = (InvoicingFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ViewPager pager = inv.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        waitFor(() -> { for (Fragment f : inv.getChildFragmentManager().getFragments()) if (f instanceof ExpenseListFragment && f.isResumed()) return true; return false; });
        ExpenseListFragment list = null;
        for (Fragment f : inv.getChildFragmentManager().getFragments()) if (f instanceof ExpenseListFragment) list = (ExpenseListFragment) f;
        System.out.println("TEXTS " + texts(list.getView()));
    }
}
