/*
 * Drives the form for creating, copying or editing an estimate, keeping one working Estimate that
 * every method reads and changes. prepareEstimate is the entry point: it checks the mode, loads
 * the series list, and in copy mode resets the number, id and dates. When the estimate has a
 * customer, it then resolves that customer, which leads to loadCompanyDefaults and refreshView.
 * Most later calls edit the estimate's lines, tags, dates, retention, footer or culture, and then
 * redraw the view or recompute totals. saveEstimate writes the estimate back through
 * EstimateService, creating it in mode 1 or copy mode and updating it otherwise. Server calls are
 * asynchronous, and their callbacks check view for null because the view may detach first.
 */
package app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.RetentionType;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.adapter.NumericFormatAdapter;
import app.api2.ApiCallbacks;
import app.api2.CultureApi;
import app.api2.EntityService;
import app.api2.EstimateService;
import app.api2.InvoiceFooterApi;
import app.api2.SeriesService;
import app.api2.TagApi;

import ui.DialogUtils;

import app.ui.contract.EstimateFormView;
import app.ui.contract.InvoiceFormView2;

import network.ApiErrors;

import dialogs.DatePickerDialogFragment;

import app.support.DateUtils;

import logging.Logger2;

/**
 * Mode 1 creates and mode 2 edits; validateMode rejects any other value. copyMode is a flag on top
 * of the mode, and it makes saving create a new estimate.
 */
public class EstimateEditPresenter extends AuthenticatedController<EstimateFormView> {
    /**
     * Bundle key for showingLinesDiscount, used by saveState and restoreState.
     */
    private final String keyShowingLinesDiscount = "KEY_IS_SHOWING_LINES_DISCOUNT";
    /**
     * Bundle key for sourceEstimateId, so a copied estimate's source id survives recreation.
     */
    private final String keyEstimateSource = "KEY_IDESTIMATESOURCE_BUNDLE";
    private boolean copyMode;
    /**
     * Id of the estimate being copied. It is captured in prepareEstimate before the copy's own id
     * is set to 0, and loadTags uses it instead of estimate.getId() when it is non-zero.
     */
    private long sourceEstimateId;
    private int mode;
    /**
     * The working estimate that every edit mutates. It is volatile and may be replaced by
     * callbacks, validateMode or setEstimate.
     */
    private volatile Estimate estimate;
    /**
     * Tags shown for this estimate. loadTags replaces the list, removeTag shrinks it, and
     * saveEstimate attaches it when it is not empty.
     */
    private List<Tag> tags;
    private boolean showingLinesDiscount;
    private Double discountPercentage = 0D;
    /**
     * Keeps the deleted-product alert in refreshView to a single showing for each presenter
     * instance.
     */
    private boolean warnedDeletedProducts = false;

    /**
     * Serie chosen by setSerie, used by loadSerieNumber to ask for the next number.
     */
    private Serie serie = null;
    /**
     * Last list received by loadSeries, used again for the copy-mode fallback to the default
     * serie.
     */
    List<Serie> series = null;

    public EstimateEditPresenter() {
        tags = new ArrayList<>();
    }

    public void setCopyMode(boolean copyMode) {
        this.copyMode = copyMode;
    }

    /**
     * Stores the clone returned by estimate.clone(), so edits go to that copy and not to the
     * instance passed in. It also copies the customer's discount. A null argument leaves the
     * current estimate unchanged.
     */
    public void setEstimate(Estimate estimate) {
        if (estimate != null) {
            this.estimate = estimate.clone();
            if (estimate.getTarget() != null) {
                setDiscountPercentage(estimate.getTarget().getDiscountPercentage());
            }
        }
    }

