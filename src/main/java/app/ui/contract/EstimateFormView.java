/*
 * Describes the estimate editing screen as its driver sees it. Series, dates, client, lines,
 * totals, tags, retention, footer, language and numeric format are pushed in through set and show
 * calls, and the finished Estimate leaves through finishWithEstimate. The footer dialog reuses the
 * ConfirmCallback declared in InvoiceFormView2, so both forms share one footer confirm contract.
 * Date, retention, footer and dialog choices come back through listeners and callbacks. Apart from
 * getNumericFormatAdapter, every method returns void.
 */
package app.ui.contract;

import android.content.DialogInterface;
import app.adapter.NumericFormatAdapter;
import app.ui.contract.InvoiceFormView2;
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
import dialogs.DatePickerDialogFragment;
import java.util.List;

/**
 * Contract of the estimate form (CreateEditEstimateActivity) driven by EstimateEditPresenter.
 */
public interface EstimateFormView extends BaseView {

    NumericFormatAdapter getNumericFormatAdapter();

    void dismissDialogs();

    /**
     * Takes figures already worked out by the caller, in the parameter order net total, total
     * discount, VAT, retention and grand total.
     */
    void showTotals(double netTotal, double totalDiscount, double totalVat, double totalRetenion, double total);

    void openCreateEntity(Entity entityValue);

    /**
     * The callback's onConfirm delivers a title and a message, while onCancel carries no data.
     */
    void showCreateFooterDialog(InvoiceFormView2.ConfirmCallback listener);

    /**
     * Replaces the single line at the given index instead of resending the whole list that
     * setLines takes.
     */
    void updateLine(Line line, int lineIndex);

    void setSeries(List<Serie> series, Serie serie);

    void showDatePicker(DatePickerDialogFragment.DatePickerListener listener);

    void setRefreshVisible(boolean visibility);

    void showSerie(Serie serie);

    void showNoConcepts();

    void showDiscountRefreshDialog(double discount);

    void selectSerie(int position);

    void openEntitySelector();

    void showLines();

    void showEstimateCreatedMessage();

    /**
     * Sets the full line list together with the VAT label, the currency symbol and the API extra
     * errors shown alongside the lines.
     */
    void setLines(List<Line> lines, String vatName, String currencySymbol, List<ApiErrorExtraErrors> extraErrorsList);

    void setDate(String date);

    void showErrorMessage(String errorMessages);

    void addTagView(Tag tag);

    void clearTagInput();

    void setupTags(List<Tag> tags);

    void showNoConceptsError();

    void removeTagAt(int tagPosition);

    void updateTags(List<Tag> tags);

    void setVatName(String vatName);

    void setupTagAdapter();

    void setClientName(String clientName);

    void finishWithEstimate(Estimate estimate);

    void setLanguages(List<LanguageCultures> languages);

    void setDateError(String date);

    void setNumericFormats(List<NumericFormatCultures> numericFormatCultures);

    /**
     * Selection here is by position, not by culture object, so it refers to the list passed to
     * setLanguages; selectNumericFormat works the same way with setNumericFormats.
     */
    void selectLanguage(int languagePosition);

    void showEstimateEditedMessage();

    void showNoFootersMessage();

    void selectNumericFormat(int formatPosition);

    void setNotes(String notes);

    void setRetentionName(String label);

    void setValidDate(String validDate);

    void setFooterContent(String footerContent);

    void showRetentionDialog(List<RetentionType> retentions, String retentionName);

    void setRetention(RetentionType retentionType);

    void setNumber(String number);

    void setFooterTitle(String footerTitle);

    void showUnexpectedError();

    /**
     * Each button takes its own label and DialogInterface listener, so the caller decides what
     * accept and cancel do.
     */
    void showConfirmDialog(String title, String message, String acceptText, DialogInterface.OnClickListener acceptCallback, String cancelText, DialogInterface.OnClickListener cancelCallback);

    void showFooterList(List<InvoiceFooter> footers);

    // Called by the presenter

    void setCreateMode(boolean value);

    void showLoading();

    void openLineEditor(Line line, int value);

    void showInvalidTag();

    void hideLoading();
}
