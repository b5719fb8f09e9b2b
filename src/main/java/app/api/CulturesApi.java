package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Languages and number formats offered for documents.
 */
public interface CulturesApi {

    /**
     * The country and language names of a culture such as "es-ES".
     */
    @GET("cultures/{culture}/names")
    Call<BaseResponse<CulturesCountryNames>> countryNames(@Path("culture") String culture);

    @GET("cultures/languages")
    Call<BaseResponse<List<LanguageCultures>>> languageCultures();

    @GET("cultures/languages/{languageIsoCode}/numericFormats")
    Call<BaseResponse<List<NumericFormatCultures>>> numericFormats(@Path("languageIsoCode") String languageIsoCode);
}