    public void setShowingLinesDiscount(boolean showingLinesDiscount) {
        this.showingLinesDiscount = showingLinesDiscount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Each line edit copies the current list into a new ArrayList, changes the copy, and stores it
     * back. The estimate's own list is never modified in place. refreshLines then redraws and
     * recomputes totals.
     */
    public void addLine(Line line) {
        List<Line> lines = new ArrayList<>(estimate.getLines());
        lines.add(line);
        estimate.setLines(lines);
        refreshLines(lines, null);
    }

    /**
     * A null serie or an id of 0 or less stores the id of the "without serie" placeholder, so the
     * estimate always ends up with some numbering id.
     */
    public void setSerie(Serie serie) {
        this.serie = serie;
        if (serie != null && serie.getId() > 0) {
            estimate.setNumberingFormatId(serie.getId());
        } else {
            estimate.setNumberingFormatId(Serie.getWithoutSerie(getContext()).getId());
        }

        if (view != null) {
            ((EstimateFormView) view).showSerie(serie);
        }

        // Fetches a new number except when editing an existing estimate outside copy mode. In that
        // case the estimate keeps its number.
        if (mode != 2 || copyMode) {
            loadSerieNumber();
        }
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    /**
     * An index outside the list makes ArrayList.remove throw IndexOutOfBoundsException before the
     * estimate is touched.
     */
    public void removeLine(int lineIndex) {
        List<Line> lines = new ArrayList<>(estimate.getLines());
        lines.remove(lineIndex);
        estimate.setLines(lines);
        refreshLines(lines, null);
    }

    /**
     * Removing and then inserting at the same index puts the new line in the old line's position.
     * For example, replacing index 1 in [a,b,c] with x gives [a,x,c].
     */
    public void replaceLine(Line line, int lineIndex) {
        List<Line> lines = new ArrayList<>(estimate.getLines());
        lines.remove(lineIndex);
        lines.add(lineIndex, line);
        estimate.setLines(lines);
        refreshLines(lines, null);
    }

    public Estimate getEstimate() {
        return estimate;
    }

    public Double getDiscountPercentage() {
        return this.discountPercentage;
    }

    @Override
    protected void onSessionReady() {
        // Nothing
    }

    /**
     * Returns true when editing with a missing numbering id (null or 0), or when copying with no
     * number yet. In copy mode prepareEstimate sets the number to null, so this holds until a
     * number is set.
     */
    public boolean needsSerieOrNumber() {
        if (mode == 2 && (estimate.getNumberingFormatId() == null || estimate.getNumberingFormatId() == 0))
            return true;
        if (copyMode && (estimate.getNumber() == null)) {
            return true;
        }
        return false;
    }

    /**
     * Fills the retention and VAT names from the signed-in user, shows the customer prompt in
     * create mode, and finishes with a full refreshView. Both customer-loading paths end here.
     */
    private void loadCompanyDefaults() {
        if (view == null) {
            return;
        }

        final MeUser user = getMeUser();

        String defaultRetention = getMeUser().getRetentionName();
        view.setRetentionName(defaultRetention);

        String defaultTax = user.getVatName();
        view.setVatName(defaultTax);

        if (mode == 1) {
            view.setClientName(getString(R.string.Selecciona_un_cliente));
        }

        refreshView();
    }


    /**
     * Searches customers by the target's NIF, or by an empty string when there is no target.
     * prepareEstimate calls this only when a target is present.
     */
    protected void loadTargetCustomer() {
        view.showLoading();
        ApiCallbacks.Callback<List<Entity>> getCustomerCallback = new ApiCallbacks.Callback<List<Entity>>() {
            @Override
            public void onSuccess(List<Entity> entities) {
                if (entities != null) {
                    // In copy mode an empty result means the copied customer does not exist for
                    // this account, so an attempt is made to create it instead.
                    if (entities.size() == 0 && copyMode) {
                        // No hay registros coincidentes con ese cliente
                        fetchOrCreateCustomer(estimate.getTarget());
                        return;
                    } else {
                        if (entities.size() > 0) {
                            // Only the first match is used. In copy mode it replaces the copied
                            // target, and in every case its discount is copied to both the target
                            // and the presenter.
                            Entity target = entities.get(0);
                            if (copyMode) {
                                estimate.setTarget(target);
                            }
                            estimate.getTarget().setDiscountPercentage(target.getDiscountPercentage());
                            setDiscountPercentage(target.getDiscountPercentage());
                        }
                    }

                    if (view != null) {
                        view.hideLoading();
                    }
                    loadCompanyDefaults();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    // Network failures stop with an error message. Any other failure falls back to
                    // creating the customer.
                    if (throwable instanceof IOException) {
                        view.hideLoading();
                        view.showErrorMessage(getString(R.string.error_No_se_ha_podido_descargar_correctamente_la_información_Vuelva_a_interntarlo_en_unos_minitos));
                    } else {
                        fetchOrCreateCustomer(estimate.getTarget());
                    }
                }
            }
        };
        String customerIdentifier = estimate.getTarget() != null ? estimate.getTarget().getNif() : "";
        EntityService.searchEntitiesByFilter(
                customerIdentifier,
                "customers",
                getCustomerCallback);
    }

    /**
     * Only creates: it marks the entity as a customer and posts it. On success the created entity
     * becomes the target and the user is told it was created. On a non-network failure the target
     * is cleared before the defaults are loaded. A null customer only shows the download error.
     */
    private void fetchOrCreateCustomer(final Entity creatingCustomer) {
        if (creatingCustomer != null) {
            creatingCustomer.setEntityType(Entity.TYPE.Customer);

            EntityService.createEntity(creatingCustomer, new ApiCallbacks.Callback<Entity>() {
                @Override
                public void onSuccess(Entity entity) {
                    estimate.setTarget(entity);
                    String title = getString(R.string.Atencion);
                    String body = getString(R.string.El_cliente_no_existia_se_ha_creado);
                    if (view != null) {
                        view.showAlert(title, body);
                    }

                    loadCompanyDefaults();
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {
                    Logger2.logException(throwable);

                    if (view != null) {
                        if (throwable instanceof IOException) {
                            view.hideLoading();
                            view.showErrorMessage(getString(R.string.error_No_se_ha_podido_descargar_correctamente_la_información_Vuelva_a_interntarlo_en_unos_minitos));
                        } else {
                            String atencion = getString(R.string.Atencion);
                            String cliente = getString(R.string.El_cliente_no_se_ha_encontrado);
                            estimate.setTarget(null);
                            view.showAlert(atencion, cliente);

                            loadCompanyDefaults();
                        }
                    }
                }
            });
        } else if (view != null) {
            view.hideLoading();
            view.showErrorMessage(getString(R.string.error_No_se_ha_podido_descargar_correctamente_la_información_Vuelva_a_interntarlo_en_unos_minitos));
        }
    }

    /**
     * Finds the company retention type whose percent equals the estimate's percentage under
     * Double.equals, so 15.0 matches 15.0 but not 15.01. It returns null when there is no company,
     * no extra information, no percentage or no match.
     */
    private RetentionType findRetentionType() {
        Company company = getCompany();
        if (company == null || company.getExtraInformation() == null)
            return null;
        List<RetentionType> types = company.getExtraInformation().getRetentionTypes();
        Double percentage = estimate.getRetentionPercentage();
        if (percentage != null) {
            for (RetentionType type : types) {
                if (type.getPercent().equals(percentage)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Redraws the current lines with per-line server errors attached, so the view can mark the
     * lines that failed.
     */
    private void refreshWithErrors(List<ApiErrorExtraErrors> errors) {
        refreshLines(estimate.getLines(), errors);
    }

    /**
     * With no lines it shows the empty state and skips the totals. Otherwise it draws the lines
     * using the user's tax name and currency symbol, falling back to "I.V.A." and "€" when they
     * are null, and then recomputes totals.
     */
    private void refreshLines(List<Line> lines, List<ApiErrorExtraErrors> errors) {

        if (view == null) {
            return;
        }

        if (lines == null || lines.isEmpty()) {
            view.showNoConcepts();
        } else {
            view.showLines();

            final MeUser user = getMeUser();
            String taxName = user.getVatName();
            String currencySymbol = user.getCurrencySymbol();
            if (taxName == null) {
                taxName = "I.V.A.";
            }
            if (currencySymbol == null) {
                // Símbolo del euro por defecto
                currencySymbol = "€";
            }

            view.setLines(lines, taxName, currencySymbol, errors);

            updateTotals();
        }
    }

    /**
     * Used only for mode 1 when no estimate was supplied. Both the budget and creation dates are
     * set to the start of today in the API date format.
     */
    private Estimate createNewEstimate() {
        Estimate estimate = new Estimate();

        Date startOfDay = DateUtils.startOfDay(new Date());
        String dateIso8601 = ApiErrors.formatDate(startOfDay);
        estimate.setPresupuestoDate(dateIso8601);
        estimate.setCreationDate(dateIso8601);

        // Empezar con una lista de conceptos vacía y mutable.
        estimate.setLines(new ArrayList<Line>());

        return estimate;
    }

    /**
     * Recomputes totals on the estimate before reading them, so the view always shows totals that
     * match the current lines and retention.
     */
    private void updateTotals() {
        // No hacer nada si no hay lista de líneas
        if (estimate.getLines() != null) {
            // Actualizar totales por si a caso
            estimate.computeTotalValues(false);
            double base = estimate.getTotalTaxableAmount();
            double iva = estimate.getTotalVatAmount();
            double re = estimate.getTotalReAmount();
            double retention = estimate.getRetentionAmount();
            double total = estimate.getTotalAmount();
            if (view != null) {
                view.showTotals(base, iva, re, retention, total);
            }
        }
    }

    /**
     * Downloads the series and picks the one to preselect. In edit mode, or when the estimate
     * already has a numbering id, it looks that id up. Otherwise it takes the default series of
     * any type. Either branch falls back to the "without serie" placeholder.
     */
    private void loadSeries() {
        if (view != null) {
            view.showLoading();
        }

        SeriesService.fetchReceivedSeries(new ApiCallbacks.Callback<List<Serie>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();
                    view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_loading_series));
                }
            }

            @Override
            public void onSuccess(List<Serie> series) {
                Serie serie;

                EstimateEditPresenter.this.series = series;

                if (view != null) {
                    view.hideLoading();
                }

                if (series != null && view != null) {
                    if (mode == 2 || estimate.getNumberingFormatId() > 0) {
                        serie = Serie.searchSerieByIdInCollection(series, estimate.getNumberingFormatId());

                        if (serie == null) {
                            // Si no existe la serie se asigna 'Sin serie'.
                            serie = Serie.getWithoutSerie(getContext());
                        }

                    } else {
                        serie = Serie.searchDefaultSerieInCollection(series, Serie.SerieTypes.Any);
                        if (serie == null) {
                            serie = Serie.getWithoutSerie(getContext());
                        }
                    }
                    // When copying, a series that is inactive is replaced by the default series,
                    // and the user is warned.
                    if (copyMode && (serie == null || !serie.isActive())) {
                        // En modo copia, si la serie original no existe o está inactiva, se usa la serie por defecto.
                        serie = Serie.searchDefaultSerieInCollection(EstimateEditPresenter.this.series, Serie.SerieTypes.Any);
                        view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_disabled_serie));
                    }

                    view.setSeries(series, serie);
                }
            }

        });
    }

