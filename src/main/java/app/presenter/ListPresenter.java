/*
 * Presents a paged list of items for any type T. With an empty query it requests pages of 50
 * through requestPage; with a query it makes a single requestSearch call. Both paths end in
 * onPageReceived, which merges results into a UniqueList and pushes them to the view after a 100
 * ms delay. Each search increments `generation`; callbacks capture the value when they start and
 * drop their result if a newer search has begun. When a page holds BaseItem objects and tagging is
 * enabled, their tags are fetched from TagApi on a single-use executor and the view is told which
 * rows changed. onSessionReady resets paging and loads the first page.
 */
package app.presenter;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.tags.TagGroupedElementResponse;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.api2.ApiCallbacks.Callback;
import app.api2.TagApi;
import app.ui.contract.ListView2;
import logging.Logger2;

public abstract class ListPresenter<T> extends AuthenticatedController<ListView2<T>> {
    /**
     * True while a page request is outstanding. It blocks loadNextPage and makes resetPaging a
     * no-op.
     */
    protected boolean loading;
    /**
     * Cleared by a page shorter than 50, by an empty page or by a load error. It is set again only
     * by resetPaging or onSessionReady.
     */
    protected boolean hasMore;
    /**
     * Number of pages received, which sets the next offset: after 3 pages the offset is 3 * 50 =
     * 150.
     */
    protected int page;
    /**
     * Replaced by a new merged list on each page rather than changed in place.
     */
    protected List<T> items;
    /**
     * An empty query means paging mode; a non-empty one means search mode, in which loadNextPage
     * and loadMore do nothing.
     */
    private String query = "";
    private final String queryKey = "KEY_QUERY_BUNDLE";
    private int generation;
    /**
     * Has no generation check of its own. startSearch wraps it in one.
     */
    protected Callback<List<T>> resultCallback = new Callback<List<T>>() {
        @Override
        public void onFailure(Throwable error, ApiError apiError) {
            onLoadError(error, apiError);
        }

        @Override
        public void onSuccess(List<T> result) {
            onPageReceived(result);
        }
    };

    protected abstract void requestSearch(String query, Callback<List<T>> callback);

    protected abstract void requestPage(long offset, long limit, Callback<List<T>> callback);

    /**
     * Matches on the exact class, so subclasses of these models return null and their pages are
     * not tagged. An Invoice with none of the three flags set also returns null.
     */
    private TagApi.TagElementType resolveEntityType(T item) {
        if (item.getClass() == Invoice.class) {
            Invoice invoice = (Invoice) item;
            if (invoice.isFacturaEmitida()) {
                return TagApi.TagElementType.IssuedInvoice;
            } else if (invoice.isFacturaRecibida()) {
                return TagApi.TagElementType.ReceivedInvoice;
            } else if (invoice.isFacturaAmortizada()) {
                return TagApi.TagElementType.InvestmentGood;
            }
        } else if (item.getClass() == Expense.class) {
            return TagApi.TagElementType.Expense;
        } else if (item.getClass() == DeliveryNote.class) {
            return TagApi.TagElementType.DeliveryNote;
        } else if (item.getClass() == Estimate.class) {
            return TagApi.TagElementType.Estimate;
        } else if (item.getClass() == Entity.class) {
            Entity entity = (Entity) item;
            return entity.getEntityType() == Entity.TYPE.Customer
                    ? TagApi.TagElementType.Customer
                    : TagApi.TagElementType.Provider;
        } else if (item.getClass() == Product.class) {
            return TagApi.TagElementType.Product;
        } else if (item.getClass() == VirtualDiskFile.class) {
            return TagApi.TagElementType.VirtualDiskFileOrFolder;
        }
        return null;
    }

    private void publishItems(List<T> newItems) {
        if (view != null) {
            view.showItems(newItems);
        }
    }

    /**
     * The work runs off the main thread only because onPageReceived calls this from an executor;
     * this method itself calls fetchTags directly.
     */
    private void tagItemsAsync(List<T> list) {
        fetchTags(list);
    }

