/*
 * Shows a two-tab pager of entity lists with a search action in the toolbar and a speed-dial
 * button that opens a create screen for the current tab. onCreateView binds the views and then
 * builds the pager and the speed dial. searchQuery is the state shared between onResume, the menu
 * rebuild and the adapter construction. Submitted queries go to the adapter for both tabs, and a
 * successful create result (request code 100) refreshes it. Child lists report clicks through
 * onEntityClick, which opens a detail fragment in the drawer activity.
 */
package com.jalnonix.core.ui.fragments.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import base.BaseFragment;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import pager.EntityPagerAdapter;

/**
 * Child EntityListFragment instances find this class through getParentFragment and call
 * onEntityClick on it.
 */
public class ContactsFragment extends BaseFragment implements EntityListFragment.OnEntityClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields can only be used after that
     * call.
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.speed_dial_view)
    SpeedDialView speedDialView;
    /**
     * Stays null until onCreateOptionsMenu finds the search item, which is why onResume checks it.
     */
    protected SearchView searchView;
    /**
     * Starts empty rather than null because onCreateOptionsMenu calls isEmpty on it.
     */
    private String searchQuery = "";
    /**
     * Created in setupViewPager; the submit listener and onActivityResult both depend on it
     * existing.
     */
    private EntityPagerAdapter pagerAdapter;

    private void setupViewPager() {
        // The adapter is built with the current query, so the tabs start with the last query kept
        // by onResume or a submit.
        pagerAdapter = new EntityPagerAdapter(getChildFragmentManager(), getContext(), searchQuery);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Always opens on tab 0, so a recreated view does not keep the last selected tab.
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupSpeedDial() {
        speedDialView.setOnChangeListener(new SpeedDialView.OnChangeListener() {

            @Override
            public boolean onMainActionSelected() {
                Intent intent = null;
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        intent = CreateEditEntityActivity.buildCustomerIntent(getActivity());
                        break;
                    case 1:
                        intent = CreateEditEntityActivity.buildProviderIntent(getActivity());
                        break;
                }
                if (intent != null) {
                    // Request code 100 must match the check in onActivityResult, or the lists will
                    // not refresh after a create.
                    startActivityForResult(intent, 100);
                }
                return false;
            }

            @Override
            public void onToggleChanged(boolean isOpen) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under code 100 reloads the lists; a cancelled create leaves them as
        // they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //refresh adapter
            pagerAdapter.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu, so no search view is
        // created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items added earlier by the host or by other fragments, so only the search menu
        // shows while this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchQuery = query;
                    // Sends the query to both tab positions, so the other tab is already filtered
                    // when the user switches to it.
                    pagerAdapter.setQuery(query,0);
                    pagerAdapter.setQuery(query, 1);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each text change only hides the keyboard; the lists are filtered only when
                    // the query is submitted.
                    InputMethodManager inputManager = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    return false;
                }
            });
            // Restores a non-empty query kept by onResume: expand the view, drop focus so the keyboard
            // stays closed, then refill the text without submitting it.
            if (!searchQuery.isEmpty()) {
                searchView.setIconified(false);
                searchView.clearFocus();
                searchView.setQuery(searchQuery, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain tab_layout, viewpager and speed_dial_view, because binding them
        // is required and fails otherwise.
        View view = inflater.inflate(R.layout.fragment_tablayout_fab, container, false);
        ButterKnife.bind(this, view);

        // Must run after the bind, because both setup methods use the bound views.
        setupViewPager();
        setupSpeedDial();

        return view;
    }

    @Override
    public void onDestroy() {
        // Puts back the toolbar elevation that onResume sets to 0 for the tab layout.
        if (actionBar != null) {
            actionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            // Keeps the search view's current text, so the next menu rebuild can restore it;
            // before the menu exists the old value is kept.
            searchQuery = String.valueOf(searchView.getQuery());
        }
        if (actionBar != null) {
            // A zero elevation lets the toolbar sit flush with the tab layout below it.
            actionBar.setElevation(0F);
            actionBar.setTitle(getString(R.string.Contactos));
        }
    }

    @Override
    public void onEntityClick(Entity entity, View view) {
        FragmentActivity activity = getActivity();
        // The detail fragment opens only inside a DrawerBaseActivity; in any other host the click
        // is ignored.
        if (activity instanceof DrawerBaseActivity) {
            ViewEntidadFragment fragment = ViewEntidadFragment.newInstance(entity);
            ((DrawerBaseActivity) activity).showFragment(fragment, "FRAGMENT_VIEW_ENTITY");
        }
    }
}
