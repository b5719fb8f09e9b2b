/*
 * Retrofit request for a paged list of mail templates from configuration, filtered by a
 * dependencyType string that Retrofit leaves out of the query when it is null.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.configuration.MailTemplate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MailTemplateApi {

    @GET("configuration/mailPresets/")
    Call<BaseResponse<List<MailTemplate>>> listMailTemplates(
            @Query("dependencyType") String dependencyType,
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );
}
