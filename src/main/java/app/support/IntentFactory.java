/*
 * Builds the Intents the app starts, both for its own preview, OCR and splash screens and for
 * system actions such as picking documents, dialing, maps, downloads, viewing, sharing, mail,
 * browser login and the camera. Most methods only assemble and return an Intent for the caller to
 * start. createImageCaptureIntent also grants URI permissions as a side effect and may return
 * null. The two document pickers share one builder, and the preview intents share the
 * "extra:imagefilepath" key while naming their record under a type-specific key.
 */
package app.support;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import ui.DialogUtils;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.ui.activities.ImagePreviewAeatActivity;
import com.jalnonix.core.ui.activities.ImagePreviewOcrActivity;
import com.jalnonix.core.ui.activities.SplashActivity;
import com.jalnonix.core.ui.activities.ocr.OCRMandatoryFieldsActivity;

import model.ImageFile;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class IntentFactory {

    /**
     * setFlags replaces any flags already on the intent. CLEAR_TASK takes effect only together
     * with NEW_TASK, so the started activity becomes the root of a fresh task.
     */
    public static void applyClearTaskFlags(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Opens the same activity as the invoice preview; the receiver tells them apart by which of
     * "extra:expense" or "extra:invoice" is present.
     */
    public static Intent createExpensePreviewIntent(Context context, ImageFile imageFile, Expense expense) {
        Intent intent = new Intent(context, ImagePreviewAeatActivity.class);
        intent.putExtra("extra:imagefilepath", imageFile);
        intent.putExtra("extra:expense", expense);
        return intent;
    }

    public static Intent createInvoicePreviewIntent(Context context, ImageFile imageFile, Invoice invoice) {
        Intent intent = new Intent(context, ImagePreviewAeatActivity.class);
        intent.putExtra("extra:imagefilepath", imageFile);
        intent.putExtra("extra:invoice", invoice);
        return intent;
    }

    /**
     * The cast picks the Serializable overload of putExtra and throws ClassCastException if the
     * item at hand does not implement Serializable.
     */
    public static Intent createOcrPreviewIntent(Context context, ImageFile imageFile, OCRItem ocrItem) {
        Intent intent = new Intent(context, ImagePreviewOcrActivity.class);
        intent.putExtra("extra:imagefilepath", imageFile);
        intent.putExtra("extra:ocr", (Serializable) ocrItem);
        return intent;
    }

    /**
     * Uses the key "EXTRA_OCR_ITEM", unlike the "extra:ocr" key of the preview intent.
     */
    public static Intent createOcrMandatoryFieldsIntent(Context context, OCRItem ocrItem) {
        Intent intent = new Intent(context, OCRMandatoryFieldsActivity.class);
        intent.putExtra("EXTRA_OCR_ITEM", (Serializable) ocrItem);
        return intent;
    }

    public static Intent createOpenDocumentIntent(boolean multiple) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        if (multiple) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        return intent;
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call, so it needs no calling permission;
     * the number is appended as given.
     */
    public static Intent createDialIntent(final String phoneNumber) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        return intent;
    }

    /**
     * Requests an authorization code with offline_access scope, and appendQueryParameter encodes
     * each value, including the client id.
     */
    public static Intent createLoginIntent() {
        final String clientId = ApiConfig.getClientId();
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://alpha.accounting.example/login.aspx").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", "app://com.example.accounting.alpha")
                .appendQueryParameter("scope", "offline_access")
                .build());
    }

    /**
     * Joins the non-empty parts with '+' in the order street, city, postal code, state, country,
     * so the query starts with '+'. Each part is URL-encoded, so street "Main 1" and city "Town"
     * give "+Main%201+Town". When every part is empty, q is empty.
     */
    public static Intent createMapsIntent(String street, String city, String postalCode, String state, String country) {
        String query = TextUtils.isEmpty(street) ? "" : "+" + Uri.encode(street);
        if (!TextUtils.isEmpty(city)) {
            query = query + "+" + Uri.encode(city);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            query = query + "+" + Uri.encode(postalCode);
        }
        if (!TextUtils.isEmpty(state)) {
            query = query + "+" + Uri.encode(state);
        }
        if (!TextUtils.isEmpty(country)) {
            query = query + "+" + Uri.encode(country);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + query));
    }

    /**
     * NEW_TASK lets this be started from a non-activity context.
     */
    public static Intent createDownloadsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        return intent;
    }

    /**
     * The read grant lets the receiving viewer open a content URI that it has no permission of its
     * own for.
     */
    public static Intent createViewFileIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    public static Intent createViewUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns null when either argument is null or no activity handles image capture, so callers
     * must check before starting it.
     */
    public static Intent createImageCaptureIntent(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        PackageManager pm = context.getPackageManager();
        // Every matching activity is listed, since any of them may end up writing the photo.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Verify if device supports image capture:
        if (intent.resolveActivity(pm) != null) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider exposes.
            Uri photoURI = FileProvider.getUriForFile(context, DialogUtils.getFileProviderAuthority(context), file);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Read and write grants go to each matching package because the camera writes the
                // picture through this URI.
                context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            return intent;
        }
        return null;
    }

    public static Intent createMultiOpenDocumentIntent() {
        return createOpenDocumentIntent(true);
    }

    public static Intent createSingleOpenDocumentIntent() {
        return createOpenDocumentIntent(false);
    }

    public static Intent createEmailIntent(String to, String cc, String subject, CharSequence body, File attach) {
        String[] data = new String[1];
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // A null recipient gives a bare "mailto:" URI; an empty cc, subject or body is left out
        // entirely.
        intent.setData(Uri.parse("mailto:" + (to == null ? "" : to)));
        if (!TextUtils.isEmpty(cc)) {
            // The cc string goes in as a one-element array, however many addresses it holds.
            data[0] = cc;
            intent.putExtra(Intent.EXTRA_CC, data);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (attach != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attach));
        }
        return intent;
    }

    public static Intent createShareFileIntent(Uri fileUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        return intent;
    }

    /**
     * The activity serves only as the context; clearing the task leaves the splash screen as the
     * only activity in it.
     */
    public static Intent createSplashIntent(Activity activity) {
        Intent intent;
        intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
