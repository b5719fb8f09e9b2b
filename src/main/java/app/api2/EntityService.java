/*
 * Wraps the entity API for creating, reading, updating, deleting, listing and searching entities,
 * with customers and providers chosen by a path segment. Most calls are enqueued asynchronously
 * and report through BaseResponseCallback. fetchFiscalData and fetchOrganizationProfile instead
 * run synchronously and return the raw Retrofit response.
 */
package app.api2;

import app.lookup.EntityApiProvider;
import com.jalnonix.core.api.models.entity.EntitiesFiscalDataResponse;
import com.jalnonix.core.api.models.entity.EntitiesOrganizationProfileResponse;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.entity.EntityOrganizationProfile;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class EntityService extends BaseApi {
    public static void createEntity(Entity entity, ApiCallbacks.Callback<Entity> callback) {
        EntityApiProvider.getInstance()
                .createEntity(entity)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void deleteEntity(Entity entity, ApiCallbacks.Callback<Long> callback) {
        EntityApiProvider.getInstance()
                .deleteEntity(entity.getId())
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Lists customers between from and to through listEntitiesPage with the path customers;
     * listProviders does the same with providers.
     */
    public static void listCustomers(long from, long to, ApiCallbacks.Callback<List<Entity>> callback) {
        listEntitiesPage("customers", from, to, callback);
    }

    public static void searchEntities(String query, ApiCallbacks.Callback<List<Entity>> callback) {
        EntityApiProvider.getInstance()
                .searchEntities(query)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * The provider receives filter first and query second, the reverse of this method's parameter
     * order.
     */
    public static void searchEntitiesByFilter(String query, String filter, ApiCallbacks.Callback<List<Entity>> callback) {
        EntityApiProvider.getInstance()
                .searchEntitiesByFilter(filter, query)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Blocks the calling thread until the response arrives and throws IOException on network
     * failure, so it must run off Android's main thread. The caller must check the returned
     * Response for success and for its body.
     */
    public static retrofit2.Response<EntitiesFiscalDataResponse> fetchFiscalData(String vatNUmber) throws java.io.IOException {
        return EntityApiProvider.getInstance()
                .fetchFiscalData(vatNUmber).execute();
    }

    public static void getEntity(long id, ApiCallbacks.Callback<Entity> callback) {
        EntityApiProvider.getInstance()
                .getEntity(id)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getOrganizationProfile(String id, ApiCallbacks.Callback<EntityOrganizationProfile> callback) {
        EntityApiProvider.getInstance()
                .getOrganizationProfile(id)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Synchronous like fetchFiscalData, with the same threading and error rules.
     */
    public static retrofit2.Response<EntitiesOrganizationProfileResponse> fetchOrganizationProfile(String vatNUmber) throws java.io.IOException {
        return EntityApiProvider.getInstance()
                .fetchOrganizationProfile(vatNUmber).execute();
    }

    public static void listProviders(long from, long to, ApiCallbacks.Callback<List<Entity>> callback) {
        listEntitiesPage("providers", from, to, callback);
    }

    /**
     * Uses the filter endpoint with providers as the filter, while searchProvidersByFilter uses
     * the typed search endpoint.
     */
    public static void searchProviders(String query, ApiCallbacks.Callback<List<Entity>> callback) {
        EntityApiProvider.getInstance()
                .searchEntitiesByFilter("providers", query)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Shared by listCustomers and listProviders; path selects the entity kind.
     */
    private static void listEntitiesPage(String path, long from, long to, ApiCallbacks.Callback<List<Entity>> callback) {
        EntityApiProvider.getInstance()
                .listEntitiesPage(path, from, to)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void searchCustomers(String query, ApiCallbacks.Callback<List<Entity>> callback) {
        searchEntitiesOfType("customers", query, callback);
    }

    /**
     * Shared by searchCustomers and searchProvidersByFilter; path selects the entity kind.
     */
    private static void searchEntitiesOfType(String path, String query, ApiCallbacks.Callback<List<Entity>> callback) {
        EntityApiProvider.getInstance()
                .searchEntitiesOfType(path, query)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void searchProvidersByFilter(String query, ApiCallbacks.Callback<List<Entity>> callback) {
        searchEntitiesOfType("providers", query, callback);
    }

    /**
     * Sends the id separately and the whole entity as the body.
     */
    public static void updateEntity(Entity entity, ApiCallbacks.Callback<Entity> callback) {
        EntityApiProvider.getInstance()
                .updateEntity(entity.getId(), entity)
                .enqueue(new BaseResponseCallback<>(callback));
    }
}