    private void loadNextPage() {
        Logger2.debug("loadNextPage. isLoading: [%s] | hasMorePages: [%s] | page: [%d]", loading, hasMore, page);
        if (!loading
                && hasMore
                && view != null
                && TextUtils.isEmpty(query)) {
            Logger2.debug("We're in page %d. Loading next page", page);
            loading = true;
            final int requestGeneration = generation;
            Callback<List<T>> callback = new Callback<List<T>>() {
                @Override
                public void onFailure(Throwable error, ApiError apiError) {
                    // Drops the result of a request started before the latest search.
                    if (requestGeneration != generation) return;
                    onLoadError(error, apiError);
                }

                @Override
                public void onSuccess(List<T> result) {
                    if (requestGeneration != generation) return;
                    onPageReceived(result);
                }
            };
            // The page size is fixed at 50, the same constant onPageReceived uses to detect the
            // last page.
            long offset = page * 50L;
            Logger2.debug("Loading next page. StartIndex: [%d] | NumItems: [%d]", offset, 50L);
            view.showProgress();
            requestPage(offset, 50L, callback);
        }
    }

    /**
     * Search results go through onPageReceived like a page, so they also increment `page`. A
     * result with fewer than 50 items clears hasMore.
     */
    private void startSearch(String query) {
        if (view != null) {
            view.showProgress();
            this.query = query;
            final int requestGeneration = generation;
            requestSearch(query, new Callback<List<T>>() {
                @Override
                public void onFailure(Throwable error, ApiError apiError) {
                    if (requestGeneration == generation) {
                        resultCallback.onFailure(error, apiError);
                    }
                }

                @Override
                public void onSuccess(List<T> result) {
                    if (requestGeneration == generation) {
                        resultCallback.onSuccess(result);
                    }
                }
            });
        }
    }

