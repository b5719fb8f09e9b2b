/*
 * Models an accounting invoice that Jackson reads from and writes to JSON, holding header data,
 * issuer and target entities, lines, payments and a set of amounts kept as doubles.
 * computeTotalValues rebuilds the taxable, VAT, RE, retention and grand totals from the lines.
 * Validate then checks the required fields and that the stored total equals taxable plus VAT plus
 * RE minus retention at two decimals. Several setters keep paired state in step: setStatus derives
 * statusType, setInvoiceType and setType translate between the JSON type string and the TYPES
 * enum, and setIssuer and setTarget refresh the entity id fields. equals and hashCode compare most
 * stored fields, and clone copies the invoice with fresh lists of cloned lines and payments while
 * sharing the entity objects.
 */
package com.jalnonix.core.api.models.invoices;

import android.content.Context;
import android.text.TextUtils;

import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionInformacion;
import com.jalnonix.core.api.models.payment.Payment;
import com.jalnonix.core.api.JalnonixException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telnenix.jalnonix.alpha.R;

import ui.DialogUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Invoice
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Invoice extends BaseItem implements Attachable {

    /**
     * Parsed form of the status string. setStatus maps Pending, Payed and Incomplete
     * case-insensitively and falls back to Pending for anything else, null included.
     */
    public static enum STATUS {
        Incomplete,
        Pending,
        Payed
    }

    /**
     * Parsed form of the JSON type string. It picks the attach and download URL paths and chooses
     * which missing-party message Validate shows; isFacturaEmitida, isFacturaRecibida and
     * isFacturaAmortizada test it.
     */
    public static enum TYPES { Issued, Received, Amortized }


    /**
     * Copied by clone but left out of equals and hashCode, so two invoices that differ only here
     * compare equal.
     */
    @JsonProperty("uiCulture")
    private String uiCulture;

    /**
     * Inserted as the first path segment of the attach and download URLs.
     */
    @JsonProperty("period")
    private String period;

    /**
     * Validate rejects a null or empty value here before any other check.
     */
    @JsonProperty("number")
    private String number;

    /**
     * Defaults to 0 rather than null. isRectified tests only for null, so it returns true for this
     * default; the field becomes null only through setRectifiesInvoiceId(null) or an explicit JSON
     * null.
     */
    @JsonProperty("rectifiesInvoiceId")
    private Long rectifiesInvoiceId = 0L;

    /**
     * Defaults to 0. equals compares it through its getter with Objects.equals, but hashCode
     * leaves it out, which still gives equal invoices equal hashes because the hash uses a subset
     * of the compared fields.
     */
    @JsonProperty("numberingFormatId")
    private Long numberingFormatId = 0L;

    @JsonProperty("notes")
    private String notes;

    /**
     * Validate requires a non-null value, but an empty string passes. setInvoiceDate also writes
     * the same value into date.
     */
    @JsonProperty("invoiceDate")
    private String invoiceDate;

    /**
     * Display text that callers set through setInvoiceDateFormatted. It never reaches JSON, equals
     * or clone, so a clone starts with null here.
     */
    @JsonIgnore
    private String invoiceDateFormatted;

    /**
     * Mirror of invoiceDate that setInvoiceDate keeps in step. It has no setter of its own, so a
     * JSON date value is written straight into the field; if it arrives after invoiceDate, it
     * replaces the mirrored value.
     */
    @JsonProperty("date")
    private String date;

    /**
     * Reached only through JSON, equals, hashCode and clone; the class offers no getter or setter
     * for it.
     */
    @JsonProperty("imputation")
    private double imputation;

    @JsonProperty("expirationDate")
    private String expirationDate;

    /**
     * Public display text that also has a getter and setter. It is not serialized, compared or
     * cloned.
     */
    @JsonIgnore
    public String expirationDateFormatted;

    @JsonProperty("creationDate")
    private String creationDate;

    @JsonProperty("lastUpdateDate")
    private String lastUpdateDate;

    /**
     * Raw status text as received. isIncomplete, isPayed and isPending compare it
     * case-sensitively, while setStatus parses it case-insensitively into statusType.
     */
    @JsonProperty("status")
    private String status;

    @JsonProperty("entityString")
    private String entityString;

    /**
     * computeTotalValues derives this from the rounded taxable total and retentionPercentage, then
     * subtracts it from the grand total.
     */
    @JsonProperty("retentionAmount")
    private double retentionAmount;

    /**
     * Given in percent: computeTotalValues divides it by 100, so a setting of 15 is passed on as
     * 0.15.
     */
    @JsonProperty("retentionPercentage")
    private double retentionPercentage;

    /**
     * computeTotalValues stores the sum of the line taxable amounts here, rounded to two decimals.
     * Validate adds VAT and RE to it and subtracts retention.
     */
    @JsonProperty("totalTaxableAmount")
    private double totalTaxableAmount;

    /**
     * computeTotalValues stores the VAT amounts summed from the lines here, rounded to cents.
     */
    @JsonProperty("totalVatAmount")
    private double totalVatAmount;

    /**
     * After computeTotalValues this holds the sum of the line totals minus retentionAmount.
     * Validate requires it to match taxable plus VAT plus RE minus retention once each part is
     * rounded to cents.
     */
    @JsonProperty("totalAmount")
    private double totalAmount;

    /**
     * RE amounts summed from the lines; this is one of the parts in the Validate sum.
     */
    @JsonProperty("totalReAmount")
    private double totalReAmount;

    /**
     * Stored and compared but never computed in this class. The totals below, down to
     * computablePercentage, are likewise only carried between JSON and the model.
     */
    @JsonProperty("totalPayedAmount")
    private double totalPayedAmount;

    @JsonProperty("totalAmountPerPay")
    private double totalAmountPerPay;

    @JsonProperty("totalAmountWithoutRetention")
    private double totalAmountWithoutRetention;

    @JsonProperty("totalComputableAmount")
    private double totalComputableAmount;

    @JsonProperty("totalComputableAmountForVAT")
    private double totalComputableAmountForVAT;

    @JsonProperty("computablePercentage")
    private double computablePercentage;

    /**
     * Nullable, unlike the neighbouring double percentages, so equals and hashCode test it for
     * null first.
     */
    @JsonProperty("computablePercentageVAT")
    private Integer computablePercentageVAT;

    /**
     * Compared and hashed as a primitive long that defaults to 0.
     */
    @JsonProperty("invoiceClass")
    private long invoiceClass;

    /**
     * Not compared in equals, not hashed and not copied by clone.
     */
    @JsonProperty("invoiceClassDescription")
    private String invoiceClassDescription;

    /**
     * The code is compared in equals and copied by clone; its description below is neither.
     */
    @JsonProperty("operationType")
    private String operationType;

    @JsonProperty("operationTypeDescription")
    private String operationTypeDescription;

    /**
     * Display text for operationDate that callers set. It is not serialized, compared or cloned.
     */
    @JsonIgnore
    public String operationDateFormatted;

    /**
     * A mutable Date that clone shares by reference instead of copying; equals and hashCode ignore
     * it.
     */
    @JsonProperty("operationDate")
    private Date operationDate;

    /**
     * clone copies this field and the cadastral reference but not realEstateLocationDescription.
     * None of the three takes part in equals.
     */
    @JsonProperty("realEstateLocation")
    private String realEstateLocation;

    @JsonProperty("realEstateLocationDescription")
    private String realEstateLocationDescription;

    @JsonProperty("realEstateCadastralReference")
    private String realEstateCadastralReference;

    @JsonProperty("footer")
    private String footer;

    /**
     * Set through setIssuer, which also refreshes issuerEntityId. Validate dereferences it, so it
     * must be non-null before validation.
     */
    @JsonProperty("issuer")
    private Entity invoiceIssuer;

    /**
     * Set through setTarget, which also refreshes targetEntityId. Validate dereferences it, so it
     * must be non-null before validation.
     */
    @JsonProperty("target")
    private Entity target;

    /**
     * Starts empty rather than null because computeTotalValues, Validate and clone iterate or size
     * it without a null check.
     */
    @JsonProperty("lines")
    private List<Line> lines = new ArrayList<Line>();

    /**
     * Starts empty; clone iterates it without a null check, so it must stay non-null for cloning.
     */
    @JsonProperty("payments")
    private List<Payment> payments = new ArrayList<Payment>();

    /**
     * Normally written by setTarget from the entity's id, but setTargetEntityId can later give it
     * a different value.
     */
    @JsonProperty("targetEntityId")
    private long targetEntityId;

    /**
     * Normally written by setIssuer from the entity's id, but setIssuerEntityId can later change
     * it on its own.
     */
    @JsonProperty("issuerEntityId")
    private long issuerEntityId;

    /**
     * The JSON names of the original ids end in a capital ID, unlike the field names. Both ids are
     * cloned but not compared.
     */
    @JsonProperty("originalIssuerEntityID")
    private long originalIssuerEntityId;

    @JsonProperty("originalTargetEntityID")
    private long originalTargetEntityId;

    /**
     * Serialized under the name isCashCriteria and defaults to false.
     */
    @JsonProperty("isCashCriteria")
    private boolean cashCriteria = false;

    /**
     * Text form of the type, serialized under the JSON name type. Reading JSON goes through
     * setInvoiceType, which fills only the enum; this string is written only by setType and clone.
     */
    @JsonProperty("type")
    private String invoiceType;

    /**
     * Both AEAT file fields are nullable wrappers that clone copies but equals and hashCode leave
     * out.
     */
    @JsonProperty("aeatAprovedFileId")
    private Long aeatAprovedFileId;

    @JsonProperty("hasAeatAprovedFile")
    private Boolean hasAeatAprovedFile;

    @JsonProperty("relatedEstimatesId")
    private Long	relatedEstimatesId;

    /**
     * Nullable. clone copies it into a new list when present and leaves it null otherwise.
     */
    @JsonProperty("relatedDeliveryNotesId")
    private List<Long> relatedDeliveryNotesId;

    /**
     * Filled only from JSON: no accessor reads it, and equals, hashCode and clone ignore it.
     */
    @JsonProperty("isRectificationInvoice")
    private Boolean	isRectificationInvoice;

    /**
     * Starts as an empty string. It is excluded from JSON but still compared, hashed and cloned.
     */
    @JsonIgnore
    private String editableDescription = "";

    /**
     * setStatus derives this from the case-insensitive status text, defaulting to Pending.
     */
    @JsonIgnore
    private STATUS statusType;

    /**
     * Kept out of JSON. setInvoiceType fills it from the JSON type string and setType sets it
     * directly; it stays null until one of them runs.
     */
    @JsonIgnore
    private TYPES type;

    /**
     * Starts as a fresh instance. clone shares this object with the copy instead of duplicating
     * it.
     */
    @JsonProperty("amortizationInformation")
    private BienInversionInformacion amortizationInformation = new BienInversionInformacion();

    @JsonProperty("duaOrH7Number")
    private String duaOrH7Number;


    /**
     * Validate an invoice
     *
     * @param compatibilityContext Context to extract value of validations error
     * @throws JalnonixException If the invoice has errors during validation
     */
    public void Validate(Context compatibilityContext) throws JalnonixException {
        // Checks run in this order and stop at the first failure, so only one message is ever
        // reported per call.
        if (this.number == null || this.number.isEmpty()) {
            throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_introducir_un_numero));
        }
        // Only null is rejected here; an empty string passes.
        if (this.invoiceDate == null) {
            throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_introducir_una_fecha));
        }
        // A target lacks usable data when its id is 0 or below, or when its NIF is empty. For
        // Issued invoices this reports the select-client message; any other type, null included,
        // gets the billing-data message.
        if (this.target.getId() <= 0 || (this.target.getId() > 0 && TextUtils.isEmpty(this.target.getNif()))) {
            if (this.type == TYPES.Issued) {
                throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_seleccionar_un_cliente));
            } else {
                throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_rellenar_tus_datos_de_facturacion));
            }
        }
        // Same test on the issuer with the messages swapped: an Issued invoice reports the
        // billing-data message, and any other type, null included, reports the select-supplier
        // message.
        if (this.invoiceIssuer.getId() <= 0 || (this.invoiceIssuer.getId() > 0 && TextUtils.isEmpty(this.invoiceIssuer.getNif()))) {
            if (this.type == TYPES.Issued)
                throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_rellenar_tus_datos_de_facturacion));
            else
                throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_seleccionar_un_proveedor));
        }
        // At least one line is required before the totals are compared.
        int lines_size = this.lines.size();
        if (lines_size == 0) {
            throw new JalnonixException(compatibilityContext.getString(R.string.error_debes_introducir_un_concepto_como_minimo));
        } else {
            // The total must equal taxable + VAT + RE - retention
            BigDecimal totalAmountBigDecimal = new BigDecimal(Double.toString(this.totalAmount), MathContext.DECIMAL64);
            // Going through Double.toString keeps the short decimal text of each double, so 0.1
            // becomes exactly 0.1 rather than the long binary expansion that new
            // BigDecimal(double) would produce.
            BigDecimal totalTaxableAmountBigDecimal = new BigDecimal(Double.toString(this.totalTaxableAmount), MathContext.DECIMAL64);
            BigDecimal totalVatAmountBigDecimal = new BigDecimal(Double.toString(this.totalVatAmount), MathContext.DECIMAL64);
            BigDecimal totalRetentionBigDecimal = new BigDecimal(Double.toString(this.retentionAmount), MathContext.DECIMAL64);
            BigDecimal totalReAmountBigDecimal = new BigDecimal(Double.toString(this.totalReAmount), MathContext.DECIMAL64);

            // Each part is rounded half-up to cents before summing, so 10.005 becomes 10.01. The
            // taxable, VAT and RE totals from computeTotalValues are already at cents and pass
            // through this step unchanged.
            totalAmountBigDecimal = totalAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);
            totalTaxableAmountBigDecimal = totalTaxableAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);
            totalVatAmountBigDecimal = totalVatAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);
            totalRetentionBigDecimal = totalRetentionBigDecimal.setScale(2, RoundingMode.HALF_UP);
            totalReAmountBigDecimal = totalReAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);

            // Example: taxable 100.00, VAT 21.00, RE 5.20 and retention 15.00 give 100.00 + 21.00
            // + 5.20 − 15.00 = 111.20, which the stored total must equal.
            totalTaxableAmountBigDecimal = totalTaxableAmountBigDecimal.add(totalVatAmountBigDecimal).add(totalReAmountBigDecimal);
            totalTaxableAmountBigDecimal = totalTaxableAmountBigDecimal.subtract(totalRetentionBigDecimal);

            // Both sides have scale 2 and are compared as doubles, so a difference of even one
            // cent fails validation.
            if (totalAmountBigDecimal.doubleValue() != totalTaxableAmountBigDecimal.doubleValue()) {
                throw new JalnonixException(compatibilityContext.getString(R.string.error_totales_no_suman));
            }
        }
    }

    // ----------------------------------------
    // Obtain values from lines
    // ----------------------------------------

    public void computeTotalValues(boolean fixPercentageDifference) {
        // The accumulators start at zero, so an invoice with no lines ends with all totals at 0.00
        // and a retention computed from zero.
        BigDecimal totalTaxableAmountBigDecimal = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal totalVatAmountBigDecimal = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal totalAmountBigDecimal = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal totalReAmountBigDecimal = new BigDecimal("0.0", MathContext.DECIMAL64);

        BigDecimal valueBigDecimal;

        for (Line eachLine : this.lines) {
            // Each line is recomputed first, with the flag passed through unchanged, so the
            // amounts read below are the ones this compute call produced.
            eachLine.compute(fixPercentageDifference);
            double lineTotal = eachLine.getTotal();

            // Line amounts are converted through Double.toString and added unrounded; rounding
            // happens once on the sums, not per line.
            valueBigDecimal = new BigDecimal(Double.toString(eachLine.getTotalTaxableAmount()), MathContext.DECIMAL64);
            totalTaxableAmountBigDecimal = totalTaxableAmountBigDecimal.add(valueBigDecimal);

            valueBigDecimal = new BigDecimal(Double.toString(eachLine.getVatAmount()), MathContext.DECIMAL64);
            totalVatAmountBigDecimal = totalVatAmountBigDecimal.add(valueBigDecimal);

            // lineTotal was captured after compute, so it matches the other amounts read from the
            // same line.
            valueBigDecimal = new BigDecimal(Double.toString(lineTotal), MathContext.DECIMAL64);
            totalAmountBigDecimal = totalAmountBigDecimal.add(valueBigDecimal);

            valueBigDecimal = new BigDecimal(Double.toString(eachLine.getReAmount()), MathContext.DECIMAL64);
            totalReAmountBigDecimal = totalReAmountBigDecimal.add(valueBigDecimal);
        }

        // The sums are rounded half-up to cents. For example, lines of 33.333 and 33.333 add to
        // 66.666 and store 66.67, whereas rounding each line first would give 66.66.
        totalTaxableAmountBigDecimal = totalTaxableAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);
        totalVatAmountBigDecimal = totalVatAmountBigDecimal.setScale(2,RoundingMode.HALF_UP);
        totalAmountBigDecimal = totalAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);
        totalReAmountBigDecimal = totalReAmountBigDecimal.setScale(2, RoundingMode.HALF_UP);

        // totalAmount is not stored yet because retention must be subtracted from it first.
        this.totalTaxableAmount = totalTaxableAmountBigDecimal.doubleValue();
        this.totalVatAmount = totalVatAmountBigDecimal.doubleValue();
        this.totalReAmount = totalReAmountBigDecimal.doubleValue();

        // Retention uses the already rounded taxable total and the percentage divided by 100.
        this.retentionAmount = DialogUtils.percentageOf(this.totalTaxableAmount,
                this.retentionPercentage / 100, 2);

        // The grand total is the rounded sum of the line totals, not taxable plus VAT plus RE, so
        // Validate's check passes only when the lines' totals add up to those parts.
        BigDecimal totalRetentionBigDecimal = new BigDecimal(Double.toString(this.retentionAmount), MathContext.DECIMAL64);
        totalAmountBigDecimal = totalAmountBigDecimal.subtract(totalRetentionBigDecimal);

        // The total is not rounded again after the subtraction; it stays at two decimals whenever
        // retentionAmount has at most two. totalPayedAmount and the computable amounts are left as
        // they were.
        this.totalAmount = totalAmountBigDecimal.doubleValue();
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once. Otherwise the classes must match exactly, so an
        // instance of a subclass never equals a plain Invoice.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Invoice invoice = (Invoice) obj;

        // Fields are compared in order, and the first difference returns false. Formatted display
        // text, descriptions, operationDate, the real-estate fields, the original entity ids, the
        // AEAT file fields, uiCulture and isRectificationInvoice play no part.
        if (this.getId() != invoice.getId()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // doubleToLongBits values that hashCode uses.
        if (Double.compare(invoice.imputation, imputation) != 0) return false;
        if (Double.compare(invoice.retentionAmount, retentionAmount) != 0) return false;
        if (Double.compare(invoice.retentionPercentage, retentionPercentage) != 0) return false;
        if (Double.compare(invoice.totalTaxableAmount, totalTaxableAmount) != 0) return false;
        if (Double.compare(invoice.totalVatAmount, totalVatAmount) != 0) return false;
        if (Double.compare(invoice.totalAmount, totalAmount) != 0) return false;
        if (Double.compare(invoice.totalReAmount, totalReAmount) != 0) return false;
        if (Double.compare(invoice.totalPayedAmount, totalPayedAmount) != 0) return false;
        if (Double.compare(invoice.totalAmountPerPay, totalAmountPerPay) != 0) return false;
        if (Double.compare(invoice.totalAmountWithoutRetention, totalAmountWithoutRetention) != 0)
            return false;
        if (Double.compare(invoice.totalComputableAmount, totalComputableAmount) != 0)
            return false;
        if (Double.compare(invoice.totalComputableAmountForVAT, totalComputableAmountForVAT) != 0)
            return false;
        if (Double.compare(invoice.computablePercentage, computablePercentage) != 0) return false;
        if (invoiceClass != invoice.invoiceClass) return false;
        if (targetEntityId != invoice.targetEntityId) return false;
        if (issuerEntityId != invoice.issuerEntityId) return false;
        if (cashCriteria != invoice.cashCriteria) return false;
        // Null-safe string comparison: two nulls match, but a null against a value does not.
        if (period != null ? !period.equals(invoice.period) : invoice.period != null) return false;
        if (number != null ? !number.equals(invoice.number) : invoice.number != null) return false;
        // Read through the getters and compared with Objects.equals, so two nulls match here as
        // well.
        if (!Objects.equals(this.getRectifiesInvoiceId(), invoice.getRectifiesInvoiceId())) return false;
        if (!Objects.equals(this.getNumberingFormatId(), invoice.getNumberingFormatId())) return false;
        if (notes != null ? !notes.equals(invoice.notes) : invoice.notes != null) return false;
        if (invoiceDate != null ? !invoiceDate.equals(invoice.invoiceDate) : invoice.invoiceDate != null)
            return false;
        if (date != null ? !date.equals(invoice.date) : invoice.date != null) return false;
        if (expirationDate != null ? !expirationDate.equals(invoice.expirationDate) : invoice.expirationDate != null)
            return false;
        if (creationDate != null ? !creationDate.equals(invoice.creationDate) : invoice.creationDate != null)
            return false;
        if (lastUpdateDate != null ? !lastUpdateDate.equals(invoice.lastUpdateDate) : invoice.lastUpdateDate != null)
            return false;
        if (status != null ? !status.equals(invoice.status) : invoice.status != null) return false;
        if (entityString != null ? !entityString.equals(invoice.entityString) : invoice.entityString != null)
            return false;
        if (computablePercentageVAT != null ? !computablePercentageVAT.equals(invoice.computablePercentageVAT) : invoice.computablePercentageVAT != null)
            return false;
        if (operationType != null ? !operationType.equals(invoice.operationType) : invoice.operationType != null)
            return false;
        if (footer != null ? !footer.equals(invoice.footer) : invoice.footer != null) return false;
        // Entities, lines and payments use their own equals. The lists compare element by element
        // in order, so the same lines in a different order are unequal.
        if (invoiceIssuer != null ? !invoiceIssuer.equals(invoice.invoiceIssuer) : invoice.invoiceIssuer != null)
            return false;
        if (target != null ? !target.equals(invoice.target) : invoice.target != null) return false;
        if (lines != null ? !lines.equals(invoice.lines) : invoice.lines != null) return false;
        if (payments != null ? !payments.equals(invoice.payments) : invoice.payments != null)
            return false;
        if (invoiceType != null ? !invoiceType.equals(invoice.invoiceType) : invoice.invoiceType != null)
            return false;
        if (editableDescription != null ? !editableDescription.equals(invoice.editableDescription) : invoice.editableDescription != null)
            return false;
        // Enums compare by identity.
        if (statusType != invoice.statusType) return false;

        if (relatedEstimatesId != null ? !relatedEstimatesId.equals(invoice.relatedEstimatesId) : invoice.relatedEstimatesId != null)
            return false;

        if (relatedDeliveryNotesId != null ? !relatedDeliveryNotesId.equals(invoice.relatedDeliveryNotesId) : invoice.relatedDeliveryNotesId != null)
            return false;

        if (!Objects.equals(duaOrH7Number, invoice.duaOrH7Number)) return false;

        if (!Objects.equals(amortizationInformation, invoice.amortizationInformation)) return false;

        // type is compared last, also by enum identity.
        return type == invoice.type;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // The long id is folded into an int by XORing its upper 32 bits onto the lower 32. Each
        // later field is mixed in as result * 31 + fieldHash, with 0 for null.
        result = (int) (getId() ^ (getId() >>> 32));
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        result = 31 * result + (invoiceDate != null ? invoiceDate.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        // doubleToLongBits gives the raw bit pattern, which is folded the same way as a long; this
        // keeps hashes consistent with the Double.compare checks in equals.
        temp = Double.doubleToLongBits(imputation);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (expirationDate != null ? expirationDate.hashCode() : 0);
        result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
        result = 31 * result + (lastUpdateDate != null ? lastUpdateDate.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (entityString != null ? entityString.hashCode() : 0);
        temp = Double.doubleToLongBits(retentionAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(retentionPercentage);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalTaxableAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalVatAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalReAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalPayedAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalAmountPerPay);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalAmountWithoutRetention);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalComputableAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalComputableAmountForVAT);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(computablePercentage);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (computablePercentageVAT != null ? computablePercentageVAT.hashCode() : 0);
        result = 31 * result + (int) (invoiceClass ^ (invoiceClass >>> 32));
        result = 31 * result + (operationType != null ? operationType.hashCode() : 0);
        result = 31 * result + (footer != null ? footer.hashCode() : 0);
        result = 31 * result + (invoiceIssuer != null ? invoiceIssuer.hashCode() : 0);
        result = 31 * result + (target != null ? target.hashCode() : 0);
        // Hashing the lines, payments and entities makes the hash change whenever they change, so
        // an invoice must not be mutated while it sits in a hash-based collection.
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        result = 31 * result + (payments != null ? payments.hashCode() : 0);
        result = 31 * result + (int) (targetEntityId ^ (targetEntityId >>> 32));
        result = 31 * result + (int) (issuerEntityId ^ (issuerEntityId >>> 32));
        // cashCriteria contributes 1 or 0.
        result = 31 * result + (cashCriteria ? 1 : 0);
        result = 31 * result + (invoiceType != null ? invoiceType.hashCode() : 0);
        result = 31 * result + (editableDescription != null ? editableDescription.hashCode() : 0);
        result = 31 * result + (statusType != null ? statusType.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);

        // rectifiesInvoiceId and numberingFormatId are compared in equals but not hashed; leaving
        // them out still gives equal invoices equal hashes.
        result = 31 * result + (relatedEstimatesId != null ? relatedEstimatesId.hashCode() : 0);
        result = 31 * result + (relatedDeliveryNotesId != null ? relatedDeliveryNotesId.hashCode() : 0);

        result = 31 * result + (duaOrH7Number != null ? duaOrH7Number.hashCode() : 0);

        result = 31 * result + (amortizationInformation != null ? amortizationInformation.hashCode() : 0);

        return result;
    }

    // ----------------------------------------
    // Getters
    // ----------------------------------------

    @JsonProperty("uiCulture")
    public String getUiCulture() {
        return uiCulture;
    }

    @JsonProperty("period")
    public String getPeriod() {
        return period;
    }

    @JsonProperty("number")
    public String getNumber() {
        return this.number;
    }

    public Long getRectifiesInvoiceId() {
        return this.rectifiesInvoiceId;
    }

    public Long getNumberingFormatId() {
        return this.numberingFormatId;
    }

    @JsonProperty("notes")
    public String getNotes() {
        return this.notes;
    }

    @JsonProperty("invoiceDate")
    public String getInvoiceDate() {
        return this.invoiceDate;
    }

    /**
     * Returns whatever the caller stored with setInvoiceDateFormatted; nothing in this class fills
     * it.
     */
    public String getInvoiceDateFormatted() {
        return this.invoiceDateFormatted;
    }

    @JsonProperty("expirationDate")
    public String getExpirationDate() {
        return this.expirationDate;
    }

    public String getExpirationDateFormatted() {
        return this.expirationDateFormatted;
    }

    @JsonProperty("creationDate")
    public String getCreationDate() {
        return this.creationDate;
    }

    @JsonProperty("lastUpdateDate")
    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    @JsonProperty("status")
    public String getStatus() {
        return this.status;
    }

    @JsonProperty("entityString")
    public String getEntityString() {
        return this.entityString;
    }

    @JsonProperty("retentionAmount")
    public double getRetentionAmount() {
        return retentionAmount;
    }

    @JsonProperty("retentionPercentage")
    public double getRetentionPercentage() {
        return retentionPercentage;
    }

    @JsonProperty("totalTaxableAmount")
    public double getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    @JsonProperty("totalVatAmount")
    public double getTotalVatAmount() {
        return totalVatAmount;
    }

    @JsonProperty("totalAmount")
    public double getTotalAmount() {
        return totalAmount;
    }

    @JsonProperty("totalReAmount")
    public double getTotalReAmount() {
        return totalReAmount;
    }

    @JsonProperty("totalPayedAmount")
    public double getTotalPayedAmount() {
        return totalPayedAmount;
    }

    @JsonProperty("totalAmountPerPay")
    public double getTotalAmountPerPay() {
        return totalAmountPerPay;
    }

    @JsonProperty("totalAmountWithoutRetention")
    public double getTotalAmountWithoutRetention() {
        return this.totalAmountWithoutRetention;
    }

    @JsonProperty("totalComputableAmount")
    public double getTotalComputableAmount() {
        return this.totalComputableAmount;
    }

    @JsonProperty("totalComputableAmountForVAT")
    public double getTotalComputableAmountForVAT() {
        return this.totalComputableAmountForVAT;
    }

    @JsonProperty("computablePercentage")
    public double getComputablePercentage() {
        return computablePercentage;
    }

    @JsonProperty("computablePercentageVAT")
    public Integer getComputablePercentageVAT() {
        return this.computablePercentageVAT;
    }

    @JsonProperty("invoiceClass")
    public long getInvoiceClass() {
        return this.invoiceClass;
    }

    public String getInvoiceClassDescription() {
        return this.invoiceClassDescription;
    }

    @JsonProperty("operationType")
    public String getOperationType() {
        return this.operationType;
    }

    public String getOperationTypeDescription() {
        return this.operationTypeDescription;
    }

    public String getOperationDateFormatted() {return operationDateFormatted;}

    public Date getOperationDate() {
        return this.operationDate;
    }

    @JsonProperty("realEstateLocation")
    public String getRealEstateLocation() {
        return this.realEstateLocation;
    }

    @JsonProperty("realEstateLocationDescription")
    public String getRealEstateLocationDescription() {
        return this.realEstateLocationDescription;
    }

    @JsonProperty("realEstateCadastralReference")
    public String getRealEstateCadastralReference() {
        return this.realEstateCadastralReference;
    }

    @JsonProperty("footer")
    public String getFooter() {
        return this.footer;
    }

    @JsonProperty("lines")
    public List<Line> getLines() {
        // Returns the live list, so changes made through it alter this invoice. The totals catch
        // up only after computeTotalValues runs.
        return lines;
    }

    @JsonProperty("payments")
    public List<Payment> getPayments() {
        // Returns the live list without copying.
        return payments;
    }

    public long getTargetEntityId() {
        return targetEntityId;
    }

    public long getIssuerEntityId() {
        return issuerEntityId;
    }

    @JsonProperty("originalIssuerEntityID")
    public long getOriginalIssuerEntityId() {
        return originalIssuerEntityId;
    }

    @JsonProperty("originalTargetEntityID")
    public long getOriginalTargetEntityId() {
        return originalTargetEntityId;
    }

    @JsonProperty("isCashCriteria")
    public boolean isCashCriteria() {
        return cashCriteria;
    }

    @Override
    @JsonIgnore
    public String getAttachUrl() {
        // Example: period P and id 42 give accounting/P/invoices/issued/42/attach. Any type other
        // than Issued or Received, including null, takes the amortized path.
        if(this.getType() == TYPES.Issued)
                return String.format("accounting/%s/invoices/issued/%d/attach", period, this.getId());
        else
            if(this.getType() == TYPES.Received)
                return String.format("accounting/%s/invoices/received/%d/attach", period, this.getId());
            else
                return String.format("accounting/%s/invoices/amortized/%d/attach", period, this.getId());
    }

    @JsonIgnore
    public String getDownloadUrl() {
        // Unlike getAttachUrl, the type segment is the enum's name as formatted by %s. Period P,
        // type Issued and id 42 give accounting/P/invoices/Issued/42/pdf, and a null type is
        // written as null.
        return String.format("accounting/%s/invoices/%s/%s/pdf",period, type, this.getId());
    }

    public String getEditableDescription() {
        return this.editableDescription;
    }

    public STATUS getStatusType() {
        return statusType;
    }

    public TYPES getType() {
        return type;
    }

    @JsonProperty("aeatAprovedFileId")
    public Long getAeatAprovedFileId() {
        return aeatAprovedFileId;
    }

    @JsonProperty("hasAeatAprovedFile")
    public Boolean getHasAeatAprovedFile() {
        return hasAeatAprovedFile;
    }

    public Long getRelatedEstimatesId() {
        return relatedEstimatesId;
    }

    public List<Long> getRelatedDeliveryNotesId() {
        return relatedDeliveryNotesId;
    }

    public String getDuaOrH7Number() {
        return duaOrH7Number;
    }

    @JsonProperty("issuer")
    public Entity getIssuer() {
        return invoiceIssuer;
    }

    @JsonProperty("target")
    public Entity getTarget() {
        return target;
    }

    // ----------------------------------------
    // Booleans
    // ----------------------------------------

    public boolean isIncomplete() {
        // Exact, case-sensitive match on the raw status string, unlike setStatus. A null status
        // throws NullPointerException here and in the two checks below.
        return this.status.equals("Incomplete");
    }

    public boolean isPayed() {
        return this.status.equals("Payed");
    }

    public boolean isPending() {
        return this.status.equals("Pending");
    }

    public boolean isFacturaEmitida() {
        // Tests the parsed enum, so it and the two checks below return false while type is still
        // null.
        return this.getType() == TYPES.Issued;
    }

    public boolean isFacturaRecibida() {
        return this.getType() == TYPES.Received;
    }

    public boolean isFacturaAmortizada() {
        return this.getType() == TYPES.Amortized;
    }

    public boolean isRectified() {
        // True for any non-null id, including the default of 0.
        return this.rectifiesInvoiceId != null;
    }

    // ----------------------------------------
    // Setters
    // ----------------------------------------


    @JsonProperty("uiCulture")
    public void setUiCulture(String uiCulture) {
        this.uiCulture = uiCulture;
    }

    @JsonProperty("period")
    public void setPeriod(String period) {
        this.period = period;
    }

    @JsonProperty("number")
    public void setNumber(String number) {
        this.number = number;
    }

    public void setRectifiesInvoiceId(Long rectifiesInvoiceId) {
        this.rectifiesInvoiceId = rectifiesInvoiceId;
    }

    public void setNumberingFormatId(Long numberingFormatId) {
        this.numberingFormatId = numberingFormatId;
    }

    @JsonProperty("notes")
    public void setNotes(String notes) {
        this.notes = notes;
    }

    @JsonProperty("invoiceDate")
    public void setInvoiceDate(String invoiceDate) {
        // Both invoiceDate and date receive the value, so the two fields are identical after this
        // call.
        this.invoiceDate = invoiceDate;
        this.date = invoiceDate;
    }

    public void setInvoiceDateFormatted(String invoiceDateFormatted) {
        this.invoiceDateFormatted = invoiceDateFormatted;
    }

    @JsonProperty("expirationDate")
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationDateFormatted(String expirationDateFormatted) {
        this.expirationDateFormatted = expirationDateFormatted;
    }

    @JsonProperty("creationDate")
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @JsonProperty("lastUpdateDate")
    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        // The raw text is stored as given, while statusType is parsed case-insensitively and
        // anything unmatched, null included, becomes Pending. For example, payed yields statusType
        // Payed, but isPayed stays false because it matches Payed exactly.
        this.status = status;

        if ("Pending".equalsIgnoreCase(status)) {
            this.statusType = STATUS.Pending;
        } else if ("Payed".equalsIgnoreCase(status)) {
            this.statusType = STATUS.Payed;
        } else if ("Incomplete".equalsIgnoreCase(status)) {
            this.statusType = STATUS.Incomplete;
        } else {
            this.statusType = STATUS.Pending;
        }
    }

    @JsonProperty("entityString")
    public void setEntityString(String entityString) {
        this.entityString = entityString;
    }

    @JsonProperty("retentionAmount")
    public void setRetentionAmount(double retentionAmount) {
        this.retentionAmount = retentionAmount;
    }

    @JsonProperty("retentionPercentage")
    public void setRetentionPercentage(double retentionPercentage) {
        this.retentionPercentage = retentionPercentage;
    }

    @JsonProperty("totalTaxableAmount")
    public void setTotalTaxableAmount(double totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    @JsonProperty("totalVatAmount")
    public void setTotalVatAmount(double totalVatAmount) {
        this.totalVatAmount = totalVatAmount;
    }

    @JsonProperty("totalAmount")
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @JsonProperty("totalReAmount")
    public void setTotalReAmount(double totalReAmount) {
        this.totalReAmount = totalReAmount;
    }

    @JsonProperty("totalPayedAmount")
    public void setTotalPayedAmount(double totalPayedAmount) {
        this.totalPayedAmount = totalPayedAmount;
    }

    @JsonProperty("totalAmountPerPay")
    public void setTotalAmountPerPay(double totalAmountPerPay) {
        this.totalAmountPerPay = totalAmountPerPay;
    }

    @JsonProperty("totalAmountWithoutRetention")
    public void setTotalAmountWithoutRetention(double totalAmountWithoutRetention) {
        this.totalAmountWithoutRetention = totalAmountWithoutRetention;
    }

    @JsonProperty("totalComputableAmount")
    public void setTotalComputableAmount(double totalComputableAmount) {
        this.totalComputableAmount = totalComputableAmount;
    }

    @JsonProperty("totalComputableAmountForVAT")
    public void setTotalComputableAmountForVAT(double totalComputableAmountForVAT) {
        this.totalComputableAmountForVAT = totalComputableAmountForVAT;
    }

    @JsonProperty("computablePercentage")
    public void setComputablePercentage(double computablePercentage) {
        this.computablePercentage = computablePercentage;
    }

    @JsonProperty("computablePercentageVAT")
    public void setComputablePercentageVAT(Integer computablePercentageVAT) {
        this.computablePercentageVAT = computablePercentageVAT;
    }

    @JsonProperty("invoiceClass")
    public void setInvoiceClass(long invoiceClass) {
        this.invoiceClass =  invoiceClass;
    }

    public void setInvoiceClassDescription (String invoiceClassDescription) {
        this.invoiceClassDescription =  invoiceClassDescription;
    }

    @JsonProperty("operationType")
    public void setOperationType(String operationType) {
        this.operationType =  operationType;
    }

    public void setOperationTypeDescription (String operationTypeDescription) {
        this.operationTypeDescription =  operationTypeDescription;
    }

    public void setOperationDate (Date operationDate) {
        this.operationDate =  operationDate;
    }

    public void setOperationDateFormatted (String operationDateFormatted) {
        this.operationDateFormatted =  operationDateFormatted;
    }

    @JsonProperty("realEstateLocation")
    public void setRealEstateLocation (String realEstateLocation) {
        this.realEstateLocation =  realEstateLocation;
    }

    @JsonProperty("realEstateLocationDescription")
    public void setRealEstateLocationDescription (String realEstateLocationDescription) {
        this.realEstateLocationDescription =  realEstateLocationDescription;
    }

    @JsonProperty("realEstateCadastralReference")
    public void setRealEstateCadastralReference (String realEstateCadastralReference) {
        this.realEstateCadastralReference =  realEstateCadastralReference;
    }

    @JsonProperty("footer")
    public void setFooter(String footer) {
        this.footer = footer;
    }

    @JsonProperty("issuer")
    public void setIssuer (Entity entity) {
        // issuerEntityId is reset to 0 first, so a null entity leaves 0 and a non-null one copies
        // its id.
        this.invoiceIssuer = entity;

        this.issuerEntityId = 0L;
        if (this.invoiceIssuer != null) {
            this.issuerEntityId = this.invoiceIssuer.getId();
        }
    }

    @JsonProperty("target")
    public void setTarget (Entity entity) {
        // Same pattern as setIssuer: a null entity clears targetEntityId to 0.
        this.target = entity;

        this.targetEntityId = 0L;
        if (this.target != null) {
            this.targetEntityId = this.target.getId();
        }
    }

    @JsonProperty("lines")
    public void setLines(List<Line> lines) {
        // Stores the given list itself, not a copy. It must not be null, because
        // computeTotalValues, Validate and clone use it without a null check.
        this.lines = lines;
    }

    @JsonProperty("payments")
    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setTargetEntityId (long targetEntityId) {
        // Writes the id alone; a later setTarget overwrites it with the entity's id.
        this.targetEntityId =  targetEntityId;
    }

    public void setIssuerEntityId (long issuerEntityId) {
        this.issuerEntityId =  issuerEntityId;
    }

    @JsonProperty("originalIssuerEntityID")
    public void setOriginalIssuerEntityId (long originalIssuerEntityID) {
        this.originalIssuerEntityId =  originalIssuerEntityID;
    }

    @JsonProperty("originalTargetEntityID")
    public void setOriginalTargetEntityId (long originalTargetEntityID) {
        this.originalTargetEntityId =  originalTargetEntityID;
    }

    @JsonProperty("isCashCriteria")
    public void setCashCriteria (boolean cashCriteria) {
        this.cashCriteria =  cashCriteria;
    }

    @JsonProperty("type")
    public void setInvoiceType (String type) {
        // Receives the JSON type. Matching is case-insensitive, an unmatched value leaves type
        // unchanged, and invoiceType is not touched here.
        if ("Issued".equalsIgnoreCase(type)) {
            this.type = TYPES.Issued;
        } else if ("Received".equalsIgnoreCase(type)) {
            this.type = TYPES.Received;
        } else if ("Amortized".equalsIgnoreCase(type)) {
            this.type = TYPES.Amortized;
        }
    }

    @JsonProperty("aeatAprovedFileId")
    public void setAeatAprovedFileId(Long aeatAprovedFileId) {
        this.aeatAprovedFileId = aeatAprovedFileId;
    }

    @JsonProperty("hasAeatAprovedFile")
    public void setHasAeatAprovedFile(Boolean hasAeatAprovedFile) {
        this.hasAeatAprovedFile = hasAeatAprovedFile;
    }

    public void setRelatedEstimatesId(Long	relatedEstimatesId) {
        this.relatedEstimatesId =  relatedEstimatesId;
    }

    public void setRelatedDeliveryNotesId(List<Long> relatedDeliveryNotesId) {
        this.relatedDeliveryNotesId =  relatedDeliveryNotesId;
    }

    public void setEditableDescription (String editableDescription) {
        this.editableDescription =  editableDescription;
    }


    public void setType(TYPES type) {
        // type must be non-null, because switching on a null enum throws NullPointerException
        // after the field has already been assigned. Each constant also writes its name into
        // invoiceType.
        this.type = type;

        switch (type) {
            case Issued:
                this.invoiceType = "Issued";
                break;

            case Received:
                this.invoiceType = "Received";
                break;

            case Amortized:
                this.invoiceType = "Amortized";
                break;
        }
    }

    public void setDuaOrH7Number(String duaOrH7Number) {
        this.duaOrH7Number = duaOrH7Number;
    }

    // ----------------------------------------
    // Clone
    // ----------------------------------------

    @Override
    public Invoice clone() {
        // Builds a new instance field by field rather than calling super.clone. The formatted
        // dates, the class and operation type descriptions, realEstateLocationDescription and
        // isRectificationInvoice are not copied and stay at their defaults.
        Invoice replica = new Invoice();
        replica.setId(this.getId());
        replica.period = this.period;
        replica.number = this.number;
        // Copied through the setters, which assign directly, so a null id stays null.
        replica.setRectifiesInvoiceId(this.getRectifiesInvoiceId());
        replica.setNumberingFormatId(this.getNumberingFormatId());
        replica.notes = this.notes;
        replica.invoiceDate = this.invoiceDate;
        replica.date = this.date;
        replica.imputation = this.imputation;
        replica.expirationDate = this.expirationDate;
        replica.creationDate = this.creationDate;
        replica.lastUpdateDate = this.lastUpdateDate;
        replica.status = this.status;
        replica.entityString = this.entityString;
        replica.retentionAmount = this.retentionAmount;
        replica.retentionPercentage = this.retentionPercentage;
        replica.totalTaxableAmount = this.totalTaxableAmount;
        replica.totalVatAmount = this.totalVatAmount;
        replica.totalAmount = this.totalAmount;
        replica.totalReAmount = this.totalReAmount;
        replica.totalPayedAmount = this.totalPayedAmount;
        replica.totalAmountPerPay = this.totalAmountPerPay;
        replica.totalAmountWithoutRetention = this.totalAmountWithoutRetention;
        replica.totalComputableAmount = this.totalComputableAmount;
        replica.totalComputableAmountForVAT = this.totalComputableAmountForVAT;
        replica.computablePercentage = this.computablePercentage;
        replica.computablePercentageVAT = this.computablePercentageVAT;
        replica.invoiceClass = this.invoiceClass;
        replica.operationType = this.operationType;
        // operationDate, the two entities and amortizationInformation are shared references, so
        // changing them through the copy also changes the original.
        replica.operationDate = this.operationDate;
        replica.footer = this.footer;
        replica.invoiceIssuer = this.invoiceIssuer;
        replica.target = this.target;
        // Lines and payments get new lists filled with each element's clone, so adding or removing
        // items in the copy leaves the original lists unchanged. Both source lists must be
        // non-null.
        replica.lines = new ArrayList<Line>();
        for (Line eachLine : this.lines) {
            replica.lines.add(eachLine.clone());
        }
        replica.payments = new ArrayList<Payment>();
        for (Payment eachPayment : this.payments) {
            replica.payments.add(eachPayment.clone());
        }
        replica.targetEntityId = this.targetEntityId;
        // type and invoiceType are copied separately rather than through setType, so neither is
        // re-derived from the other.
        replica.type = this.type;
        replica.issuerEntityId = this.issuerEntityId;
        replica.originalIssuerEntityId = this.originalIssuerEntityId;
        replica.originalTargetEntityId = this.originalTargetEntityId;
        replica.cashCriteria = this.cashCriteria;
        replica.invoiceType = this.invoiceType;
        replica.aeatAprovedFileId = this.aeatAprovedFileId;
        replica.hasAeatAprovedFile = this.hasAeatAprovedFile;
        replica.relatedEstimatesId = this.relatedEstimatesId;
        // A null list stays null; otherwise the Long ids are copied into a new list.
        if (this.relatedDeliveryNotesId != null) {
            replica.relatedDeliveryNotesId = new ArrayList<Long>();
            replica.relatedDeliveryNotesId.addAll(this.relatedDeliveryNotesId);
        }
        replica.editableDescription = this.editableDescription;
        // statusType is copied directly rather than re-derived from status, so the pair stays
        // exactly as it was in the original.
        replica.statusType = this.statusType;
        replica.duaOrH7Number = this.duaOrH7Number;

        replica.amortizationInformation = this.amortizationInformation;

        replica.realEstateCadastralReference = this.realEstateCadastralReference;
        replica.realEstateLocation = this.realEstateLocation;

        // uiCulture is cloned even though equals and hashCode ignore it.
        replica.uiCulture = this.uiCulture;

        return replica;
    }

    public BienInversionInformacion getAmortizationInformation() {
        return amortizationInformation;
    }

    public void setAmortizationInformation(BienInversionInformacion amortizationInformation) {
        this.amortizationInformation = amortizationInformation;
    }
}
