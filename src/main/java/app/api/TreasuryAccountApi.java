/*
 * Retrofit service with a single parameterless GET that returns the company's treasury accounts
 * inside BaseResponse.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.treasuryAccounts.TreasuryAccount;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TreasuryAccountApi {

    /**
     * The company's bank and cash accounts.
     */
    @GET("configuration/treasuryAccounts")
    Call<BaseResponse<List<TreasuryAccount>>> listTreasuryAccounts();
}
