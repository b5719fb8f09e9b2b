/*
 * Calls the controller makes on the delivery note form. They cover filling fields, showing lines,
 * totals, tags, series and footers, opening pickers and editors, and reporting errors and saves.
 * Some methods, such as getNumericFormatAdapter, return view state to the controller. Pickers and
 * confirmation dialogs take listener or callback objects, and the user's choice comes back through
 * them.
 */
package app.ui.contract;

import android.content.DialogInterface;
import app.adapter.NumericFormatAdapter;
import app.ui.contract.InvoiceFormView2;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;
import dialogs.DatePickerDialogFragment;
import java.util.List;

/**
 * Contract of the delivery note form (CreateEditDeliveryNoteActivity) driven by
 * EditDeliveryNoteController.
 */
public interface DeliveryNoteView extends BaseView {

    void showNoFootersDialog();

    void clearTagInput();

    void showDiscountRefreshDialog(double totalDiscount);

    void onLanguagePositionChanged(int index);

    void setupTagAdapter();

    void setClientName(String name);

    void setLanguageCultures(List<LanguageCultures> cultures);

    void setNumericFormatCultures(List<NumericFormatCultures> cultures);

    /**
     * The view owns this adapter, and the controller reads it back through this call.
     */
    NumericFormatAdapter getNumericFormatAdapter();

    void setLanguageSelection(int position);

    void setNumericFormatSelection(int position);

    void setNotes(String notes);

    void showMessage(String message);

    void showFooters(List<InvoiceFooter> footers);

    void setFooterTitle(String name);

    void setFooterContent(String content);

    void showRetentionPicker(List<RetentionType> retentions, String retentionDefaultName);

    void showRetention(RetentionType retention);

    /**
     * Reuses the confirmation callback type from the invoice form contract.
     */
    void showCreateFooterDialog(InvoiceFormView2.ConfirmCallback callback);

    /**
     * The third and fifth arguments are the button labels, each paired with the listener that
     * follows it.
     */
    void showConfirmDialog(String title, String message, String buttonPositive, DialogInterface.OnClickListener positiveListener, String cancelPositive, DialogInterface.OnClickListener cancelListener);

    /**
     * The chosen date comes back through the given listener.
     */
    void showDatePicker(DatePickerDialogFragment.DatePickerListener datePickerListener);

    void setDate(String date);

    void showDateError(String message);

    void setNumber(String number);

    void showClientError();

    void showNoConceptsError();

    void onDeliveryNoteSaved(DeliveryNote deliveryNote);

    void setVatName(String vatName);

    void setRetentionName(String retentionName);

    /**
     * Along with the lines, the view gets the currency symbol, the leftRight value and the API's
     * extra errors to show for the lines.
     */
    void showLines(List<Line> lines, String currencySymbol, String leftRight, List<ApiErrorExtraErrors> apiErrorExtraErrors);

    /**
     * Order: total before tax, imp liquido, tax, retenido retencion, total liquido.
     */
    void showTotals(double totalWithOutTax, double impLiquido, double tax, double retenidoRetencion, double totalLiquido);

    void showTags(List<Tag> tags);

    void showUnexpectedError();

    void addTagToList(Tag tag);

    void removeTagAt(int position);

    void showNoConcepts();

    void dismissDialogs();

    void showLinesList();

    void showEditedMessage();

    void showCreatedMessage();

    void updateTags(List<Tag> tags);

    void updateLine(Line line, int position);

    void enableAddConceptButton();

    void openEntitySelector();

    void openClientEditor(Entity entity);

    void setNumberRefreshVisible(boolean visible);

    void showSerie(Serie serie);

    void showSeries(List<Serie> series, Serie currentSerie);

    // Called by the presenter

    void navigateToDetail();

    void navigateToList();

    void setEditable(boolean editable);

    void showLoading();

    void showCustomer();

    /**
     * Opens the editor for the given line, with value passed on as is.
     */
    void showLineEditor(Line line, int value);

    void showDuplicateTagError();

    void onDocumentBound();

    void clearLines();

    /**
     * The discount is passed as a double, not a fraction of the whole.
     */
    void setDiscountPercentage(double count);

    void hideLoading();

}
