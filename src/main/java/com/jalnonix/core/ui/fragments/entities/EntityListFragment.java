/*
 * Shows a list of entities for one mode (0 or 1), which selects both the empty-state text and the
 * presenter. Searches go to the presenter, and a selected item is forwarded to a parent fragment
 * that implements OnEntityClickListener. The mode lives in a field and is carried across
 * recreation through the saved-state bundle.
 */
package com.jalnonix.core.ui.fragments.entities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.presenter.ListPresenter;
import app.presenter.ListController;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.EntityAdapter;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.ui.fragments.BaseListFragment;
import com.telnenix.jalnonix.alpha.R;

public class EntityListFragment extends BaseListFragment<Entity> {
    // 0: clients, 1: suppliers
    private int mode;
    /**
     * Null until a query is set or cleared; onViewCreated uses that null to clear the search on
     * the first view.
     */
    private String searchQuery;

    /**
     * Mode is set on the instance, not in arguments. It only survives recreation through the saved
     * state written in onSaveInstanceState.
     */
    public static EntityListFragment newClientsInstance() {
        EntityListFragment fragment = new EntityListFragment();
        fragment.mode = 0;
        return fragment;
    }

    public static EntityListFragment newSuppliersInstance() {
        EntityListFragment fragment = new EntityListFragment();
        fragment.mode = 1;
        return fragment;
    }

    @Override
    protected boolean isFabVisible() {
        return false;
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Contactos;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_entity_list_empty;
    }

    @Override
    protected int getEmptyTextResId() {
        // Any mode other than 0 falls back to the suppliers text.
        return mode == 0 ? R.string.no_se_han_encontrado_clientes : R.string.no_se_han_encontrado_proveedores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Mode is restored before super.onCreate, so later creation steps see the saved value instead of
        // the default 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra:mode")) {
            mode = savedInstanceState.getInt("extra:mode");
        }
        super.onCreate(savedInstanceState);
        // Turns off this fragment's own menu, so the parent's search menu is the only one shown.
        setHasOptionsMenu(false);
    }

    @Override
    protected BaseListAdapter<Entity, ?> createAdapter() {
        return new EntityAdapter(true);
    }

    @Override
    protected ListPresenter<Entity> createPresenter() {
        // The presenter takes the mode, so mode must already be restored when this is called.
        return new ListController(mode);
    }

    @Override
    protected String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        // Before a presenter exists the call is ignored and the query is not stored either.
        if (presenter != null) {
            this.searchQuery = searchQuery;
            presenter.search(searchQuery);
        }
    }

    public void clearSearchQuery() {
        if (presenter != null) {
            this.searchQuery = "";
            // Clearing goes through onQueryChanged, while setSearchQuery goes through search; the
            // two are separate presenter paths.
            presenter.onQueryChanged(searchQuery);
        }
    }

    @Override
    public void onItemSelected(Entity entity) {
        super.onItemSelected(entity);
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof OnEntityClickListener) {
            ((OnEntityClickListener) fragment).onEntityClick(entity, viewRef != null ? viewRef.get() : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match "extra:mode" read in onCreate.
        outState.putInt("extra:mode", mode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation, a null query becomes "" and the presenter is told; later views keep
        // the query already set.
        if (searchQuery == null) {
            clearSearchQuery();
        }
    }

    public interface OnEntityClickListener {
        void onEntityClick(Entity entity, View view);
    }
}
