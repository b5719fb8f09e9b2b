package app.ui.contract;

/**
 * A screen that loads its list page by page and shows progress while a page loads.
 */
public interface PagedListView extends BaseView {

    void showProgress();
}
