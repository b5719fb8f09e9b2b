/*
 * Shows a tab strip above a swipeable ViewPager with two pages, titled from the products and
 * regularization menu strings. onCreateView inflates the layout, binds the two views, then builds
 * the tabs. The pager adapter is kept across view recreations. onResume removes the action bar's
 * shadow.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import adapters.TabPagerAdapter;
import app.ui.fragments.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telnenix.jalnonix.alpha.R;

public class CatalogoFragment extends BaseFragment {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Created once per fragment instance and attached again to each new ViewPager whenever the
     * view is rebuilt.
     */
    private TabPagerAdapter pagerAdapter;


    private void setupTabs() {
        String[] tabs = new String[]{getString(R.string.menu_productos), getString(R.string.menu_regularizacion)};

        if (pagerAdapter == null) {
            // The child fragment manager makes the pages nested fragments of this one, tied to its
            // lifecycle.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        }

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(2);

        // The tabs are filled from the adapter's page titles, and selection is kept in sync both
        // ways.
        tabLayout.setupWithViewPager(viewPager);

    }


    public static CatalogoFragment newInstance() {
        CatalogoFragment fragment = new CatalogoFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tablayout, container, false);
        ButterKnife.bind(this, view);

        // setupTabs uses the bound fields, so it must run after ButterKnife.bind.
        setupTabs();

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flat action bar so it joins the tab strip
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }
}
