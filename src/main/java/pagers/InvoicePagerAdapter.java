package pagers;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;

/**
 * Pages of the invoicing screen, in tab order: issued, received and investment-good invoices,
 * then expenses. Every page lists the same accounting period; setPeriod passes a new one to the
 * pages that already exist, and pages made later are built with it.
 */
public class InvoicePagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final String[] titles;
    private final Fragment[] pages;
    private String period;
    /** The tab the user is on; setPeriod reloads it before the others. */
    private int currentPage = 0;

    public InvoicePagerAdapter(FragmentManager fragmentManager, String[] titles, String period) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.titles = titles;
        this.period = period;
        this.pages = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return InvoiceListFragment.newIssuedInstance(period);
            case 1:
                return InvoiceListFragment.newReceivedInstance(period);
            case 2:
                return InvoiceListFragment.newAmortizedInstance(period);
            default:
                return ExpenseListFragment.newInstance(period);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Covers both new pages and pages the FragmentManager restored after recreation.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The fragment shown at position, looked up under the tag FragmentPagerAdapter gives it when
     * the adapter has not met it yet (e.g. after the host was recreated).
     */
    public Fragment getPageFragment(ViewPager viewPager, int position) {
        if (position < 0 || position >= pages.length) {
            return null;
        }
        if (pages[position] == null) {
            pages[position] = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(position));
        }
        return pages[position];
    }

    /** Hands the adapter the page fragments in tab order. */
    public void setFragments(Fragment... fragments) {
        for (int i = 0; i < fragments.length && i < pages.length; i++) {
            if (fragments[i] != null) {
                pages[i] = fragments[i];
            }
        }
    }

    /** Records the selected tab (0 to 3, in tab order). */
    public void setCount(int position) {
        if (position >= 0 && position < pages.length) {
            currentPage = position;
        }
    }

    public void setPeriod(String period) {
        this.period = period;
        applyPeriod(pages[currentPage]);
        for (int i = 0; i < pages.length; i++) {
            if (i != currentPage) {
                applyPeriod(pages[i]);
            }
        }
    }

    private void applyPeriod(Fragment page) {
        if (page instanceof InvoiceListFragment) {
            ((InvoiceListFragment) page).setPeriod(period);
        } else if (page instanceof ExpenseListFragment) {
            ((ExpenseListFragment) page).setPeriod(period);
        }
    }
}
