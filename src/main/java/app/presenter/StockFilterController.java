/*
 * Builds a stock movement filter from the StockFilterView form and hands it back through
 * notifyFilterApplied. Dates are stored in the filter as soon as they are picked or set to today.
 * Text, quantities and the type key are read from the view only when applyFilter runs, and
 * clearFilter empties the form and publishes a fresh filter. The filter survives recreation
 * through saveFilterState and restoreFilterState, because the view holds only display text for the
 * dates. Type options are built once, and their positions map to API keys in getTypeKey.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui.contract.StockFilterView;
import model.StockFilter;
import network.ApiErrors;
import app.support.DateUtils;

public class StockFilterController extends TagListPresenter<StockFilterView> {

    /**
     * Built lazily by loadTypeOptions and then reused, so the strings are resolved once per
     * controller.
     */
    List<String> typeOptions;

    /**
     * clearFilter and restoreFilterState replace this object rather than clear it, so a reference
     * passed earlier to notifyFilterApplied keeps its old values.
     */
    private StockFilter stockFilter = new StockFilter();

    /**
     * Truncates the date to the start of the day, stores the API-formatted date in the filter and
     * shows the locale-formatted one. The filter is updated even when no view is attached.
     */
    private void onFromDatePicked(Date date) {
        date = DateUtils.startOfDay(date);
        String xmlDate = ApiErrors.formatDate(date);
        String localeDate = getApplication().formatLocalDate(date);
        stockFilter.setFromDate(xmlDate);

        if (view != null) {
            view.setFechaDesde(localeDate);
        }
    }

    /**
     * Rejects empty text and a lone minus or dot, the inputs Double.valueOf would fail on right
     * after the comma has been replaced.
     */
    private boolean isValidNumber(String number) {
        return !TextUtils.isEmpty(number)
                && !number.equals("-")
                && !number.equals(".");
    }

    /**
     * Order matters: each position must match the case with the same index in getTypeKey, 16
     * entries numbered 0 to 15.
     */
    private List<String> buildTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.value_filtro_stock_todos));

        options.add(getString(R.string.value_filtro_stock_todos_automaticos));
        options.add(getString(R.string.value_filtro_stock_automatico_factura));
        options.add(getString(R.string.value_filtro_stock_automatico_albaran));
        options.add(getString(R.string.value_filtro_stock_automatico_stock_inicial));
        options.add(getString(R.string.value_filtro_stock_automatico_importacion));
        options.add(getString(R.string.value_filtro_stock_automatico_configuracion));
        options.add(getString(R.string.value_filtro_stock_automatico_producto_eliminado));

        options.add(getString(R.string.value_filtro_stock_todos_manuales));
        options.add(getString(R.string.value_filtro_stock_manual_perdida));
        options.add(getString(R.string.value_filtro_stock_manual_encontrado));
        options.add(getString(R.string.value_filtro_stock_manual_compra));
        options.add(getString(R.string.value_filtro_stock_manual_venta));
        options.add(getString(R.string.value_filtro_stock_manual_devolucion_proveedor));
        options.add(getString(R.string.value_filtro_stock_manual_configuracion));
        options.add(getString(R.string.value_filtro_stock_manual_no_definido));

        return options;
    }

    // Maps the selected type option to the key sent to the API
    private String getTypeKey() {
        // An index outside 0 to 15 yields an empty key. For example, position 9 gives
        // "manuallost".
        int index = view.getTipoRazonPosition();
        switch (index) {
            case 0:
                return "all";
            case 1:
                return "allautomatictypes";
            case 2:
                return "automaticinvoice";
            case 3:
                return "automaticdeliverynote";
            case 4:
                return "automaticinitialstock";
            case 5:
                return "automaticimport";
            case 6:
                return "automaticconfiguration";
            case 7:
                return "automaticproductremoved";
            case 8:
                return "allmanualtypes";
            case 9:
                return "manuallost";
            case 10:
                return "manualfound";
            case 11:
                return "manualbuy";
            case 12:
                return "manualsell";
            case 13:
                return "manualproviderreturn";
            case 14:
                return "manualconfiguration";
            case 15:
                return "manualother";
        }

        return "";
    }

    /**
     * Returns true when at least one field has an error. Both fields are checked without stopping
     * at the first, so each can show its own message.
     */
    private boolean validateNumbers() {
        boolean error = false;
        String amountFromText = view.getCantidadDesde();

        if (isPlaceholder(amountFromText)) {
            view.setCantidadDesdeError(getString(R.string.error_formato_no_valido));
            error = true;
        }

        String amountToText = view.getCantidadHasta();
        if (isPlaceholder(amountToText)) {
            view.setCantidadHastaError(getString(R.string.error_formato_no_valido));
            error = true;
        }
        return error;
    }

    /**
     * Matches a field holding only one of the characters , . - or +, text that could start a
     * number but is not one.
     */
    private boolean isPlaceholder(String s) {
        return TextUtils.equals(s, ",")
                || TextUtils.equals(s, ".")
                || TextUtils.equals(s, "-")
                || TextUtils.equals(s, "+");
    }

    private void onToDatePicked(Date date) {
        date = DateUtils.startOfDay(date);
        String xmlDate = ApiErrors.formatDate(date);
        String localeDate = getApplication().formatLocalDate(date);
        stockFilter.setToDate(xmlDate);

        if (view != null) {
            view.setFechaHasta(localeDate);
        }
    }

    public void loadTypeOptions() {
        if (typeOptions == null) typeOptions = buildTypeOptions();
        if (view != null) {
            view.setTipoRazonOptions(typeOptions);
        }
    }

    public void applyFilter() {
        if (view == null) {
            return;
        }

        // validateNumbers returns true on error, so a bad quantity stops here and leaves the
        // filter unchanged.
        if (validateNumbers()) {
            return;
        }

        stockFilter.setInternalCode(view.getCodigoInterno());
        stockFilter.setFamily(view.getFamilia());
        stockFilter.setProductName(view.getNombre());

        // Accepts a decimal comma: "1,5" becomes "1.5" and is stored as 1.5. An empty field clears
        // the bound to null.
        String amountFrom = view.getCantidadDesde().replace(',', '.');
        if (TextUtils.isEmpty(amountFrom)) {
            stockFilter.setQuantityFrom(null);
        } else {
            if (isValidNumber(amountFrom))
                stockFilter.setQuantityFrom(Double.valueOf(amountFrom));
        }

        String amountTo = view.getCantidadHasta().replace(',', '.');
        if (TextUtils.isEmpty(amountTo)) {
            stockFilter.setQuantityTo(null);
        } else {
            if (isValidNumber(amountTo))
                stockFilter.setQuantityTo(Double.valueOf(amountTo));
        }

        // Uses the type position selected at apply time, mapped to its API key.
        stockFilter.setTypeKey(getTypeKey());

        view.notifyFilterApplied(stockFilter);
    }

    public void clearFilter() {
        if (view != null) {
            view.setCodigoInterno("");
            view.setFamilia("");
            view.setNombre("");

            view.setCantidadDesde("");
            view.setCantidadHasta("");

            view.setFechaHasta("");
            view.setFechaDesde("");

            view.setTipoRazonSelection(0);

            // A new filter also drops the dates, which live only in the filter.
            stockFilter = new StockFilter();
            view.notifyFilterApplied(stockFilter);
        }
    }

    public void pickToDate() {
        if (view == null) return;

        // The field's current display text is passed as the picker's starting value, and the
        // chosen date comes back through onToDatePicked.
        view.showDatePicker(view.getFechaHasta(), this::onToDatePicked);
    }

    public void pickFromDate() {
        if (view == null) return;
        view.showDatePicker(view.getFechaDesde(), this::onFromDatePicked);
    }

    public void setToDateToday() {
        Date date = DateUtils.startOfDay(new Date());
        String xmlDate = ApiErrors.formatDate(date);
        String localeDate = getApplication().formatLocalDate(date);
        stockFilter.setToDate(xmlDate);
        if (view != null) {
            view.setFechaHasta(localeDate);
        }
    }

    public void setFromDateToday() {
        Date date = DateUtils.startOfDay(new Date());
        String xmlDate = ApiErrors.formatDate(date);
        String localeDate = getApplication().formatLocalDate(date);
        stockFilter.setFromDate(xmlDate);

        if (view != null) {
            view.setFechaDesde(localeDate);
        }
    }

    /**
     * The dates live only in the filter (the fields show them in the locale format), so the filter
     * is kept with the panel's state.
     */
    public void restoreFilterState(Bundle state) {
        // A null state, or one without the key, keeps the current filter.
        if (state != null && state.containsKey("stockFilter")) {
            stockFilter = (StockFilter) state.getSerializable("stockFilter");
        }
    }

    public void saveFilterState(Bundle state) {
        state.putSerializable("stockFilter", stockFilter);
    }

    public void resetToDate() {
        // Sets the date to an empty string rather than null in the filter, and blanks the field.
        stockFilter.setToDate("");
        if (view != null) {
            view.setFechaHasta("");
        }
    }

    public void resetFromDate() {
        stockFilter.setFromDate("");
        if (view != null) {
            view.setFechaDesde("");
        }
    }
}