    /**
     * Clears the expiration date both on the estimate and on screen. It does nothing while no view
     * is attached.
     */
    public void clearExpirationDate() {
        if (view == null) {
            return;
        }

        // Borrar fecha de vencimiento
        estimate.setExpirationDate(null);
        view.setValidDate("");
    }

    /**
     * A null target clears the customer: the original target id becomes 0 and the name becomes
     * empty. A non-null target may offer to apply its discount to the lines.
     */
    public void setTarget(Entity target) {
        if (view == null) {
            return;
        }

        estimate.setTarget(target);
        estimate.setOriginalTargetEntityID(target == null ? 0 : target.getId());
        view.setClientName(target == null ? "" : target.getOrganization());

        if (target != null) {
            applyEntityDiscount(target);
        }
    }

    /**
     * Clones the line at pos and opens the editor to place the clone at pos + 1. No line is added
     * by this method.
     */
    public void duplicateLine(int pos) {
        if (pos >= 0 && pos <= estimate.getLines().size()) {
            Line line = (estimate.getLines().get(pos)).clone();
            if (view != null) {
                view.openLineEditor(line, pos + 1);
            }
        }
    }

    /**
     * The copy gets a new id from the least significant 64 bits of a random UUID, so it is not
     * taken for the original line. The editor is opened to insert it after index.
     */
    public void insertCopyOfLine(Line line, int index) {
        if (line == null) {
            return;
        }

        Line lineCopy = line.clone();
        // Id nuevo para diferenciar la copia de la línea original
        lineCopy.setId(UUID.randomUUID().getLeastSignificantBits());
        if (view != null) {
            view.openLineEditor(lineCopy, index + 1);
        }
    }

