/*
 * Read-only Retrofit service for reference data and company settings, so every method is a GET and
 * returns a Call whose answer comes inside BaseResponse. Callers get the countries, the
 * investment-good amortization methods and write-off reasons, account groups in three
 * arrangements, IRPF estimation modes, and the mail, invalid-received-invoice and stock-control
 * settings.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.configuration.Mail;
import com.jalnonix.core.api.models.configuration.ReceivedInvoiceInvalid;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.configuration.Configuration;
import com.jalnonix.core.api.models.user.configuration.IrpfEstimationMode;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Look-up lists and settings under "configuration/".
 */
public interface ConfigurationApi {

    /**
     * onlyAvailable limits the list to the countries where companies can be set up; false lists
     * every country.
     */
    @GET("configuration/countries")
    Call<BaseResponse<List<Country>>> listCountries(@Query("onlyAvailable") boolean onlyAvailable);

    /**
     * The id is a primitive long and fills the {id} segment of the path, so a country has to be
     * chosen before this is called.
     */
    @GET("configuration/countries/{id}")
    Call<BaseResponse<Country>> getCountry(@Path("id") long id);

    @GET("configuration/investmentGood/amortizationMethods")
    Call<BaseResponse<List<BienInversionMetodoAmortizacion>>> listAmortizationMethods();

    /**
     * Supplies the BienInversionMotivoBaja items that WithdrawalReasonAdapter shows in its
     * spinner.
     */
    @GET("configuration/investmentGood/writeOffReasons")
    Call<BaseResponse<List<BienInversionMotivoBaja>>> listWriteOffReasons();

    /**
     * Three lists share the AccountGroup element type: this full list, the by-type arrangement and
     * the defaults below.
     */
    @GET("configuration/accountGroups")
    Call<BaseResponse<List<AccountGroup>>> listAccountGroups();

    /**
     * The account groups arranged by their type (income, expense...).
     */
    @GET("configuration/accountGroups/byType")
    Call<BaseResponse<List<AccountGroup>>> listAccountGroupsByType();

    @GET("configuration/accountGroups/default")
    Call<BaseResponse<List<AccountGroup>>> listDefaultAccountGroups();

    /**
     * Company types, tax modes and the other choices of the company set-up.
     */
    @GET("configuration")
    Call<BaseResponse<Configuration>> getConfiguration();

    @GET("configuration/irpfEstimationModes")
    Call<BaseResponse<List<IrpfEstimationMode>>> listIrpfEstimationModes();

    /**
     * The company's outgoing e-mail settings.
     */
    @GET("configuration/mail")
    Call<BaseResponse<Mail>> getMail();

    /**
     * Takes no parameters and answers a list of ReceivedInvoiceInvalid items.
     */
    @GET("configuration/receivedInvoices/invalid")
    Call<BaseResponse<List<ReceivedInvoiceInvalid>>> listInvalidReceivedInvoices();

    /**
     * Answers a single StockControlConfiguration object, not a list like most calls here.
     */
    @GET("configuration/stockControl")
    Call<BaseResponse<StockControlConfiguration>> getStockControlConfiguration();
}
