/*
 * Fetches configuration reference data from the configuration API and hands the results to
 * ApiCallbacks.Callback listeners. This covers countries, account groups, amortization methods,
 * write-off reasons, IRPF estimation modes, mail and stock control settings. Most methods pass the
 * caller's callback straight to BaseResponseCallback. listCountries alone places its own callback
 * in between so it can filter the list before delivering it.
 */
package app.api2;

import app.api.ConfigurationApi;
import app.lookup.ConfigurationApiProvider;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.configuration.Mail;
import com.jalnonix.core.api.models.configuration.ReceivedInvoiceInvalid;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.configuration.Configuration;
import com.jalnonix.core.api.models.user.configuration.IrpfEstimationMode;
import net.ixleza.BaseResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationService extends BaseApi {
    /**
     * Requests countries with the flag true and delivers a new list without any country whose id
     * is 999, keeping the order. The filter runs even when callback is null, and failures pass
     * through unchanged.
     */
    public static void listCountries(final ApiCallbacks.Callback<List<Country>> callback) {
        ConfigurationApi api = ConfigurationApiProvider.getInstance();
        final ApiCallbacks.Callback<List<Country>> internalCallback = new ApiCallbacks.Callback<List<Country>>() {

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (callback != null) {
                    callback.onFailure(throwable, apiError);
                }
            }

            @Override
            public void onSuccess(List<Country> response) {
                List<Country> filtered = new ArrayList<>();
                for (Country c : response) {
                    if (c.getId() != 999L)
                        filtered.add(c);
                }

                // The caller receives the filtered copy, never the list the API returned.
                if (callback != null) {
                    callback.onSuccess(filtered);
                }
            }
        };
        api.listCountries(true).enqueue(new BaseResponseCallback<>(internalCallback));
    }

    /**
     * This and the following methods each enqueue one call on the provider returned by
     * getInstance. They forward success or failure through BaseResponseCallback without changing
     * the result.
     */
    public static void listAmortizationMethods(ApiCallbacks.Callback<List<BienInversionMetodoAmortizacion>> callback) {
        ConfigurationApiProvider.getInstance().listAmortizationMethods().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listAccountGroups(ApiCallbacks.Callback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listAccountGroups().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listWriteOffReasons(ApiCallbacks.Callback<List<BienInversionMotivoBaja>> callback) {
        ConfigurationApiProvider.getInstance().listWriteOffReasons().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getConfiguration(ApiCallbacks.Callback<Configuration> callback) {
        ConfigurationApiProvider.getInstance().getConfiguration().enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Same endpoint as listCountries but with the flag false and no filtering, so an entry with id
     * 999, if returned, reaches the caller.
     */
    public static void listAllCountries(ApiCallbacks.Callback<List<Country>> callback) {
        ConfigurationApiProvider.getInstance().listCountries(false).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Looks up a single country by its numeric id.
     */
    public static void getCountry(long id, ApiCallbacks.Callback<Country> callback) {
        ConfigurationApiProvider.getInstance().getCountry(id).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listIrpfEstimationModes(ApiCallbacks.Callback<List<IrpfEstimationMode>> callback) {
        ConfigurationApiProvider.getInstance().listIrpfEstimationModes().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listDefaultAccountGroups(ApiCallbacks.Callback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listDefaultAccountGroups().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getMail(ApiCallbacks.Callback<Mail> callback) {
        ConfigurationApiProvider.getInstance().getMail().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listInvalidReceivedInvoices(ApiCallbacks.Callback<List<ReceivedInvoiceInvalid>> callback) {
        ConfigurationApiProvider.getInstance().listInvalidReceivedInvoices().enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Takes no type argument; the call sends no parameters.
     */
    public static void listAccountGroupsByType(ApiCallbacks.Callback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listAccountGroupsByType().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getStockControlConfiguration(ApiCallbacks.Callback<StockControlConfiguration> callback) {
        ConfigurationApiProvider.getInstance().getStockControlConfiguration().enqueue(new BaseResponseCallback<>(callback));
    }
}
