package listeners;

import com.jalnonix.core.api.models.ocr.OCRItem;

/**
 * Actions of an OCR request row, handled by the screen that lists the requests.
 */
public interface OCRActionListener {

    /** A request for the server is under way (e.g. cancelling a request). */
    void showProgress();

    void hideProgress();

    /** The request at position was changed on the server (e.g. cancelled) and now reads item. */
    void onItemUpdated(OCRItem item, int position);

    /** Opens the expense or invoice the request created. */
    void onViewDocument(OCRItem item);

    /** Opens the photos sent with the request. */
    void onViewAttachments(OCRItem item);
}
