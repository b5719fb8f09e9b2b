/*
 * Declares the stock movement filter panel's side of its controller. Getters read each field as
 * typed, setters fill the fields back in, and the two quantity fields have their own error
 * setters. The reason type is a picker addressed by position. notifyFilterApplied passes on the
 * built StockFilter.
 */
package app.ui.contract;

import dialogs.DatePickerDialogFragment;
import java.util.List;
import model.StockFilter;

/**
 * Contract of the stock movement filter panel (RightFilterStockFragment) driven by
 * StockFilterController. Field contents are raw strings.
 */
public interface StockFilterView extends BaseView {

    void notifyFilterApplied(StockFilter filter);

    String getNombre();

    String getFamilia();

    String getCodigoInterno();

    String getFechaDesde();

    String getFechaHasta();

    /**
     * This is an index into the options given to setTipoRazonOptions, not the option text.
     */
    int getTipoRazonPosition();

    String getCantidadDesde();

    String getCantidadHasta();

    void setTipoRazonOptions(List<String> optionList);

    void setTipoRazonSelection(int position);

    void setFechaDesde(String fechaDesde);

    void setFechaHasta(String fechaHasta);

    void setNombre(String nombre);

    void setFamilia(String familia);

    void setCodigoInterno(String codigoInterno);

    void setCantidadHasta(String cantidadHasta);

    void setCantidadDesde(String cantidadDesde);

    void setCantidadDesdeError(String error);

    void setCantidadHastaError(String error);

    /**
     * Receives the current date text and a listener for the date the user picks.
     */
    void showDatePicker(String date, DatePickerDialogFragment.DatePickerListener listener);

    void clearFilters();

}