    /**
     * Asks for confirmation first. pos is captured now and removed only if the user accepts.
     */
    public void confirmDeleteLine(final Line line, final int pos) {
        if (line == null) {
            return;
        }

        if (view != null) {
            view.showConfirmDialog(getString(R.string.Confirmacion), getFormattedString(R.string.Estas_seguro_eliminar_concepto_nombre, line.getConcept()),
                    getString(R.string.Aceptar), ((dialog, which) -> onDeleteConfirmed(pos, dialog, which)),
                    getString(R.string.Cancelar), ((dialog, which) -> onDeleteCancelled(dialog, which)));
        }
    }

    /**
     * Shows the tags already held first. In mode 2 it then fetches the estimate's tags from the
     * server, using sourceEstimateId when set, because a copy's own id has been reset to 0 by
     * then.
     */
    private void loadTags() {
        if (view == null) {
            return;
        }

        view.updateTags(tags);

        if (estimate != null) {
            if (mode == 2) {
                view.showLoading();
                TagApi.fetchTagsByType(TagApi.TagElementType.Estimate,
                        sourceEstimateId == 0 ? estimate.getId() : sourceEstimateId,
                        new ApiCallbacks.Callback<List<Tag>>() {
                            @Override
                            public void onSuccess(List<Tag> rawTags) {
                                // The fetched list replaces the held tags wholesale, and the view
                                // is rebuilt from it.
                                tags = rawTags;
                                if (view != null) {
                                    view.hideLoading();
                                    view.setupTags(tags);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, ApiError serverError) {
                                String errorMessage = serverError != null ? serverError.getErrorMessage() : throwable.getMessage();
                                if (view != null) {
                                    view.showErrorMessage(errorMessage);
                                    view.hideLoading();
                                }
                            }
                        });
            }
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Rejects empty names and names already in tags. Otherwise it resolves the tag by name on the
     * server, adds it to the application's shared tag list if missing, and shows it. The
     * presenter's tags list is not changed here.
     */
    public void addTag(String name) {

        if (TextUtils.isEmpty(name) || hasTag(name)) {
            if (view != null) {
                view.showInvalidTag();
            }
            return;
        }

        if (view != null) {
            view.showLoading();
        }
        TagApi.fetchTagByName(name, new ApiCallbacks.Callback<Tag>() {
            @Override
            public void onSuccess(Tag tag) {
                if (tag != null) {
                    if (!JalnonixApplication.getInstance().getTags().contains(tag)) {
                        JalnonixApplication.getInstance().addTag(tag);
                    }
                    if (view != null) {
                        view.addTagView(tag);
                    }
                }

                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                String errorMessage = apiError != null ? apiError.getErrorMessage() : throwable.getMessage();
                if (view != null) {
                    view.hideLoading();
                    view.showErrorMessage(errorMessage);
                }
            }
        });
    }

    /**
     * The comparison is exact and case-sensitive on the tag text.
     */
    private boolean hasTag(String tagName) {
        for (Tag tag : tags) {
            if (tag.getText().equals(tagName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * -1 means no selection, so it and any position past the adapter's formats are ignored.
     * Choosing a format without decimals whose culture differs from the current one shows a
     * warning, but the culture is still stored.
     */
    public void onNumericFormatSelected(int selectedPosition) {
        if (view == null || view.getNumericFormatAdapter() == null || !(view.getNumericFormatAdapter() instanceof NumericFormatAdapter)) {
            return;
        }

        List<NumericFormatCultures> formats = ((NumericFormatAdapter) view.getNumericFormatAdapter()).getFormats();
        if (!(selectedPosition == -1 || selectedPosition >= formats.size())) {
            NumericFormatCultures selectedFormat = formats.get(selectedPosition);
            if (!selectedFormat.getNumericFormatHasDecimals() && !TextUtils.equals(selectedFormat.getCultureISOCode(), estimate.getUiCulture())) {
                view.showErrorMessage(getString(R.string.message_numeric_format_culture_no_decimals_warning));
            }

            if (estimate != null) {
                estimate.setUiCulture(selectedFormat.getCultureISOCode());
            }
        }
    }

    /**
     * Rebuilds the same list as loadLanguageCultures, with the default entry at index 0, so
     * position lines up with what the view shows. An entry with an empty ISO code offers only the
     * single default numeric format. Any other entry fetches its formats from the server.
     */
    public void onLanguageSelected(final int position) {
        List<LanguageCultures> cultures = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
        cultures.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));

        if (!(position == -1 || position >= cultures.size())) {
            if (TextUtils.isEmpty(cultures.get(position).getLanguageISOCode())) {
                if (view != null) {
                    view.setNumericFormats(Collections.singletonList(new NumericFormatCultures(getString(R.string.prompt_language_format_numeric_culture_defect))));
                    view.selectNumericFormat(0);
                    return;
                }
            }

            showProgress();
            CultureApi.fetchNumericFormats(cultures.get(position).getLanguageISOCode(), new ApiCallbacks.Callback<List<NumericFormatCultures>>() {
                @Override
                public void onSuccess(List<NumericFormatCultures> numericFormatCultures) {
                    hideProgress();
                    if (view != null) {
                        view.setNumericFormats(numericFormatCultures);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {
                    hideProgress();
                    if (view != null) {
                        view.showErrorMessage(apiError != null ? apiError.getErrorMessage() : throwable.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Prepends a default entry to the application's language cultures. For an existing estimate it
     * preselects the language taken from the part of uiCulture before the first hyphen; for
     * example, "en-GB" gives "en". The match comes from indexOf, so it depends on how
     * LanguageCultures compares.
     */
    private void loadLanguageCultures() {
        List<LanguageCultures> cultures = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
        cultures.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));

        if (view != null) {
            view.setLanguages(cultures);

            if (estimate != null && estimate.getId() != -1 && !TextUtils.isEmpty(estimate.getUiCulture())) {
                LanguageCultures objectToLookFor = new LanguageCultures();
                objectToLookFor.setLanguageISOCode(estimate.getUiCulture().split("-")[0]);
                int position = cultures.indexOf(objectToLookFor);
                if (position > -1) {
                    view.selectLanguage(position);
                }
            }
        }
    }

    /**
     * Shows an invalid-tag message for a tag already held. Otherwise it only adds the tag to the
     * view.
     */
    public void selectTag(Tag tag) {
        if (tags.contains(tag)) {
            if (view != null) {
                view.showInvalidTag();
            }
            return;
        }

        if (tag != null) {
            if (view != null) {
                view.addTagView(tag);
            }
        }
    }

    /**
     * Removes the tag at the same position from the list and from the view, so the two stay in
     * step.
     */
    public void removeTag(int pos) {
        if (pos > tags.size() || tags.size() == 0) {
            return;
        }

        tags.remove(pos);
        if (view != null) {
            view.removeTagAt(pos);
        }
    }

    /**
     * The chosen day is stored as its start of day in API format and shown in the local format.
     * The budget-date picker, setTodayDate and the expiration picker all follow this pattern.
     */
    public void pickBudgetDate() {
        if (view == null) {
            return;
        }

        view.showDatePicker(new DatePickerDialogFragment.DatePickerListener() {
            @Override
            public void onDateSelected(Date selectedDate) {
                Date selectedDateTruncated = DateUtils.startOfDay(selectedDate);
                String presupuestoDate = ApiErrors.formatDate(selectedDateTruncated);
                estimate.setPresupuestoDate(presupuestoDate);
                String localFormatted = getApplication().formatLocalDate(selectedDateTruncated);
                if (view != null) {
                    view.setDate(localFormatted);
                }
            }
        });
    }

    public void setTodayDate() {
        Date today = new Date();
        Date todayTruncated = DateUtils.startOfDay(today);
        String presupuestoDate = ApiErrors.formatDate(todayTruncated);
        estimate.setPresupuestoDate(presupuestoDate);
        String localFormatted = getApplication().formatLocalDate(todayTruncated);
        if (view != null) {
            view.setDate(localFormatted);
        }
    }

    /**
     * Only the footer's description is stored on the estimate. The title is shown in the view and
     * nothing more.
     */
    public void setFooter(InvoiceFooter footer) {
        String content = footer.getDescription();

        estimate.setFooter(content);

        if (view != null) {
            view.setFooterTitle(footer.getTitle());
            view.setFooterContent(content);
        }
    }

    public void pickExpirationDate() {
        if (view == null) {
            return;
        }

        view.showDatePicker(new DatePickerDialogFragment.DatePickerListener() {
            @Override
            public void onDateSelected(Date selectedDate) {
                Date selectedDateTruncated = DateUtils.startOfDay(selectedDate);
                String expirationDate = ApiErrors.formatDate(selectedDateTruncated);
                estimate.setExpirationDate(expirationDate);
                String localFormatted = getApplication().formatLocalDate(selectedDateTruncated);
                if (view != null) {
                    view.setValidDate(localFormatted);
                }
            }
        });
    }

    /**
     * When creating, copying or lacking a customer, it opens the selector. When editing an
     * estimate with a customer, it opens that customer for editing.
     */
    public void openCustomerOrSelect() {
        if (view == null) {
            return;
        }

        if ((mode == 1 || copyMode) || estimate.getTarget() == null) {
            view.openEntitySelector();
        } else {
            final Entity entity = estimate.getTarget();
            view.openCreateEntity(entity);
        }
    }

    /**
     * Sets the same discount on every line and recomputes its RE and VAT on the unit taxable
     * amount. For example, with unit 100, discount 10 and VAT 21: 100 × 0.90 = 90, and 90 × 0.21 =
     * 18.9. Each amount is rounded to 2 places, then lines and totals are redrawn.
     */
    public void applyLinesDiscount(double value) {
        setShowingLinesDiscount(false);
        for (Line line : estimate.getLines()) {
            line.setDiscountPercentage(value);
            line.setReAmount(DialogUtils.round(computeLineTax(line.getRePercentage(), line.getUnitTaxableAmount(), value), 2));
            line.setVatAmount(DialogUtils.round(computeLineTax(line.getVatPercentage(), line.getUnitTaxableAmount(), value), 2));
        }
        refreshLines(estimate.getLines(), null);
    }

    private Double computeLineTax(double tax, double amount, double discount) {
        return applyDiscount(amount, discount) * (tax / 100);
    }

    /**
     * Returns amount reduced by discount percent. For example, amount 50 with discount 20 gives 50
     * × 0.8 = 40, and a discount of 0 leaves the amount unchanged.
     */
    private Double applyDiscount(double amount, double discount) {
        return amount * ((100 - discount) / 100);
    }

    /**
     * Opens the retention picker with the company's retention types and name. It does nothing
     * without a view, a company or extra information.
     */
    public void loadRetentionTypes() {
        if (view == null) {
            return;
        }

        Company company = getCompany();
        if (company == null) {
            return;
        }
        ExtraInformation extra = company.getExtraInformation();
        if (extra == null) {
            return;
        }

        List<RetentionType> retentionTypes = extra.getRetentionTypes();
        String canonicalName = extra.getRetentionName();

        ((EstimateFormView) view).showRetentionDialog(retentionTypes, canonicalName);
    }

    /**
     * A null type means no retention and stores 0. The totals are recomputed right away because
     * the retention amount changes the total.
     */
    public void setRetention(RetentionType retentionType) {
        if (view == null) {
            return;
        }

        if (retentionType == null) {
            estimate.setRetentionPercentage(0D);
        } else {
            estimate.setRetentionPercentage(retentionType.getPercent());
        }
        view.setRetention(retentionType);
        updateTotals();
    }

    /**
     * Returns true to stop the save. A missing budget date marks the date field with an error and
     * returns true. A null estimate also returns true, so nothing is sent.
     */
    private boolean validateDate() {
        if (estimate == null) {
            // Sin presupuesto no se guarda nada.
            return true;
        }

        if (TextUtils.isEmpty(estimate.getPresupuestoDate())) {
            String fecha = getString(R.string.Debes_introducir_un_valor);

            if (view != null) {
                view.showErrorMessage(getString(R.string.error_generic_form));
                view.setDateError(fecha);
            }

            return true;
        }

        return false;
    }

    /**
     * Copies the form's number, footer and notes into the estimate, then requires at least one
     * line before sending. In mode 1 or copy mode it creates a new estimate; otherwise it updates
     * the existing one. On success the view closes with the saved estimate.
     */
    public void saveEstimate(String estimateNumber, String footer, String notes) {

        if (validateDate()) {
            return;
        }

        estimate.setNumber(estimateNumber);
        estimate.setFooter(footer);
        estimate.setNotes(notes);

        final List<Line> lines = estimate.getLines();
        if (lines == null || lines.size() == 0) {
            view.showNoConceptsError();
            return;
        }

        // In copy mode, each line that has no product id but still has a product name or SKU has
        // all three product fields set to null. refreshView uses the same test to detect deleted
        // products.
        if (copyMode) {
            // Si un inventario ha sido borrado entonces los valores del CLONE tienen que tener el valor a null
            for (Line line : lines) {
                if (line.getProductId() == null && (line.getProductName() != null || line.getProductSku() != null)) {
                    line.setProductId(null);
                    line.setProductName(null);
                    line.setProductSku(null);
                }
            }

            estimate.setLines(lines);
        }

        view.showLoading();

        ApiCallbacks.Callback<Estimate> callback = new ApiCallbacks.Callback<Estimate>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                Logger2.error(throwable, "Error inserting estimate");

                if (view != null) {
                    view.hideLoading();
                    showError(throwable, apiError);
                }

                // Field errors carried in the server response are attached to the lines they refer
                // to, so the user can see which line failed.
                if (apiError != null) {
                    if (apiError.getExtra() != null && apiError.getExtra().getExtraErrors() != null && apiError.getExtra().getExtraErrors().size() > 0) {
                        refreshWithErrors(apiError.getExtra().getExtraErrors());
                    }
                }
            }

            @Override
            public void onSuccess(Estimate estimate) {
                Logger2.debug("Estimate inserted successfully");
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (mode == 1 || copyMode) {
                    view.showEstimateCreatedMessage();
                } else {
                    view.showEstimateEditedMessage();
                }
                view.finishWithEstimate(estimate);
                view.finish();

            }

        };

        // Sin serie: se envía null
        if (estimate.getNumberingFormatId() != null && estimate.getNumberingFormatId() == Serie.getWithoutSerie(getContext()).getId()) {
            estimate.setNumberingFormatId(null);
        }

        // An empty tag list is not sent, so the estimate keeps whatever tags it already had.
        if (tags != null && tags.size() > 0) {
            estimate.setTags(tags);
        }

        if (mode == 1 || copyMode) {
            EstimateService.createFromEstimate(estimate, callback);
        } else {
            EstimateService.updateEstimate(estimate, callback);
        }

    }

    /**
     * Shows the server's message first, then the exception's message, and finally a generic error
     * string.
     */
    private void showError(Throwable throwable, ApiError apiError) {
        if (apiError != null && apiError.getErrorMessage() != null) {
            view.showErrorMessage(apiError.getErrorMessage());
        } else if (throwable != null && throwable.getMessage() != null) {
            view.showErrorMessage(throwable.getMessage());
        } else {
            view.showErrorMessage(getString(R.string.error_inesperado));
        }
    }

    /**
     * Pushes every estimate field to the view. It warns once about lines whose products were
     * deleted, redraws the lines and totals, shows tags (fetching them in edit mode), and fills
     * the language list.
     */
    public void refreshView() {

        if (estimate == null || view == null) {
            return;
        }

        if (estimate.getNumber() != null) {
            view.setNumber(estimate.getNumber());
        }

        if (mode == 1 || copyMode) {
            view.setCreateMode(true);
        } else {
            view.setCreateMode(false);
        }

        // The stored budget date is parsed from API format and shown in the local format. The
        // expiration date below goes through the same conversion.
        Date date = ApiErrors.parseDate(estimate.getPresupuestoDate());
        String formattedDate = getApplication().formatLocalDate(date);
        view.setDate(formattedDate);


        final Entity target = estimate.getTarget();
        if (target != null) {
            final String organization = target.getOrganization();
            view.setClientName(organization);
        }

        view.setRetention(findRetentionType());

        String expirationDate = estimate.getExpirationDate();
        if (expirationDate != null) {
            date = ApiErrors.parseDate(expirationDate);
            formattedDate = getApplication().formatLocalDate(date);
            view.setValidDate(formattedDate);
        }

        final String footer = estimate.getFooter();
        view.setFooterContent(footer);

        final String notes = estimate.getNotes();
        view.setNotes(notes);

        List<Line> lines = estimate.getLines();

        boolean hasDeletedProduct = false;
        if (lines != null) {
            for (Line line : lines) {
                if (line.getProductId() == null && (line.getProductName() != null || line.getProductSku() != null)) {
                    hasDeletedProduct = true;
                    break;
                }
            }
        }
        if (hasDeletedProduct && view != null && !warnedDeletedProducts) {
            warnedDeletedProducts = true;
            view.showAlert(getString(R.string.Atencion), getString(R.string.invoice_warning_deleted_products));
        }

        refreshLines(lines, null);

        loadTags();

        hideLoading();

        loadLanguageCultures();

        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Selects in the view the numeric format whose culture matches uiCulture, found by indexOf on
     * an object holding only that code. It does nothing when the adapter has no match.
     */
    public void selectNumericFormat() {
        if (estimate != null && !TextUtils.isEmpty(estimate.getUiCulture())) {
            if (view == null || view.getNumericFormatAdapter() == null || !(view.getNumericFormatAdapter() instanceof NumericFormatAdapter)) {
                return;
            }

            List<NumericFormatCultures> formatCultures = ((NumericFormatAdapter) view.getNumericFormatAdapter()).getFormats();
            NumericFormatCultures objectToLookFor = new NumericFormatCultures();
            objectToLookFor.setCultureISOCode(estimate.getUiCulture());
            int indexOf = formatCultures.indexOf(objectToLookFor);

            if (!(indexOf == -1 || indexOf >= formatCultures.size())) {
                if (estimate != null) {
                    view.selectNumericFormat(indexOf);
                }
            }
        }
    }

    /**
     * Stores the customer's discount and offers the discount dialog only when that discount is
     * non-zero and lines exist. An estimate with no lines therefore only records the value.
     */
    private void applyEntityDiscount(Entity target) {
        if (view == null) {
            return;
        }

        discountPercentage = target != null ? target.getDiscountPercentage() : 0D;
        if (discountPercentage != 0 && estimate.getLines().size() > 0) {
            view.showDiscountRefreshDialog(discountPercentage);
        }
    }

    private void onDeleteConfirmed(int pos, DialogInterface dialog, int which) {
        removeLineAndRefresh(pos);
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * Runs after the user accepts the confirmation. It removes the line from a copied list, stores
     * that list back and redraws.
     */
    private void removeLineAndRefresh(int index) {
        List<Line> lineList = new ArrayList<>(estimate.getLines());
        lineList.remove(index);
        estimate.setLines(lineList);
        refreshLines(lineList, null);
    }

    /**
     * When footers exist, it inserts a placeholder at index 0 of the received list, with id 0 and
     * an empty description, to act as the "choose one" entry. An empty list shows the no-footers
     * message instead.
     */
    public void loadFooters() {
        if (view == null) {
            return;
        }

        view.showLoading();
        InvoiceFooterApi.listFooters(new ApiCallbacks.Callback<List<InvoiceFooter>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();

                    view.showNoFootersMessage();
                }
            }

            @Override
            public void onSuccess(List<InvoiceFooter> invoiceFooters) {
                if (view != null) {
                    view.hideLoading();

                    if (invoiceFooters.isEmpty()) {
                        view.showNoFootersMessage();
                    } else {
                        InvoiceFooter selectFooterOption = new InvoiceFooter();
                        selectFooterOption.setId(0);
                        selectFooterOption.setTitle(getString(R.string.Selecciona_un_pie_de_albaran_disponible));
                        selectFooterOption.setDescription("");
                        invoiceFooters.add(0, selectFooterOption);
                        ((EstimateFormView) view).showFooterList(invoiceFooters);
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog. On confirm it saves a new footer with the entered title and content, then
     * shows the saved footer's title and description. The dialogs are dismissed on success,
     * failure and cancel.
     */
    public void createFooter() {
        if (view == null) {
            return;
        }

        InvoiceFormView2.ConfirmCallback createFooterConfirmCallback = new InvoiceFormView2.ConfirmCallback() {
            @Override
            public void onConfirm(String title, String content) {
                Logger2.debug("Creating estimate footer with title [%s] and content [%s]", title, content);
                final InvoiceFooter footer = new InvoiceFooter();
                footer.setTitle(title);
                footer.setDescription(content);

                if (view != null) {
                    view.showLoading();

                    InvoiceFooterApi.saveFooter(footer, new ApiCallbacks.Callback<InvoiceFooter>() {
                        @Override
                        public void onFailure(Throwable throwable, ApiError apiError) {
                            Logger2.error(throwable, "Error creating Estimate footer");
                            if (view != null) {
                                view.hideLoading();

                                view.dismissDialogs();

                                view.showErrorMessage(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(InvoiceFooter invoiceFooter) {
                            Logger2.debug("Estimate footer created successfully");

                            if (view != null) {
                                view.hideLoading();

                                view.setFooterTitle(invoiceFooter.getTitle());
                                view.setFooterContent(invoiceFooter.getDescription());

                                view.dismissDialogs();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    view.dismissDialogs();
                }
            }
        };

        view.showCreateFooterDialog(createFooterConfirmCallback);

    }

    /**
     * Asks the server for the next number in the current serie and only shows it. The estimate's
     * number is set later from the form in saveEstimate.
     */
    public void loadSerieNumber() {
        if (view == null) {
            return;
        }

        view.showLoading();
        EstimateService.getNextNumber(this.serie, new ApiCallbacks.Callback<String>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.hideLoading();
                    view.showAlert(getString(R.string.Atencion), throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(String number) {
                if (view != null) {
                    view.hideLoading();
                    view.setNumber(number);
                }
            }
        });
    }

    /**
     * Must run after setMode, setCopyMode and setEstimate. The order inside matters. validateMode
     * first ensures an estimate exists, and the source id is captured before the copy's id becomes
     * 0.
     */
    public void prepareEstimate() {
        // Validar el modo create / edit que está configurado.
        validateMode();

        // Cargar la lista de series disponibles
        loadSeries();

        if (copyMode) {
            sourceEstimateId = sourceEstimateId == 0 ? estimate.getId() : sourceEstimateId;
            estimate.setNumber(null);
            estimate.setId(0); // Marcar como nuevo

            // Rellenamos la fecha de vencimiento
            if (!TextUtils.isEmpty(estimate.getExpirationDate())) {
                Date paymentDate = ApiErrors.parseDate(estimate.getExpirationDate());
                Date invoiceDate = ApiErrors.parseDate(estimate.getPresupuestoDate());
                paymentDate = DateUtils.dateOffsetToday(invoiceDate, paymentDate);
                String paymentDateAsString = ApiErrors.formatDate(paymentDate);
                estimate.setExpirationDate(paymentDateAsString);
                Date date = paymentDate;
                String formattedDate = getApplication().formatLocalDate(date);
                view.setValidDate(formattedDate);
            }

            // Fecha de hoy
            setTodayDate();
        }

        // Cargar el cliente del presupuesto
        if (estimate.getTarget() != null) {
            // The customer lookup ends in loadCompanyDefaults, which calls refreshView.
            loadTargetCustomer();
        }
    }

    /**
     * Mode 2 requires an estimate and throws otherwise, as does any mode other than 1 or 2. Mode 1
     * without an estimate gets a new empty one.
     */
    private void validateMode() {
        if (mode == 2 && estimate == null) {
            throw new IllegalStateException("EditEstimateController cannot have mode=MODE_EDIT and an Estimate that is null!");
        }

        if (mode != 2 && mode != 1) {
            throw new IllegalStateException("EditEstimateController.mode has been set to an unkwown mode. Must be set to MODE_EDIT or MODE_CREATE");
        }

        if (mode == 1 && estimate == null) {
            estimate = createNewEstimate();
        }
    }

    /**
     * sourceEstimateId is written only when non-zero, so restoring state without it leaves the
     * field at 0.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(keyShowingLinesDiscount, showingLinesDiscount);
            if (sourceEstimateId != 0) {
                outState.putLong(keyEstimateSource, sourceEstimateId);
            }
        }
    }

    /**
     * Should run after setEstimate, because a restored lines-discount flag re-offers the discount
     * dialog only when the estimate and its customer are present.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey(keyShowingLinesDiscount)) {
            showingLinesDiscount = savedInstanceState.getBoolean(keyShowingLinesDiscount);
            if (showingLinesDiscount) {
                if (estimate != null && estimate.getTarget() != null) {
                    applyEntityDiscount(estimate.getTarget());
                }
            }
        }

        if (savedInstanceState.containsKey(keyEstimateSource)) {
            sourceEstimateId = savedInstanceState.getLong(keyEstimateSource);
        }
    }
}
