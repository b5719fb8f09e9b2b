package app.ui.contract;

import android.content.DialogInterface;

import app.adapter.NumericFormatAdapter;
import app.dialog.DatePickerDialogFragment;

import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;

import java.util.List;

/**
 * Estimate form contract. It repeats many InvoiceFormView2 method names but is a separate type, so
 * an invoice view does not satisfy it.
 */
public interface EstimateFormView extends BaseView {
    void setLanguages(List<LanguageCultures> languageCultures);

    void setNumericFormats(List<NumericFormatCultures> numericFormatCultures);

    void setSerie(Serie serie);

    void setReference(String reference);

    void setNotes(String notes);

    void setCustomer(Entity customer);

    void setCustomerName(String customerName);

    void clearTags();

    void setTags(List<Tag> tags);

    void hideDetails();

    void setCode(String code);

    void hidePreview();

    void setStatus(int status);

    void setFooter(String text);

    void setRetention(String retention);

    void clearSerie();

    void setTotal(double total);

    /**
     * All five values are doubles in the order subtotal, taxes, retention, surcharge, total.
     * Swapped arguments still compile.
     */
    void setTotals(double subtotal, double taxes, double retention, double surcharge, double total);

    void setTitle(String title);

    void showNoSerie();

    void showDetails();

    void addLine();

    void showPreview();

    void setDate(String date);

    void setDescription(String description);

    void setSubject(String subject);

    void setLoading(boolean loading);

    /**
     * Reuses the invoice form's callback type, so changing InvoiceFormView2.ConfirmCallback
     * changes this contract too.
     */
    void setConfirmCallback(InvoiceFormView2.ConfirmCallback callback);

    void setLine(Line line, int position);

    void showTags(List<Tag> tags);

    void showLoading();

    void hideLoading();

    /**
     * The picked date goes to the listener given here, while setDate takes a String.
     */
    void showDatePicker(DatePickerDialogFragment.DatePickerListener callback);

    void showError(String message);

    void addTag(Tag tag);

    void scrollToTop();

    void close();

    NumericFormatAdapter getNumericFormatAdapter();

    void setEstimate(Estimate estimate);

    void setRetentionType(RetentionType retentionType);

    void setTitleRes(int resId);

    void setIconRes(int resId);

    void setFooters(List<InvoiceFooter> footers);

    void showLinesEmpty();

    /**
     * Customer and serie errors arrive as single strings, next to per-line and API error lists.
     */
    void showErrors(List<Line> lines, String customer, String serie, List<ApiErrorExtraErrors> errors);


    /**
     * The message is a String here, unlike the CharSequence in EntityFormView.
     */
    void showConfirmDialog(String title, String message, String positiveLabel,
                           DialogInterface.OnClickListener positiveListener, String negativeLabel, DialogInterface.OnClickListener negativeListener);

    /**
     * The selected serie is passed alongside the list. showNoSerie and clearSerie cover the case
     * with none.
     */
    void showSeries(List<Serie> series, Serie selected);

    /**
     * The second argument is a name, while the invoice form's setRetentionTypes takes a selected
     * id.
     */
    void setRetentionTypes(List<RetentionType> retentionTypes, String name);
}
