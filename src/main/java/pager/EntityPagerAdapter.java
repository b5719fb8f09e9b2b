/*
 * Keeps one search query per tab and passes it to that tab's list fragment. instantiateItem
 * records each fragment as the pager creates or restores it, and applyQuery does nothing for a tab
 * whose fragment is not recorded yet. A query set before then stays stored but is applied only on
 * a later setQuery or refresh, not when the fragment appears.
 */
package pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnonix.core.ui.fragments.entities.EntityListFragment;
import com.telnenix.jalnonix.alpha.R;

/**
 * The two tabs of the contacts screen: customers (0) and suppliers (1). Both list the entities
 * matching the search query.
 */
public class EntityPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final EntityListFragment[] pages = new EntityListFragment[2];
    /**
     * Both tabs start with the constructor's query, and setQuery then changes them one at a time.
     */
    private final String[] queries = new String[2];

    public EntityPagerAdapter(FragmentManager fragmentManager, Context context, String query) {
        // With this behaviour only the visible tab's fragment is resumed, while the other stays
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        queries[0] = query;
        queries[1] = query;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? EntityListFragment.newClientsInstance() : EntityListFragment.newSuppliersInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EntityListFragment fragment = (EntityListFragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // Always 2, from the array size, so positions are 0 and 1.
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.Clientes : R.string.Proveedores);
    }

    /** Searches the tab again with its current query, e.g. after an entity was created. */
    public void refresh() {
        for (int tab = 0; tab < pages.length; tab++) {
            applyQuery(tab);
        }
    }

    public void setQuery(String query, int tab) {
        // A tab outside 0 to 1 is ignored, so neither the query nor the list changes.
        if (tab < 0 || tab >= pages.length) {
            return;
        }
        queries[tab] = query;
        applyQuery(tab);
    }

    private void applyQuery(int tab) {
        EntityListFragment page = pages[tab];
        if (page == null) {
            return;
        }
        // A null or empty query clears the search instead of searching for "".
        if (TextUtils.isEmpty(queries[tab])) {
            page.clearSearchQuery();
        } else {
            page.setSearchQuery(queries[tab]);
        }
    }
}
