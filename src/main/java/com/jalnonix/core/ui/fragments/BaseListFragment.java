/*
 * Base for screens that show a paged, pull-to-refresh list of T, driven by a ListPresenter and a
 * BaseListAdapter that subclasses create. onCreate builds the presenter, an empty item list and
 * the adapter. Item clicks from the adapter go to presenter.openItem, and its end-of-list callback
 * asks the presenter for more items with the current query. onCreateView binds the views, attaches
 * this fragment as the presenter's view and sets up the RecyclerView and both floating buttons.
 * The presenter then drives the display through the ListView2 methods. onDestroyView tears down
 * the presenter and unbinds the views, so those view methods must not run after it.
 */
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
import butterknife.Unbinder;

import com.calvaro.mutativefloatingactionbutton.MutativeFab;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ListPresenter;

import app.ui.contract.ListView2;

import app.ui.fragments.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements ListView2<T> {

	@BindView(R.id.iv_no_items)
    ImageView noItemsImageView;

    @BindView(R.id.tv_no_items)
    TextView noItemsTextView;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.fab_new)
    public FloatingActionButton floatingActionButton;

    @BindView(R.id.extended_fab)
    public MutativeFab extendedFAB;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    private SearchView searchView;

    /**
     * Last list handed to the adapter. showItems keeps the caller's list reference, and clear
     * swaps in a new empty list.
     */
    protected List<T> items;
    public ListPresenter<T> presenter;
    protected BaseListAdapter<T, ?> adapter;
    /**
     * Weak reference to the row view last clicked, set just before presenter.openItem, so it does
     * not keep that row alive. Cleared in onDestroyView.
     */
    protected WeakReference<View> viewRef;
    private Unbinder unbinder;

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // A title id of 0 means the subclass shows no title message.
        int titleRes = getTitleResId();
        if( titleRes != 0 )
            showMessageResource(titleRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and adapter are built here, before onCreateView, because onCreateView
        // gives the presenter this view and setupRecyclerView installs the adapter.
        presenter = createPresenter();
        items = new ArrayList<>();
        adapter = createAdapter();
        // These listeners are set once per fragment instance, so they survive view recreation
        // along with the adapter.
        adapter.setItemClickListener((o, view) -> onItemClick(o, view));
        adapter.setEndReachedListener(() -> reloadItems());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // The unbinder is kept for onDestroyView; unbinding a second time throws
        // IllegalStateException.
        unbinder = ButterKnife.bind(this, rootView);

        presenter.setView(this);

        setupRecyclerView();

        if (isFabVisible())
            floatingActionButton.show();
        else
            floatingActionButton.hide();

        if (isExtendedFabEnabled()) {
            extendedFAB.setVisibility(View.VISIBLE);
            onExtendedFabShown();
        } else {
            extendedFAB.setVisibility(View.GONE);
        }

        FirebaseCrashlytics.getInstance().log("onCreate fragment " + this.getClass().getSimpleName());

        return rootView;
    }

    @Override
    public void onItemSelected(T item) {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
        }
        viewRef = null;
        // Nulls every bound view field and removes the button click listeners. After this, view
        // calls such as showProgress hit a null field.
        unbinder.unbind();
	}

    private void onItemClick( Object item, View view ){
        viewRef = new WeakReference<>(view);
        presenter.openItem((T) item);
    }

    /**
     * Calls presenter.onStart; it runs from onStart below each time the fragment starts.
     */
    protected void detachPresenter(){
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * Subclasses may return their own layout, but it must contain every view id bound here, since
     * the binding treats all of them as required.
     */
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getContext() );
        recyclerView.setLayoutManager( linearLayoutManager );
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration( getContext(), linearLayoutManager.getOrientation() );
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.drawable_recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        swipeRefreshLayout.setColorSchemeColors( Color.RED, Color.BLACK, Color.GREEN, Color.CYAN, Color.BLUE );
        // A pull to refresh reruns the search with the subclass's current query instead of loading
        // the next page.
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onQueryChanged( getSearchQuery() );

            }
        });

        // View.setOnScrollChangeListener exists only from API 23, so on older devices
        // onRecyclerScrolled is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onRecyclerScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
    }

    @OnClick(R.id.fab_new)
    public void onFabClicked() {

    }

    @OnClick(R.id.extended_fab)
    public void onExtendedFabClicked() {

    }

    public void onExtendedFabShown() {
        
    }

    protected void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    protected void stopRefreshing() {
        hideProgress();
    }

    @Override
    public void clear() {
        // Assigns a fresh list instead of emptying the old one, so a list the presenter passed to
        // showItems is left untouched.
        items = new ArrayList<T>();
        adapter.setItems(items);
    }

    public void hideLoading() {
        // Scrolls the list back to its first row; the refresh spinner is stopped by hideProgress,
        // not here.
        recyclerView.smoothScrollToPosition( 0 );
    }

    @Override
    public void showItems(List<T> items) {
        this.items = items;
        adapter.setItems(items);
    }

    private void reloadItems() {
        presenter.loadMore(presenter.getQuery());
    }

    @Override
    public void notifyItemsChanged(List<Integer> items) {
        // Each entry is an adapter position. A null or empty list means nothing is refreshed.
        if (items != null && !items.isEmpty()) {
            for (Integer item : items) {
                adapter.notifyItemChanged(item);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showResults() {
        // showResults and showEmptyMessage toggle the same three views in opposite ways, so
        // whichever runs last decides what is shown.
        recyclerView.setVisibility(View.VISIBLE);
        noItemsTextView.setVisibility(View.GONE);
        noItemsImageView.setVisibility(View.GONE);
    }

	@Override
	public void showProgress() {
		swipeRefreshLayout.setRefreshing(true);
	}

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
	public void showEmptyMessage() {
        recyclerView.setVisibility(View.GONE);
        noItemsTextView.setVisibility(View.VISIBLE);
        noItemsImageView.setVisibility(View.VISIBLE);

        noItemsTextView.setText(getEmptyTextResId());
        noItemsImageView.setImageResource(getEmptyImageResId());

	}

    public boolean isBackEnabled() {
        // True only while the fragment is attached, visible and not being removed.
        return isAdded() && isVisible() && !isRemoving();
    }

    @Override
    public void setSearchText(String text) {
        if (searchView != null) {
            // Sets the text without submitting it and expands the search view so the text can be
            // seen. Does nothing until setSearchView has been called.
            searchView.setQuery(text, false);
            searchView.setIconified(false);
        }
    }

    protected SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (presenter != null) {
            // The presenter reads back what it wrote in onSaveInstanceState; the Bundle is null
            // when there is no saved state.
            presenter.restoreState(savedInstanceState);
        }
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.saveState(outState);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		
		detachPresenter();
	}

}
