/*
 * Pages and searches customers or providers for a ListPresenter, choosing the EntityService call
 * from the mode given to the constructor.
 */
package app.presenter;

import com.jalnonix.core.api.models.entity.Entity;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.EntityService;

public class EntityListPresenter extends ListPresenter<Entity> {
    // 0 lists customers, any other value lists providers
    private int mode;

    public EntityListPresenter(int mode) {
        this.mode = mode;
    }

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<Entity>> callback) {
        if (mode == 0) {
            EntityService.searchCustomers(query, callback);
        } else {
            EntityService.searchProvidersByFilter(query, callback);
        }
    }

    /**
     * Offset and limit pass through unchanged. Only mode 0 reaches the customer list; every other
     * value reaches the provider list.
     */
    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<Entity>> callback) {
        if (mode == 0) {
            EntityService.listCustomers(offset, limit, callback);
        } else {
            EntityService.listProviders(offset, limit, callback);
        }
    }
}
