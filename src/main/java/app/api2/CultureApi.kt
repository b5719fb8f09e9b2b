/*
 * Static entry points that ask CultureService for culture lookup data: country names for a
 * culture, all language cultures, and numeric formats for a language ISO code. Each call is
 * enqueued with the listener wrapped in BaseResponseCallback, so the functions return nothing and
 * nothing is cached here.
 */
package app.api2

import app.lookup.CultureService
import com.jalnonix.core.api.models.cultures.CulturesCountryNames
import com.jalnonix.core.api.models.cultures.LanguageCultures
import com.jalnonix.core.api.models.cultures.NumericFormatCultures
import net.ixleza.BaseResponseCallback

class CultureApi : ApiCallbacks() {

    companion object {

        @JvmStatic
        fun fetchCountryNames(culture: String, listener: ApiCallbacks.Callback<CulturesCountryNames>) {
            CultureService.api().countryNames(culture).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun fetchLanguageCultures(listener: ApiCallbacks.Callback<List<LanguageCultures>>) {
            CultureService.api().languageCultures().enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun fetchNumericFormats(languageIsoCode: String, listener: ApiCallbacks.Callback<List<NumericFormatCultures>>) {
            CultureService.api().numericFormats(languageIsoCode).enqueue(BaseResponseCallback(listener))
        }
    }
}