    private void fetchTags(List<T> items) {
        if (items.isEmpty()) return;
        // Takes the element type from the first item, which assumes the list holds a single model
        // type.
        TagApi.TagElementType elementType = resolveEntityType(items.get(0));
        if (elementType == null) return;
        TagApi.fetchGroupedTags(elementType, extractIds(items), new Callback<List<TagGroupedElementResponse>>() {
            // For each tag response, finds the first item with the same id, sets its tags and
            // records its index. Because of the break, a later item with the same id does not get
            // those tags.
            private List<Integer> matchTags(List<TagGroupedElementResponse> tagsResponse, List<T> items) {
                List<Integer> updatedIndices = new ArrayList<>();
                if (items != null && !items.isEmpty()) {
                    if (items.get(0) instanceof BaseItem) {
                        for (TagGroupedElementResponse tag : tagsResponse) {
                            for (int i = 0; i < items.size(); i++) {
                                BaseItem item = (BaseItem) items.get(i);
                                if (tag.getElementId().intValue() == item.getId()) {
                                    item.setTags(tag.getTags());
                                    updatedIndices.add(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                return updatedIndices;
            }

            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                // Errors while loading tags are ignored.
            }

            @Override
            public void onSuccess(List<TagGroupedElementResponse> response) {
                if (response.size() > 0) {
                    // The indices are positions in the list given to fetchTags, which is the newly
                    // received page.
                    List<Integer> indices = matchTags(response, items);
                    if (view != null && !indices.isEmpty()) {
                        view.notifyItemsChanged(indices);
                    }
                } else {
                    // A response with no entries triggers a full refresh rather than per-row
                    // updates.
                    if (view != null) {
                        view.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private List<Long> extractIds(List<T> items) {
        List<Long> ids = new ArrayList<>();
        // Returns an empty list unless the first item is a BaseItem.
        if (items.isEmpty() || !(items.get(0) instanceof BaseItem)) {
            return ids;
        }
        // Both branches produce the same ids in the same order. Streams are used only on API 24
        // and later, where they are available.
        if (Build.VERSION.SDK_INT >= 24) {
            ids = items.stream().map(item -> extractId(item)).collect(Collectors.toList());
        } else {
            for (BaseItem item : (List<BaseItem>) (List) items) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    public String getQuery() {
        return query;
    }

    public void restoreSearchText() {
        if (!TextUtils.isEmpty(query) && view != null) {
            view.setSearchText(query);
        }
    }

    /**
     * Clearing hasMore stops loadMore until search or refresh resets paging. The view is cleared,
     * but the items field keeps its contents.
     */
    protected void onLoadError(Throwable error, ApiError apiError) {
        loading = false;
        hasMore = false;
        Logger2.error(error, "Error requesting items. Page: [%d]", page);
        if (view != null) {
            view.hideProgress();
            view.showAlert(getString(R.string.Atencion), error.getMessage());
            view.clear();
            view.showEmptyMessage();
        }
    }

    public void openItem(T item) {
        view.onItemSelected(item);
    }

    public void loadMore(String currentQuery) {
        // These checks are repeated in loadNextPage; here the query tested is the text passed in
        // by the caller.
        if (!loading && hasMore && isEmptyQuery(currentQuery)) {
            loadNextPage();
        }
    }

    public void search(String query) {
        // Incrementing generation first makes the callbacks of all earlier requests ignore their
        // results. loading must be cleared before resetPaging, which returns early while it is
        // true.
        generation++;
        loading = false;
        resetPaging();
        this.query = query;
        if (query.isEmpty()) {
            loadNextPage();
        } else {
            startSearch(query);
        }
    }

    public void onQueryChanged(String newText) {
        search(newText);
    }

    /**
     * Re-runs the current query from page 0, dropping the items already loaded.
     */
    public void refresh() {
        search(query);
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            if (!TextUtils.isEmpty(query)) {
                outState.putString(queryKey, query);
            }
        }
    }

    protected void onPageReceived(List<T> newItems) {
        loading = false;
        Logger2.debug("Received response for page %d. Products size: [%d]", page, newItems.size());
        if (view != null) {
            view.hideProgress();
            if (newItems.size() > 0) {
                view.showResults();
                // Copies the previous items into a UniqueList, so any new item equal to one
                // already present is skipped.
                List<T> allItems = new UniqueList<>(this.items);
                allItems.addAll(newItems);
                // The no-argument Handler posts to the calling thread's Looper. items is updated
                // at once, while the view receives the list 100 ms later.
                new Handler().postDelayed(() -> {
                    publishItems(allItems);
                }, 100);
                items = allItems;
                if (newItems.size() > 0 && !newItems.isEmpty() && newItems.get(0) instanceof BaseItem && view != null & view.isTaggingEnabled()) {
                    // A new single-thread executor is made for each page. Calling shutdown lets
                    // the submitted task finish and then ends the thread.
                    ExecutorService service = Executors.newSingleThreadExecutor();
                    service.execute(() -> tagItemsAsync(newItems));
                    service.shutdown();
                }
                // A short page means the server has nothing more. For example, 37 items received
                // against 50 requested ends paging.
                if (newItems.size() < 50L) {
                    hasMore = false;
                    Logger2.debug("Received [%d] items. We have requested [%d]. There are no more items", newItems.size(), 50L);
                }
            } else {
                if (page == 0) {
                    view.showEmptyMessage();
                    Logger2.debug("No items on the first page. Show the No items message");
                }
                hasMore = false;
            }
            // Incremented only when the view is attached, so a page received while detached does
            // not advance the offset.
            page++;
        }
    }

    /**
     * Restores the query only. restoreSearchText has to be called afterwards to put it back in the
     * view.
     */
    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(queryKey)) {
            query = savedState.getString(queryKey);
        }
    }

    /**
     * Does nothing while a request is in flight, which is why search clears loading first.
     */
    protected void resetPaging() {
        if (loading) return;
        page = 0;
        hasMore = true;
        items = new UniqueList<>();
    }

    /**
     * Resets paging without checking loading and does not change generation, then requests the
     * first page.
     */
    @Override
    protected void onSessionReady() {
        view.showResults();
        loading = false;
        page = 0;
        hasMore = true;
        items = new UniqueList<>();
        loadNextPage();
    }

    protected boolean isEmptyQuery(String query) {
        return query.isEmpty();
    }

    public List<T> getItems() {
        return items;
    }

    private static Long extractId(Object item) {
        return ((BaseItem) item).getId();
    }

    // ArrayList that skips elements it already contains.
    protected static class UniqueList<E> extends ArrayList<E> {
        /**
         * UniqueList keeps the first copy: contains uses equals and scans the whole list, so each
         * add costs time linear in the list's size.
         */
        protected UniqueList() {
            super();
        }

        /**
         * Goes through the overridden addAll, which removes only elements already in this list.
         * Duplicates inside the incoming collection remain, so [a, a] added to an empty list keeps
         * both.
         */
        protected UniqueList(Collection<E> collection) {
            super();
            addAll(collection);
        }

        @Override
        public boolean add(E object) {
            if (contains(object)) {
                return false;
            }
            return super.add(object);
        }

        @Override
        public void add(int index, E object) {
            if (contains(object)) {
                return;
            }
            super.add(index, object);
        }

        @Override
        public boolean addAll(Collection<? extends E> collection) {
            // Works on a LinkedList copy, so the caller's collection is left unchanged; removeAll
            // drops every element equal to one already here.
            Collection<? extends E> noDups = new LinkedList<>(collection);
            noDups.removeAll(this);
            return super.addAll(noDups);
        }

        @Override
        public boolean addAll(int index, Collection<? extends E> collection) {
            Collection<? extends E> noDups = new LinkedList<>(collection);
            noDups.removeAll(this);
            return super.addAll(index, noDups);
        }
    }
}
