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

/**
 * Thin wrappers over ConfigurationApiProvider. Most methods hand the caller's callback straight to
 * BaseResponseCallback.
 */
public class ConfigurationService extends BaseApi {
    /**
     * Requests the list with true and removes any country whose id is 999 before delivery.
     * Failures are passed on unchanged.
     */
    public static void listCountries(final BaseApi.ApiCallback<List<Country>> callback) {
        ConfigurationApi api = ConfigurationApiProvider.getInstance();
        final BaseApi.ApiCallback<List<Country>> internalCallback = new BaseApi.ApiCallback<List<Country>>() {

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (callback != null) {
                    callback.onFailure(throwable, apiError);
                }
            }

            @Override
            public void onSuccess(List<Country> response) {
                // Builds a new list, so the server's list is left as received. The filtering runs
                // even when callback is null.
                List<Country> filtered = new ArrayList<>();
                for (Country c : response) {
                    if (c.getId() != 999L)
                        filtered.add(c);
                }

                if (callback != null) {
                    callback.onSuccess(filtered);
                }
            }
        };
        api.listCountries(true).m(new BaseResponseCallback<>(internalCallback));
    }

    public static void listAmortizationMethods(ApiCallback<List<BienInversionMetodoAmortizacion>> callback) {
        ConfigurationApiProvider.getInstance().listAmortizationMethods().m(new BaseResponseCallback<>(callback));
    }

    public static void listAccountGroups(ApiCallback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listAccountGroups().m(new BaseResponseCallback<>(callback));
    }

    public static void listWriteOffReasons(ApiCallback<List<BienInversionMotivoBaja>> callback) {
        ConfigurationApiProvider.getInstance().listWriteOffReasons().m(new BaseResponseCallback<>(callback));
    }

    public static void getConfiguration(ApiCallback<Configuration> callback) {
        ConfigurationApiProvider.getInstance().getConfiguration().m(new BaseResponseCallback<>(callback));
    }

    /**
     * Unlike listCountries, this requests with false and delivers the list without the id 999
     * filter.
     */
    public static void listAllCountries(ApiCallback<List<Country>> callback) {
        ConfigurationApiProvider.getInstance().listCountries(false).m(new BaseResponseCallback<>(callback));
    }

    /**
     * Fetches a single country by id, with no filtering applied.
     */
    public static void getCountry(long id, ApiCallback<Country> callback) {
        ConfigurationApiProvider.getInstance().getCountry(id).m(new BaseResponseCallback<>(callback));
    }

    public static void listIrpfEstimationModes(ApiCallback<List<IrpfEstimationMode>> callback) {
        ConfigurationApiProvider.getInstance().listIrpfEstimationModes().m(new BaseResponseCallback<>(callback));
    }

    public static void listDefaultAccountGroups(ApiCallback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listDefaultAccountGroups().m(new BaseResponseCallback<>(callback));
    }

    public static void getMail(ApiCallback<Mail> callback) {
        ConfigurationApiProvider.getInstance().getMail().m(new BaseResponseCallback<>(callback));
    }

    public static void listInvalidReceivedInvoices(ApiCallback<List<ReceivedInvoiceInvalid>> callback) {
        ConfigurationApiProvider.getInstance().listInvalidReceivedInvoices().m(new BaseResponseCallback<>(callback));
    }

    public static void listAccountGroupsByType(ApiCallback<List<AccountGroup>> callback) {
        ConfigurationApiProvider.getInstance().listAccountGroupsByType().m(new BaseResponseCallback<>(callback));
    }

    public static void getStockControlConfiguration(ApiCallback<StockControlConfiguration> callback) {
        ConfigurationApiProvider.getInstance().getStockControlConfiguration().m(new BaseResponseCallback<>(callback));
    }
}
