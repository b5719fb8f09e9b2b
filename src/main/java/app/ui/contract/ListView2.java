package app.ui.contract;

import java.util.List;

/**
 * Contract of the paged list screens driven by ListPresenter.
 */
public interface ListView2<T> extends PagedListView {

    void showItems(List<T> items);

    void clear();

    void showProgress();

    void hideProgress();

    /**
     * Shown when the first page comes back empty or a request fails.
     */
    void showEmptyMessage();

    void showResults();

    void onItemSelected(T item);

    /**
     * Redraws the rows at the given positions, e.g. after their tags arrived.
     */
    void notifyItemsChanged(List<Integer> positions);

    void notifyDataSetChanged();

    void setSearchText(String text);

    /**
     * Lists fetch the tags of their items unless the screen turns it off.
     */
    default boolean isTaggingEnabled() {
        return true;
    }
}
