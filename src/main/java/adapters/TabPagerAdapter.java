/*
 * Supplies the catalogue's pager with one fragment per title. Position TAB_REGULARIZATION yields a
 * stock list fragment and every other position a product list fragment. Both getCount and
 * getPageTitle read the titles array, so its length sets the number of pages.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnonix.core.ui.fragments.catalogo.products.ProductListFragment;

import ui.stock.StockListFragment;

/**
 * Pages of the catalogue: products first, then stock regularizations. The titles come in the same
 * order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public static final int TAB_PRODUCTS = 0;
    public static final int TAB_REGULARIZATION = 1;

    private final String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        // With this behavior only the visible page is moved to the resumed state; the other pages
        // stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 1 falls through to the product list, including positions above
        // 1 when more titles are passed in.
        if (position == TAB_REGULARIZATION) {
            return StockListFragment.newInstance();
        }
        return ProductListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
