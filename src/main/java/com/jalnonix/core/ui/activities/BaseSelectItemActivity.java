/*
 * Provides a reusable screen for picking one item from a list, driven by a presenter through the
 * ListView2 callbacks. Subclasses supply the adapter, the presenter, the titles, the menu and the
 * empty-state resources. onCreate creates the presenter and attaches the view before loadItems
 * builds the list and starts the presenter. Taps, scrolling to the end, pull-to-refresh and search
 * submits are all forwarded to the presenter. A chosen item comes back to the caller as a
 * Serializable extra that getSelectedItem reads out.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.presenter.ListPresenter;
import app.support.LocaleUtils;
import app.ui.contract.ListView2;

/**
 * Universal base class for all select list of items activities
 */
public abstract class BaseSelectItemActivity<T> extends CoreBaseActivity implements ListView2<T> {

    /**
     * Reads the result written by onItemSelected or onNoItemClicked through an unchecked cast. The
     * caller's T must match what the activity stored. If the key is present but holds null, as
     * after onNoItemClicked, the method returns null instead of throwing.
     */
    public static <T> T getSelectedItem(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("extra_selected_item")){
            return (T)extras.getSerializable("extra_selected_item");
        }else{
            throw new IllegalStateException("Malformed bundle. It should not be null and contain EXTRA_SELECTED_ITEM key");
        }
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_no_entity)
    View noEntityLayout;
    @BindView(R.id.no_entity_icon)
    ImageView no_entity_icon;
    @BindView(R.id.lbl_no_entity)
    TextView noEntityLabel;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_content)
    ViewGroup contentLayout;
    @BindView(R.id.layout_no_content)
    ViewGroup noContentLayout;
    @BindView(R.id.tv_no_items_text)
    TextView noItemsTextView;
    @BindView(R.id.iv_no_items)
    ImageView noItemsImageView;
    @BindView(R.id.floatingButton)
    FloatingActionButton floatingActionButton;

    /**
     * Created in onCreate before any listener that calls it can fire.
     */
    protected ListPresenter<T> presenter;
    protected BaseListAdapter<T, ?> adapter;
    private List<T> items;

    protected SearchView searchView;

    protected abstract BaseListAdapter<T, ?> createAdapter();
    protected abstract ListPresenter<T> createPresenter();
    protected abstract int getTitleRes();
    @MenuRes
    protected abstract int getMenuRes();
    protected abstract boolean hasNoEntity();
    protected abstract int getNoEntityTextRes();
    protected abstract int getNoItemsTextRes();
    protected abstract int getNoItemsImageRes();

    @Deprecated
    public boolean isSearchEnabled() {
        return true;
    }

    /**
     * Wires the adapter and the refresh control to the presenter and sets up the optional "no
     * entity" row. It expects presenter to be assigned already.
     */
    private void initViews() {

        adapter = createAdapter();
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<T>() {
            @Override
            public void onItemClick(T item, View view) {
                presenter.openItem(item);
            }

        });
        adapter.setEndReachedListener(new BaseListAdapter.EndReachedListener() {
            @Override
            public void onEndReached() {
                // The search view exists only after onCreateOptionsMenu finds an R.id.search item;
                // otherwise paging and refresh use an empty query.
                String query = searchView!=null?searchView.getQuery().toString():"";
                presenter.loadMore(query);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.drawable_recyclerview_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLACK, Color.GREEN, Color.CYAN, Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String query = searchView!=null?searchView.getQuery().toString():"";
                // A pull-to-refresh reloads through the same query path as a search, keeping the
                // current search text.
                presenter.onQueryChanged(query);
            }
        });

        if (hasNoEntity()) {
            noEntityLayout.setVisibility(View.VISIBLE);
            noEntityLabel.setText(getNoEntityTextRes());
            // A subclass that returns -1 from getEntityIconRes gets the label without an icon.
            if (getEntityIconRes() == -1) {
                no_entity_icon.setVisibility(View.GONE);
            } else {
                no_entity_icon.setVisibility(View.VISIBLE);
                no_entity_icon.setImageResource(getEntityIconRes());
            }
        } else {
            noEntityLayout.setVisibility(View.GONE);
        }
    }

    public @DrawableRes int getEntityIconRes(){
        return R.drawable.entity_icon;
    }

    /**
     * Builds the views, then starts the presenter, so callbacks such as showItems find the adapter
     * already set.
     */
    public void loadItems() {
        initViews();
        presenter.onStart();
    }

    @Override
    public void showItems(List<T> items) {
        adapter.setItems(items);
    }

    @Override
    public void notifyDataSetChanged() {
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showResults() {
        contentLayout.setVisibility(View.VISIBLE);
        noContentLayout.setVisibility(View.GONE);
    }

    /**
     * Disables the swipe gesture as well as the spinner, so pull-to-refresh works only between
     * showProgress and hideProgress.
     */
    @Override
    public void hideProgress() {
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(base));
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showEmptyMessage() {
        contentLayout.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.VISIBLE);
        noItemsTextView.setText(getNoItemsTextRes());
        noItemsImageView.setImageResource(getNoItemsImageRes());
    }

    /**
     * Gives the adapter a new empty list, which also replaces the items field.
     */
    @Override
    public void clear() {
        items = new ArrayList<T>();
        adapter.setItems(items);
    }

    /**
     * The item must be Serializable, or the cast fails with ClassCastException.
     */
    @Override
    public void onItemSelected(T item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_selected_item", (Serializable) item);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item_refresh);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The presenter must exist and hold this view before loadItems, because the listeners and
        // onStart use it.
        presenter = createPresenter();
        items = new ArrayList<T>();

        presenter.setView(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitleRes());
        loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(getMenuRes(), menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        if(searchItem!=null) {
            searchView = (SearchView) searchItem.getActionView();
            // Submitting starts a search. Returning false leaves SearchView's default submit
            // handling in place, and text changes alone do nothing.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    presenter.search(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter!=null)
            presenter.onDestroy();
    }

    @OnClick(R.id.layout_no_entity)
    void onNoItemClicked(){
        Intent intent = new Intent();
        intent.putExtra("extra_selected_item", (Serializable)null);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home cancels and closes; other items go only to the superclass handler.
        if(item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void notifyItemsChanged(List<Integer> positionsChanged) {
        if(positionsChanged ==null || positionsChanged.isEmpty())
            return;
        // Each position is refreshed on its own, for example [2, 5] triggers two notifyItemChanged
        // calls.
        for(Integer changedIndex: positionsChanged)
            adapter.notifyItemChanged(changedIndex);
    }

    /**
     * Finishes through super.finish() and then swaps the exit animation for right_in/right_out.
     */
    public void finishWithResult(){
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
