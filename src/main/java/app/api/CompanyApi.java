/*
 * Retrofit service for the signed-in user's companies: it lists them, reads the domain
 * configuration, creates a company and sets up the current one. Each method returns an unexecuted
 * Call with its answer inside BaseResponse, and nothing is sent until the Call is executed or
 * enqueued.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.company.CreateCompanyRequest;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.configuration.DomainConfiguration;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.configure.ConfigureCompanyModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CompanyApi {

    /**
     * The companies the signed-in user can work in.
     */
    @GET("me/companies")
    Call<BaseResponse<List<LightWeightCompany>>> listCompanies();

    @GET("me/domainConfiguration")
    Call<BaseResponse<DomainConfiguration>> getDomainConfiguration();

    /**
     * Posts to the same path that listCompanies reads, but the new company comes back as a full
     * Company, not a LightWeightCompany.
     */
    @POST("me/companies")
    Call<BaseResponse<Company>> createCompany(@Body CreateCompanyRequest request);

    /**
     * Fiscal set-up of the current company.
     */
    @PUT("me/company/configuration")
    Call<BaseResponse<Company>> configureCompany(@Body ConfigureCompanyModel model);
}
