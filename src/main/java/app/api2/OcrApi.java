/*
 * Wraps the OCR endpoints. Before the caller sees an item, it turns the item's status and type
 * texts into the StatesOCR and TypeOCR enums and writes a display time. Listing also formats each
 * amount, parses each queue time into a Date, and sorts the list newest first before the callback
 * runs. Cancel and list share formatQueueTime. Failures reach the caller unchanged, but a null
 * success body is never forwarded.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import app.lookup.OcrApiProvider;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.OCRStats;
import com.jalnonix.core.api.models.ocr.StatesOCR;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import net.ixleza.BaseResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OcrApi extends BaseApi {

    /**
     * Deletes the item, then fills in its enums and display time from the returned item. The
     * status and type texts must match constant names exactly, because Enum.valueOf throws
     * otherwise.
     */
    public static void cancelOcrItem(long ocrItemId, ApiCallbacks.Callback<OCRItem> callback) {
        OcrApiProvider.getInstance().deleteOcrItem(ocrItemId).enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<OCRItem>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (callback != null)
                    callback.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(OCRItem obj) {
                // A null body or a null callback means onSuccess is never called.
                if (obj != null && callback != null) {

                    obj.setStatesOCR(Enum.valueOf(StatesOCR.class, obj.getStatus()));

                    obj.setTypeOCR(Enum.valueOf(TypeOCR.class, obj.getType()));

                    obj.setFechaHoraFormatted(formatQueueTime(obj.getQueueTime()));

                    callback.onSuccess(obj);
                }
            }
        }));
    }

    /**
     * Parses the queue time with the pattern shown. It builds the local date text from
     * formatLocalDate, then a dash, then a zero-padded 24-hour HH:mm; hour 9 and minute 5 give
     * "09:05". Text that cannot be parsed yields "-----".
     */
    private static String formatQueueTime(String input) {
        // Parsear el string a Date (con segundos)
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = formatter.parse(input);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String formattedDate = JalnonixApplication.getInstance().formatLocalDate(date);
            formattedDate += "-";
            formattedDate += String.format("%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            );
            return formattedDate;
        } catch (ParseException exc) {
            return "-----";
        }

    }

    /**
     * Requests one page of items. The context argument is handed to sortItems, which does not read
     * it.
     */
    public static void listOcrItems(long page, long pageSize, ApiCallbacks.Callback<List<OCRItem>> callback, final Context context) {
        OcrApiProvider.getInstance().listOcrItems(page, pageSize).enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<List<OCRItem>>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (callback != null)
                    callback.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(List<OCRItem> obj) {
                if (obj != null && callback != null) {

                    // sortItems changes the items and their order in place, and the same list
                    // object is then forwarded.
                    sortItems(obj, context);
                    callback.onSuccess(obj);
                }
            }

            // Besides sorting, it sets each item's type and state enums, its display time, its
            // formatted amount and the Date that the sort compares.
            private void sortItems(List<OCRItem> items, Context context) {

                for (OCRItem item : items) {

                    item.setTypeOCR(Enum.valueOf(TypeOCR.class, item.getType()));

                    item.setStatesOCR(Enum.valueOf(StatesOCR.class, item.getStatus()));

                    item.setFechaHoraFormatted(formatQueueTime(item.getQueueTime()));

                    // An empty amount leaves the formatted amount unset. A non-numeric amount
                    // gives "----". Without an application instance, nothing is formatted.
                    if (!TextUtils.isEmpty(item.getCreatedDocumentAmount())) {
                        JalnonixApplication jalnonixApplication = JalnonixApplication.getInstance();
                        if (jalnonixApplication != null) {
                            try {
                                item.setImporteFormatted(JalnonixApplication.getInstance().formatCurrency(
                                        Double.valueOf(item.getCreatedDocumentAmount())
                                ));
                            } catch (NumberFormatException exc) {
                                item.setImporteFormatted("----");
                            }
                        }
                    }

                    try {
                        // If the queue time cannot be parsed, the stack trace is printed and the
                        // item's Date is not set here, so the comparator treats it as undated.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        //se usa para luego hacer sort
                        item.setDate(formatter.parse(item.getQueueTime()));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Comparador para ordenar por Date en orden descendente
                Comparator<OCRItem> byDateDescending = (o1, o2) -> {
                    // Ordenar los elementos por el campo date en orden descendente
                    if (o1.getDate() == null) {
                        // Undated items sort after dated ones, and two undated items compare
                        // equal.
                        return o2.getDate() == null ? 0 : 1;
                    }
                    if (o2.getDate() == null) {
                        return -1;
                    }
                    // Comparing o2 against o1 reverses the natural order, so later dates come
                    // first.
                    return o2.getDate().compareTo(o1.getDate());
                };

                // Ordenar usando Collections.sort() con el comparador
                Collections.sort(items, byDateDescending);
            }
        }));
    }

    /**
     * Fetches the OCR stats. A null body produces no callback at all, while failures are
     * forwarded.
     */
    public static void getOcrStats(ApiCallbacks.Callback<OCRStats> callback) {
        OcrApiProvider.getInstance().getOcrStats().enqueue(new BaseResponseCallback<>(new ApiCallbacks.Callback<OCRStats>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                if (callback != null)
                    callback.onFailure(error, apiError);
            }

            @Override
            public void onSuccess(OCRStats obj) {
                // Seguridad ante nulo
                if (obj == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        }));
    }
}
