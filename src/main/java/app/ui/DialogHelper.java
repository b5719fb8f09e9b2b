/*
 * Builds and shows a dialog whose one single-line EditText sits in a padded FrameLayout, and
 * returns the dialog to the caller. OK trims the text and runs it through the validator. Accepted
 * text dismisses the dialog and goes to onSubmit. The Cancel button and cancelling with back or an
 * outside touch both end in onCancel. A null validator or callback is allowed.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with one text field. The OK button closes it only when the validator accepts the
 * text; otherwise the validator's error is shown on the field.
 */
public final class DialogHelper {

    /**
     * Static methods only; no instances.
     */
    private DialogHelper() {
    }

    /**
     * validate receives the trimmed text; getError is read right after a rejection and shown on
     * the field.
     */
    public interface EditValidator {
        boolean validate(String text);

        String getError();
    }

    /**
     * onCancel comes from the Cancel button or from cancelling the dialog; onSubmit comes only
     * after validation passes.
     */
    public interface EditCallback {
        void onSubmit(String text);

        void onCancel();
    }

    public static AlertDialog showEditTextDialog(Context context, String title, String message, String defaultValue,
                                                 String okText, String cancelText, boolean cancelable, int inputType,
                                                 final EditValidator validator, final EditCallback callback) {
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setSingleLine(true);
        // The cursor goes after the default text; a null or empty default leaves the field blank.
        if (!TextUtils.isEmpty(defaultValue)) {
            input.setText(defaultValue);
            input.setSelection(defaultValue.length());
        }

        FrameLayout container = new FrameLayout(context);
        // 20 dp becomes pixels at the screen density, e.g. 40 px at density 2; only the left and
        // right sides are padded.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        container.setPadding(padding, 0, padding, 0);
        container.addView(input);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(container)
                .setCancelable(cancelable)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();

        // The positive button is wired after show(), so a rejected text keeps the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton is only filled in once the dialog has been shown, which is why this
                // runs inside onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // Surrounding spaces are dropped, so "  ab " is both validated and submitted
                    // as "ab".
                    String text = input.getText().toString().trim();
                    // With no validator every text is accepted, including an empty one.
                    if (validator != null && !validator.validate(text)) {
                        input.setError(validator.getError());
                        return;
                    }
                    // The dialog closes before onSubmit runs, so the callback can open another
                    // dialog straight away.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onSubmit(text);
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }
}
