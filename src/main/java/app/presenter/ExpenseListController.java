/*
 * Lists expenses for a date range through ExpenseApi, passing along the free text set with
 * setSearchText. Requests use the filtered call when a FilterExpenseModel is applied and the
 * by-date call otherwise. matchesFilter decides whether a model counts as a filter.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.api.models.expense.Expense;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ExpenseApi;
import models.FilterExpenseModel;

public class ExpenseListController extends FilterPresenter<Expense> {
	/**
	 * Null until setSearchText is called. It is passed unchanged to every ExpenseApi request.
	 */
	private String searchText;
	@Override
	protected void requestSearch(String text,
								 ApiCallbacks.Callback<List<Expense>> callback) {
	}

	@Override
	public boolean matchesFilter(Object model) {
		if (model instanceof FilterExpenseModel) {
			FilterExpenseModel filter = (FilterExpenseModel) model;
			// True when any one criterion is set. Text fields must be non-empty, while the others
			// need only be non-null. Anything that is not a FilterExpenseModel, null included,
			// gives false.
			return !TextUtils.isEmpty(filter.getNumber())
					|| !TextUtils.isEmpty(filter.getSupplierName())
					|| !TextUtils.isEmpty(filter.getNif())
					|| !TextUtils.isEmpty(filter.getConcept())
					// AMOUNT FROM
					|| filter.getAmountFrom() != null
					// AMOUNT TO
					|| filter.getAmountTo() != null
					// TO DATE
					|| !TextUtils.isEmpty(filter.getToDateText())
					// DATE
					|| !TextUtils.isEmpty(filter.getDateText())
					// STATUS
					|| filter.getStatusIndex() != null
					// EXPENSE TYPE
					|| filter.getExpenseType() != null
					// TAG
					|| filter.getTagId() != null;

		}

		return false;
	}

	@Override
	public void loadFiltered(long startDate, long endDate, Object model) {
		// Uses the presenter's current filter model, not the model argument. No request is sent
		// when that model is not a FilterExpenseModel.
		if (getFilterModel() instanceof FilterExpenseModel) {
			FilterExpenseModel filter = (FilterExpenseModel) getFilterModel();
			ExpenseApi.listFiltered(searchText, startDate, endDate, filter,
					resultCallback);
		}

	}

	@Override
	public void loadUnfiltered(long startDate, long endDate) {
		ExpenseApi.listByDateRange(searchText, startDate, endDate,
				resultCallback);
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	@Override
	protected void requestPage(long startDate, long endDate,
							   ApiCallbacks.Callback<List<Expense>> callback) {
		if (isFilterApplied()) {
			FilterExpenseModel filter = (FilterExpenseModel) getFilterModel();
			ExpenseApi.listFiltered(searchText, startDate, endDate, filter,
					callback);
		} else {
			ExpenseApi.listByDateRange(searchText, startDate, endDate,
					callback);
		}
	}

}
