package com.jalnonix.core.ui.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvaro.mutativefloatingactionbutton.MutativeFab;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ListPresenter;

import app.ui.contract.ListView2;

import base.BaseViewFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base list screen. The presenter supplies items, the adapter shows them, and this class wires the
 * empty state, pull-to-refresh and both FABs. Subclasses provide the resources, presenter and
 * adapter.
 */
public abstract class BaseListFragment<T> extends BaseViewFragment implements ListView2<T> {

	@BindView
    ImageView noItemsImageView;

    @BindView
    TextView noItemsTextView;

    @BindView
    public RecyclerView recyclerView;

    @BindView
    public FloatingActionButton floatingActionButton;

    @BindView
    public MutativeFab extendedFAB;

    @BindView
    protected SwipeRefreshLayout swipeRefreshLayout;

    private SearchView searchView;

    protected List<T> items;
    public ListPresenter<T> presenter;
    protected BaseListAdapter<T, ?> adapter;
    protected WeakReference<View> viewRef;

    @Override
    public void Af( Bundle savedInstanceState ) {
        super.Af( savedInstanceState );

        // A title resource of zero means no title message is shown.
        int titleRes = getTitleResId();
        if( titleRes != 0 )
            showMessageResource(titleRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Presenter and adapter are created once per fragment instance, before any view exists, so
        // they outlive view recreation.
        presenter = createPresenter();
        // Starts as an empty list, never null.
        items = new ArrayList<>();
        adapter = createAdapter();
        adapter.setItemClickListener((o, view) -> onItemClick(o, view));
        // Reaching the end of the list asks the presenter for more items with its current query.
        adapter.setEndReachedListener(() -> reloadItems());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An overriding layout must contain every view the binding class requires, or binding
        // throws.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);

        // The view is attached after binding, so presenter callbacks find the bound views.
        presenter.setView(this);

        setupRecyclerView();

        if (isFabVisible())
            floatingActionButton.s();
        else
            floatingActionButton.l();

        if (isExtendedFabEnabled()) {
            extendedFAB.setVisibility(View.VISIBLE);
            onExtendedFabShown();
        } else {
            extendedFAB.setVisibility(View.GONE);
        }

        // Crash reports record which list screen was open.
        FirebaseCrashlytics.getInstance().log("onCreate fragment " + this.getClass().getSimpleName());

        return rootView;
    }

    @Override
    public void onItemSelected(T item) {}

	@Override
	public void Lf() {
		super.Lf();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Drops the last clicked view so it is not kept after teardown.
        viewRef = null;
	}

    private void onItemClick( Object item, View view ){
        // Held weakly so a stored clicked view does not keep a detached view alive.
        viewRef = new WeakReference<>(view);
        // Unchecked cast; the adapter must only report items of type T.
        presenter.openItem((T) item);
    }

    protected void detachPresenter(){
        if (presenter != null) {
            presenter.onStart();
        }
    }

    protected int getLayoutResId() {
        return R.layout.view_swipetorefresh_recyclerview_fab;
    }

    protected void onRecyclerScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}

    protected abstract int getTitleResId();

    protected abstract int getEmptyTextResId();

    protected abstract int getEmptyImageResId();

    protected abstract boolean isFabVisible();

    protected abstract boolean isExtendedFabEnabled();

    protected abstract String getSearchQuery();

    protected abstract ListPresenter<T> createPresenter();

    protected abstract BaseListAdapter<T, ?> createAdapter();

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( Fe() );
        recyclerView.setLayoutManager( linearLayoutManager );
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration( Fe(), linearLayoutManager.H2() );
        dividerItemDecoration.setDrawable(bf().getDrawable(R.drawable.drawable_recyclerview_divider));
        recyclerView.j(dividerItemDecoration);

        swipeRefreshLayout.setColorSchemeColors( Color.RED, Color.BLACK, Color.GREEN, Color.CYAN, Color.BLUE );
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-runs the subclass's current search query.
                presenter.onQueryChanged( getSearchQuery() );

            }
        });

        // View.setOnScrollChangeListener exists only from API 23. Below that, onRecyclerScrolled
        // is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onRecyclerScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
    }

    /**
     * Wired to the FAB through a debouncing listener in the binding class. Empty here; subclasses
     * override it.
     */
    @OnClick
    public void onFabClicked() {

    }

    /**
     * Wired to the extended FAB the same way; empty until a subclass overrides it.
     */
    @OnClick
    public void onExtendedFabClicked() {

    }

    public void onExtendedFabShown() {
        
    }

    protected void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    protected void stopRefreshing() {
        super.showProgress();
    }

    @Override
    public void clear() {
        // A new list replaces the old one, so a list passed earlier to showItems is not modified.
        items = new ArrayList<T>();
        adapter.setItems(items);
    }

    public void hideLoading() {
        recyclerView.D1( 0 );
    }

    @Override
    public void showItems(List<T> items) {
        // Stores the caller's list reference, not a copy.
        this.items = items;
        adapter.setItems(items);
    }

    private void reloadItems() {
        presenter.loadMore(presenter.getQuery());
    }

    @Override
    public void removeItems(List<Integer> items) {
        // A null or empty list does nothing.
        if (items != null && !items.isEmpty()) {
            for (Integer item : items) {
                adapter.n(item);
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null)
            adapter.m();
    }

    @Override
    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        noItemsTextView.setVisibility(View.GONE);
        noItemsImageView.setVisibility(View.GONE);
    }

	@Override
	public void showProgress() {
		swipeRefreshLayout.setRefreshing(false);
	}

    @Override
    public void hideProgress2() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
	public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noItemsTextView.setVisibility(View.VISIBLE);
        noItemsImageView.setVisibility(View.VISIBLE);

        // Text and image are asked from the subclass each time the empty state is shown.
        noItemsTextView.setText(getEmptyTextResId());
        noItemsImageView.setImageResource(getEmptyImageResId());

	}

    @Override
    public boolean isBackEnabled() {
        return qf() && isVisible() && !rf();
    }

    @Override
    public void setSearchText(String text) {
        // Does nothing until setSearchView has been called.
        if (searchView != null) {
            searchView.setQuery(text, false);
            // Passing false sets the text without submitting it. De-iconifying expands the search
            // view so the text is visible.
            searchView.setIconified(false);
        }
    }

    protected SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void gg(Bundle savedInstanceState) {
        super.gg(savedInstanceState);

        if (presenter != null) {
            createPresenter().restoreState(savedInstanceState);
        }
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            createPresenter().saveState(outState);
        }
	}

	@Override
	public void dg() {
		super.dg();
		
		detachPresenter();
	}

}
