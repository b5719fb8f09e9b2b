/*
 * Feeds OCR items into the generic list presenter: pages come from OcrApi using the stored
 * context, while search requests return without touching their callback.
 */
package app.presenter;

import android.content.Context;

import com.jalnonix.core.api.models.ocr.OCRItem;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.OcrApi;

public class OcrItemListPresenter extends ListPresenter<OCRItem> {

    private final Context context;

    public OcrItemListPresenter(Context applicationContext) {

        this.context = applicationContext;
    }

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<OCRItem>> callback) {
        // Search is not implemented for OCR items.
    }

    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<OCRItem>> callback)
    {
        // Offset and limit pass through unchanged, and results or errors reach the caller's
        // callback directly.
        OcrApi.listOcrItems(offset, limit, callback,context);
    }
}
