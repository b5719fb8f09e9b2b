package app.presenter;

/**
 *
 * Controller to be used with paginated list views
 *
 */
public class ListController extends EntityListPresenter {

    public ListController(int pageSize) {
        super(pageSize);
    }

    /**
     *
     * Clears the list and resets the pagination state
     *
     */
    @Override
    protected void onSessionReady() {

        this.view.clear();
        this.loading = false;
        this.page = 0;
        this.hasMore = true;
        this.items = new ListPresenter.UniqueList<>();
    }
}
