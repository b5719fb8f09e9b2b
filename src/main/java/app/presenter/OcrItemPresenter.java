/*
 * Captures a document image for OCR. startExpense or startReceivedInvoice replace the current
 * OCRItem with a fresh one of that type and launch the camera from the hosting fragment.
 * onCameraResult then stores the captured image path on that item and opens a preview screen with
 * both. saveState and restoreState carry the item across recreation, and restoring rebuilds its
 * formatted queue time. The two validators return an empty string for acceptable input and a
 * localized message otherwise.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.jalnonix.core.ui.activities.CameraAeatActivity;
import com.jalnonix.core.ui.activities.CameraOcrActivity;
import com.telnenix.jalnonix.alpha.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import model.ImageFile;
import app.support.IntentFactory;
import app.ui.contract.BaseView;

public class OcrItemPresenter extends BaseController<BaseView> {

    /**
     * The two request codes tell results apart; onCameraResult acts only on requestCodeCamera.
     */
    private final int requestCodeEdit = 1992;
    private final int requestCodeCamera = 1993;
    private final String keyOcrBundle = "KEY_OCR_BUNDLE";

    /**
     * Null until a start method or restoreState sets it, and onCameraResult dereferences it, so a
     * start method must run first.
     */
    private OCRItem ocrItem;

    /**
     * Parses the timestamp in the device's default zone and returns the app's local date followed
     * by "-HH:mm"; unparseable text yields a dash placeholder, so callers must pass non-null text.
     */
    private String formatQueueTime(String queueTime) {
        try {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = in.parse(queueTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String fechaHora = JalnonixApplication.getInstance().formatLocalDate(date);

            // Zero-pads both fields, so 9:05 becomes "09:05".
            String horaMinuto = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            return fechaHora + "-" + horaMinuto;
        } catch (ParseException ex) {
            return "-----";
        }
    }

    private void openCamera() {
        // Only a Fragment view can start the activity for a result; any other view type silently
        // skips the camera.
        if (view instanceof Fragment) {
            Intent i = new Intent(getContext(), CameraOcrActivity.class);
            ((Fragment) view).startActivityForResult(i, requestCodeCamera);
        }
    }

    public String validatePaymentMethod(int selectedMethodIndex) {
        String validation = "";
        // INVALID_POSITION is what a Spinner reports when nothing is selected.
        if (selectedMethodIndex == Spinner.INVALID_POSITION) {
            validation = getContext().getString(R.string.error_metodo_pago_ocr_empty);
        }
        return validation;
    }

    public String validateExpenseType(String type) {
        String validation = "";
        // TextUtils.isEmpty handles null before trim is reached, and whitespace-only text counts
        // as empty.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(type.trim())) {
            validation = getContext().getString(R.string.error_tipo_gasto_ocr_empty);
        }
        return validation;
    }

    public void onCameraResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCamera) {
                // The image may be null; the path is set only when present, but the preview is
                // still opened.
                ImageFile imageFile = CameraAeatActivity.getImageFromIntent(data);
                if (imageFile != null) {
                    ocrItem.setPathFile(imageFile.getPath());
                }

                Intent intent = IntentFactory.createOcrPreviewIntent(getContext(), imageFile, ocrItem);
                intent.putExtras(intent.getExtras());
                if (view instanceof Fragment) {
                    ((Fragment) view).startActivityForResult(intent, requestCodeEdit);
                }

            }
        }
    }

    public void saveState(Bundle outState) {
        if (ocrItem != null) {
            outState.putSerializable(keyOcrBundle, ocrItem);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // Restores only when nothing is in memory, so a live item is never overwritten by saved
        // state.
        if (ocrItem == null && savedInstanceState != null && savedInstanceState.containsKey(keyOcrBundle)) {
            ocrItem = (OCRItem) savedInstanceState.getSerializable(keyOcrBundle);
            if (ocrItem != null && ocrItem.getQueueTime() != null) {
                ocrItem.setFechaHoraFormatted(formatQueueTime(ocrItem.getQueueTime()));
            }
        }

    }

    public void startExpense() {
        ocrItem = new OCRItem();
        // The type is recorded both as its string name and as the enum.
        ocrItem.setType(String.valueOf(TypeOCR.Expense));
        ocrItem.setTypeOCR(TypeOCR.Expense);
        openCamera();
    }

    public void startReceivedInvoice() {
        ocrItem = new OCRItem();
        ocrItem.setType(String.valueOf(TypeOCR.ReceivedInvoice));
        ocrItem.setTypeOCR(TypeOCR.ReceivedInvoice);
        openCamera();
    }
}
