/*
 * Static helpers for the screens: alert dialogs built by one private builder, toasts,
 * soft-keyboard control, camera image files, and number formatting and rounding. Every public
 * dialog method ends in show or showListDialog, directly or through showOk, showChoiceDialog or
 * another wrapper. The wrappers differ only in argument order, in the buttons they pass and in
 * whether back can dismiss the dialog. Overloads that share a name can differ in kind: showMessage
 * with a title and message opens a dialog, while showMessage with the context first shows a toast.
 * Formatting and rounding follow different rounding rules, noted at each method.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialogs, toasts, keyboard handling and the number formatting and rounding shared by the screens.
 * Numbers are written with a dot as decimal mark, so that the edit fields that show them can be
 * read back with Double.valueOf.
 */
public final class DialogUtils {

    /**
     * Every member is static, so no instance is ever made.
     */
    private DialogUtils() {
    }

    // ---------------------------------------------------------------------------------------------
    // Alert dialogs

    /**
     * Builds and shows a dialog with up to three buttons. A button is left out when its label is
     * null. Nothing is shown when the context is an activity that is finishing.
     */
    private static AlertDialog show(Context context, CharSequence title, CharSequence message,
                                    String positive, DialogInterface.OnClickListener positiveListener,
                                    String negative, DialogInterface.OnClickListener negativeListener,
                                    String neutral, DialogInterface.OnClickListener neutralListener,
                                    boolean cancelable) {
        // With a null context or a finishing activity nothing is built and null is returned. No
        // listener will ever run, so a caller waiting for a button press to continue will not
        // continue.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // When cancelable is false the back key does not close the dialog, so the user has to
        // press one of the buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A button with a label but a null listener still closes the dialog when it is pressed.
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, neutralListener);
        }
        // The dialog is already showing when it is returned. Callers that keep it can dismiss it
        // later.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The one-button form behind most wrappers: the localized Aceptar label, no listener, and a
     * dialog that back can close.
     */
    private static AlertDialog showOk(CharSequence title, CharSequence message, Context context) {
        // The check has to come before getString. show repeats it and adds the finishing-activity
        // test.
        if (context == null) {
            return null;
        }
        return show(context, title, message, context.getString(R.string.Aceptar), null,
                null, null, null, null, true);
    }

    /**
     * Null when there is no context, so the resource-id overloads reach showOk, which then shows
     * nothing.
     */
    private static String text(Context context, int resId) {
        return context == null ? null : context.getString(resId);
    }

    public static void showAlert(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    public static void showAlert(int titleRes, int messageRes, Context context) {
        showOk(text(context, titleRes), text(context, messageRes), context);
    }

    public static void showAlertWithTitleRes(int titleRes, int messageRes, Context context) {
        showAlert(titleRes, messageRes, context);
    }

    public static void showAlertDialog(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    /**
     * One button, and back cannot close it, so the listener is the only way on. showSimpleDialog
     * takes the same arguments but can be cancelled.
     */
    public static void showAlertDialog(CharSequence title, CharSequence message, String positive,
                                       DialogInterface.OnClickListener listener, Context context) {
        show(context, title, message, positive, listener, null, null, null, null, false);
    }

    public static void showAlertDialog(Context context, CharSequence title, CharSequence message, String positive,
                                       DialogInterface.OnClickListener listener) {
        show(context, title, message, positive, listener, null, null, null, null, false);
    }

    /**
     * Two buttons, and back can close it, in which case neither listener is called.
     */
    public static void showAlertDialog(Context context, CharSequence title, CharSequence message,
                                       String positive, DialogInterface.OnClickListener positiveListener,
                                       String negative, DialogInterface.OnClickListener negativeListener) {
        show(context, title, message, positive, positiveListener, negative, negativeListener, null, null, true);
    }

    public static void showDialog(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    public static void showDialog(CharSequence title, CharSequence message, String positive,
                                  DialogInterface.OnClickListener listener, Context context) {
        show(context, title, message, positive, listener, null, null, null, null, false);
    }

    public static void showDialog(CharSequence title, CharSequence message, Context context,
                                  String positive, DialogInterface.OnClickListener positiveListener,
                                  String negative, DialogInterface.OnClickListener negativeListener) {
        show(context, title, message, positive, positiveListener, negative, negativeListener, null, null, true);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message,
                                  String positive, DialogInterface.OnClickListener positiveListener,
                                  String negative, DialogInterface.OnClickListener negativeListener) {
        show(context, title, message, positive, positiveListener, negative, negativeListener, null, null, true);
    }

    public static void showDialogWithCallback(Context context, CharSequence title, CharSequence message,
                                              String positive, DialogInterface.OnClickListener positiveListener,
                                              String negative, DialogInterface.OnClickListener negativeListener) {
        showDialog(context, title, message, positive, positiveListener, negative, negativeListener);
    }

    public static void showDialogWithContext(CharSequence title, CharSequence message, Context context,
                                             String positive, DialogInterface.OnClickListener positiveListener,
                                             String negative, DialogInterface.OnClickListener negativeListener) {
        showDialog(context, title, message, positive, positiveListener, negative, negativeListener);
    }

    public static void showSimpleDialog(Context context, CharSequence title, CharSequence message, String positive,
                                        DialogInterface.OnClickListener listener) {
        // Same as the one-button showAlertDialog, except that back can close this one without
        // calling the listener.
        show(context, title, message, positive, listener, null, null, null, null, true);
    }

    public static void showChoiceDialog(CharSequence title, CharSequence message, Context context,
                                        String positive, DialogInterface.OnClickListener positiveListener,
                                        String negative, DialogInterface.OnClickListener negativeListener) {
        // Two buttons, and back cannot close it, unlike showDialog with the same arguments. The
        // confirm, options, two-button and confirmation names all come here.
        show(context, title, message, positive, positiveListener, negative, negativeListener, null, null, false);
    }

    public static void showOptionsDialog(CharSequence title, CharSequence message, Context context,
                                         String positive, DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showTwoButtonDialog(CharSequence title, CharSequence message, Context context,
                                           String positive, DialogInterface.OnClickListener positiveListener,
                                           String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showThreeButtonDialog(CharSequence title, CharSequence message, Context context,
                                             String positive, DialogInterface.OnClickListener positiveListener,
                                             String negative, DialogInterface.OnClickListener negativeListener,
                                             String neutral, DialogInterface.OnClickListener neutralListener) {
        // The only path that adds a neutral button. Back cannot close it.
        show(context, title, message, positive, positiveListener, negative, negativeListener,
                neutral, neutralListener, false);
    }

    /**
     * One button, and back cannot close it. The two-button showConfirmDialog overloads below go
     * through showChoiceDialog instead.
     */
    public static void showConfirmDialog(CharSequence title, CharSequence message, String positive,
                                         DialogInterface.OnClickListener listener, Context context) {
        show(context, title, message, positive, listener, null, null, null, null, false);
    }

    public static void showConfirmDialog(CharSequence title, CharSequence message, Context context,
                                         String positive, DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                         String positive, DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showConfirm(CharSequence title, CharSequence message, Context context,
                                   String positive, DialogInterface.OnClickListener positiveListener,
                                   String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showConfirmation(CharSequence title, CharSequence message, Context context,
                                        String positive, DialogInterface.OnClickListener positiveListener,
                                        String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showConfirmation(Context context, CharSequence title, CharSequence message,
                                        String positive, DialogInterface.OnClickListener positiveListener,
                                        String negative, DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(title, message, context, positive, positiveListener, negative, negativeListener);
    }

    public static void showErrorDialog(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    /** An error dialog titled "Atencion". */
    public static void showErrorDialog(Context context, String message) {
        // With no context the title resolves to null and showOk shows nothing.
        showOk(text(context, R.string.Atencion), message, context);
    }

    public static void showInfoDialog(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    public static void showInfoDialog(int titleRes, int messageRes, Context context) {
        showAlert(titleRes, messageRes, context);
    }

    public static void showMessageDialog(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    public static void showMessageDialog(int titleRes, int messageRes, Context context) {
        showAlert(titleRes, messageRes, context);
    }

    public static void showMessageDialog(CharSequence title, CharSequence message, String positive,
                                         DialogInterface.OnClickListener listener, Context context) {
        show(context, title, message, positive, listener, null, null, null, null, false);
    }

    public static void showMessage(CharSequence title, CharSequence message, Context context) {
        showOk(title, message, context);
    }

    public static void showMessage(int titleRes, int messageRes, Context context) {
        showAlert(titleRes, messageRes, context);
    }

    public static void showMessageRes(int titleRes, int messageRes, Context context) {
        showAlert(titleRes, messageRes, context);
    }

    /** Shows an HTML message (e.g. a list of validation errors) in an alert. */
    public static void showHtmlAlert(CharSequence title, CharSequence html, Context context) {
        // The message is converted before any dialog exists. A null html becomes an empty message,
        // and "<b>Name</b> is required" shows Name in bold.
        showOk(title, fromHtml(html), context);
    }

    public static void showHtmlDialog(CharSequence title, CharSequence html, Context context) {
        showHtmlAlert(title, html, context);
    }

    public static void showHtmlMessage(CharSequence title, CharSequence html, Context context) {
        showHtmlAlert(title, html, context);
    }

    /** Text that is already styled is shown as it is; a String is read as HTML. */
    private static CharSequence fromHtml(CharSequence html) {
        if (html instanceof Spanned) {
            return html;
        }
        return Html.fromHtml(html == null ? "" : html.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * A list to pick from; the listener receives the position of the picked row, and the dialog
     * closes.
     */
    public static AlertDialog showListDialog(int titleRes, boolean cancelable, ListAdapter adapter,
                                             Context context, DialogInterface.OnClickListener listener) {
        // Same guard as in show, because this list dialog is built without it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setCancelable(cancelable)
                .setAdapter(adapter, listener)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showSingleChoiceDialog(int titleRes, boolean cancelable, ListAdapter adapter,
                                                     Context context, DialogInterface.OnClickListener listener) {
        // The rows have no checked state here; this is the same plain list as showListDialog.
        return showListDialog(titleRes, cancelable, adapter, context, listener);
    }

    // ---------------------------------------------------------------------------------------------
    // Toasts

    public static void showToast(Context context, String message) {
        // A null or empty message shows no toast at all, e.g. for an exception that has no
        // message.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A toast, not a dialog. The context-first argument order selects this overload rather than
     * the dialog form of showMessage.
     */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, int messageRes) {
        if (context != null) {
            // The context is checked before getString, which needs it.
            showToast(context, context.getString(messageRes));
        }
    }

    public static void showInfo(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // Same rule as showToast, but the toast stays on screen for the long duration.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Keyboard and views

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The window token tells the input method manager which window's keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * With an activity the keyboard of its focused view is hidden; with any other context an open
     * keyboard is closed.
     */
    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        // An activity's focused view gives a window token to close the keyboard precisely. The
        // fallback is used only when no view has focus or the context is not an activity.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideKeyboard(focus);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isAcceptingText()) {
            // toggleSoftInput flips the keyboard's state, so it runs only while isAcceptingText
            // reports an active text input. HIDE_IMPLICIT_ONLY limits it to hiding a keyboard that
            // was not opened explicitly.
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first, because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Puts the cursor after the text already in the field. */
    public static void setupEditText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /** Tints the drawable in place (it is mutated so the shared resource keeps its colour). */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        // The drawable passed in is not necessarily the one tinted: the mutated drawable gets the
        // tint. Callers should use a drawable they have mutated themselves, or one not shared with
        // others.
        DrawableCompat.setTint(drawable.mutate(), color);
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    /** A new, empty JPEG file in the app's picture folder, named after the current time. */
    public static File createImageFile(Context context) throws IOException {
        // A local-time stamp with second resolution. Files made in the same second share this
        // prefix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when external storage is unavailable, so the picture
        // folder under internal storage is used instead.
        if (storageDir == null) {
            storageDir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // exists is checked first because mkdirs returns false for a folder that is already there,
        // which would otherwise throw.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        // createTempFile creates the empty file on disk and inserts a generated number between
        // prefix and suffix, so two calls in the same second still get distinct files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /** The authority of the app's FileProvider, as declared in the manifest. */
    public static String getFileProviderAuthority(Context context) {
        // The package name plus ".fileprovider": for package a.b the result is "a.b.fileprovider".
        // It has to match the provider's authority exactly.
        return context.getPackageName() + ".fileprovider";
    }

    // ---------------------------------------------------------------------------------------------
    // Numbers

    private static DecimalFormat decimalFormat() {
        // A new DecimalFormat is made on each call because DecimalFormat is not thread-safe. The
        // US symbols fix the dot, and the pattern has no grouping, so 1234.5 gives "1234.5", not
        // "1,234.5".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Up to two decimals, no trailing zeros and a dot as decimal mark: 21 gives "21", 2.5 "2.5". */
    public static String formatNumber(double value) {
        // DecimalFormat rounds half-even, unlike round below. 2.125 gives "2.12", while
        // round(2.125, 2) gives 2.13.
        return decimalFormat().format(value);
    }

    public static String formatDecimal(double value) {
        return formatNumber(value);
    }

    public static String formatAmount(double value) {
        return formatNumber(value);
    }

    /**
     * The value is not multiplied by 100 and gets no percent sign, so a rate of 21 is written as
     * "21".
     */
    public static String formatPercent(double value) {
        return formatNumber(value);
    }

    public static String formatPercentage(double value) {
        return formatNumber(value);
    }

    /** Rounds half up to the given number of decimals. */
    public static double round(double value, int decimals) {
        // These are returned unchanged because BigDecimal.valueOf throws NumberFormatException for
        // NaN and infinities.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf goes through Double.toString, so the decimal as printed is rounded: 2.675 gives
        // 2.68 even though its binary value lies just below. HALF_UP rounds away from zero, so
        // -2.5 at 0 decimals gives -3.0.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundAmount(double value, int decimals) {
        return round(value, decimals);
    }

    public static double roundDecimal(double value, int decimals) {
        return round(value, decimals);
    }

    /** amount × factor, rounded to the given decimals: 200.00 × 0.15 gives 30.00. */
    public static double calculateAmount(double amount, double factor, int decimals) {
        // The product is rounded once at the end. 19.99 × 0.21 = 4.1979 gives 4.20 at 2 decimals.
        return round(amount * factor, decimals);
    }

    public static double multiplyAndRound(double amount, double factor, int decimals) {
        return calculateAmount(amount, factor, decimals);
    }

    /**
     * factor is multiplied as given, so 10% must be passed as 0.10. Passing 10 returns ten times
     * the amount.
     */
    public static double percentageOf(double amount, double factor, int decimals) {
        return calculateAmount(amount, factor, decimals);
    }

    /** Equal to two decimals; a missing value counts as 0. */
    public static boolean isSameValue(Double first, Double second) {
        // A null and 0.004 compare equal, because both become 0.0 after rounding.
        double a = first == null ? 0d : first;
        double b = second == null ? 0d : second;
        // Both values go through the same half-up rounding, so 1.005 and 1.01 are equal (both
        // 1.01), and 1.004 equals 1.0.
        return round(a, 2) == round(b, 2);
    }
}
