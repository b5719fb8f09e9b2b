/*
 * Retrofit requests for OCR items: a paged listing, deletion by request id that answers with an
 * OCRItem, and overall statistics. None of them is scoped to an accounting period.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.OCRStats;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OcrApi {

    @GET("ocr")
    Call<BaseResponse<List<OCRItem>>> listOcrItems(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    @DELETE("ocr/{requestId}")
    Call<BaseResponse<OCRItem>> deleteOcrItem(
            @Path("requestId") long requestId
    );

    @GET("ocr/stats")
    Call<BaseResponse<OCRStats>> getOcrStats();
}
