package listeners;

import model.StockFilter;
import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;

/**
 * Receives the filter built in a right-hand filter fragment. A list implements it and passes
 * itself to its filter fragment; each filter fragment reports one model type, so a list acts on
 * the model of its own kind and ignores the others.
 */
public interface FilterListener {

    /** Expense filter (RightFilterExpenseListFragment). */
    void onFilterApplied(FilterExpenseModel filter);

    /** Invoice filter (RightFilterInvoiceEstimatesDeliveryNotesListFragment). */
    void onFilterChanged(FilterInvoiceModel filter);

    /** Detail filter (RightFilterInvoiceEstimatesDeliveryNotesListFragment). */
    void onFilterDetail(DetailFilter filter);

    /** Delivery note filter (RightFilterInvoiceEstimatesDeliveryNotesListFragment). */
    void onFilterExpense(ExpenseActionListener filter);

    /** Stock movement filter (RightFilterStockFragment). */
    void onFilterApplied(StockFilter filter);
}
