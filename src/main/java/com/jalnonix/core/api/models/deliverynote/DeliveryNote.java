/*
 * Models a delivery note mapped to JSON, holding header data, issuer and target entities, Line
 * items and cached money totals. computeTotalValues recomputes each line and rolls the lines up
 * into the taxable, VAT, RE, retention and grand totals. Validate then checks the required fields
 * and that those stored totals still add up, so totals must be recomputed, or set consistently,
 * before validating. getInvoiceLines turns the lines into invoice lines, either one clone per line
 * or one merged line per VAT/RE rate pair. clone produces a copy whose lines and target are
 * independent of the original.
 */
package com.jalnonix.core.api.models.deliverynote;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.DialogUtils;

public class DeliveryNote extends BaseItem implements Attachable {

    /**
     * Cached totals written by computeTotalValues. They are plain doubles, so every calculation on
     * them goes through a BigDecimal built from Double.toString and is then rounded to two
     * decimals.
     */
    @JsonProperty("totalAmount") private double totalAmount;
    @JsonProperty("totalVatAmount") private double totalVatAmount;
    @JsonProperty("totalTaxableAmount") private double totalTaxableAmount;
    @JsonProperty("totalReAmount") private double totalReAmount;

    @JsonProperty("type") private String type;
    @JsonProperty("number") private String number;
    /**
     * Defaults to 0L, so a new note passes 0 rather than null to DeliveryNoteForCreate unless a
     * setter or JSON sets it.
     */
    @JsonProperty("numberingFormatId") private Long numberingFormatId = 0L;

    @JsonProperty("notes") private String notes;

    @JsonProperty("deliveryNoteDate") private String deliveryNoteDate;
    @JsonProperty("issueDate") private String issueDate;

    @JsonProperty("lastUpdateDate") private String lastUpdateDate;

    @JsonProperty("status") private DeliveryNoteStatus status;

    @JsonProperty("entityString") private String entityString;

    @JsonProperty("issuer") private Entity issuer;
    @JsonProperty("target") private Entity target;

    @JsonProperty("originalIssuerEntityID") private long originalIssuerEntityID;
    @JsonProperty("originalTargetEntityID") private long originalTargetEntityID;

    @JsonProperty("lines") private List<Line> lines;

    /**
     * Nullable until set. computeTotalValues reads null as 0%, and setRetentionPercentage stores
     * 0.0 in place of null.
     */
    @JsonProperty("retentionPercentage") private Double retentionPercentage;
    /**
     * Derived by computeTotalValues from the rounded taxable total and retentionPercentage, and
     * subtracted from the grand total.
     */
    @JsonProperty("retentionAmount") private double retentionAmount;

    @JsonProperty("footer") private String footer;

    @JsonProperty("relatedEstimateId") private Long relatedEstimateId;

    @JsonProperty("uiCulture") private String uiCulture;

    /**
     * These two flags are not JSON properties and are left out of equals, hashCode and clone, so a
     * copy always starts with both false.
     */
    private boolean selected = false;

    private boolean multipleSelection = false;

    /**
     * Both resource lookups below map every constant explicitly except Creado, which they reach
     * through their default branch.
     */
    public enum DeliveryNoteStatus {
        Creado,
        Enviado,
        Aceptado,
        Rechazado,
        Parcial,
        Facturado,
        Cerrado
    }

    /**
     * Returns a string resource id for the status label. Only Parcial has a separate abbreviated
     * resource, chosen by useAbbreviatedNames. A null status throws NullPointerException from the
     * enum switch.
     */
    public static int getNameForDeliveryNoteStatus(DeliveryNoteStatus status, boolean useAbbreviatedNames) {
        switch (status) {
            case Aceptado : return R.string.Estado_albaran_Aceptado;
            case Cerrado : return R.string.Estado_albaran_Cerrado;
            case Enviado : return R.string.Estado_albaran_Enviado;
            case Facturado : return R.string.Estado_albaran_Facturado;
            case Parcial : return useAbbreviatedNames ? R.string.Estado_albaran_Parcial_Abrev
                    : R.string.Estado_albaran_Parcial;
            case Rechazado : return R.string.Estado_albaran_Rechazado;
            default : return R.string.Estado_albaran_Creado;
        }
    }

    /**
     * Same mapping as the name lookup, but to color resource ids and with no abbreviated variant.
     * status must be non-null.
     */
    public static int getColorForDeliveryNoteStatus(DeliveryNoteStatus status) {
        switch (status) {
            case Aceptado : return R.color.albaranes_aceptado;
            case Cerrado : return R.color.albaranes_cerrado;
            case Enviado : return R.color.albaranes_enviado;
            case Facturado : return R.color.albaranes_facturado;
            case Parcial : return R.color.albaranes_parcialmente_facturado;
            case Rechazado : return R.color.albaranes_rechazado;
            default : return R.color.albaranes_creado;
        }
    }

    /**
     * Throws JalnonixException with a localized message at the first failing rule, checked in this
     * order: number, date, target, at least one line, then consistent totals. It only reads stored
     * values and recomputes nothing. lines must be non-null.
     */
    public void Validate(Context context) throws JalnonixException {
        if (number == null || number.isEmpty()) {
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_un_numero));
        } else if (deliveryNoteDate == null) {
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_una_fecha));
        } else if (this.target == null || this.target.getId() <= 0 || TextUtils.isEmpty(this.target.getNif())) {
            throw new JalnonixException(context.getString(R.string.error_debes_seleccionar_un_cliente));
        } else if (this.lines.size() == 0) {
            throw new JalnonixException(context.getString(R.string.error_debes_introducir_un_concepto_como_minimo));
        } else {
            // Double.toString gives the shortest decimal form, so 2.675 becomes exactly 2.675 and
            // rounds half-up to 2.68. new BigDecimal(2.675) would hold the binary value just below
            // it and round to 2.67.
            BigDecimal total = new BigDecimal(Double.toString(this.totalAmount), MathContext.DECIMAL64);
            BigDecimal totalTaxable = new BigDecimal(Double.toString(this.totalTaxableAmount), MathContext.DECIMAL64);
            BigDecimal totalVat = new BigDecimal(Double.toString(this.totalVatAmount), MathContext.DECIMAL64);
            BigDecimal retAmount = new BigDecimal(Double.toString(this.retentionAmount), MathContext.DECIMAL64);
            BigDecimal totalReAmount = new BigDecimal(Double.toString(this.totalReAmount), MathContext.DECIMAL64);

            // Each part is rounded to cents before summing, e.g. taxable 200.004 -> 200.00 and VAT
            // 42.005 -> 42.01. This matches how computeTotalValues builds the total from rounded
            // parts.
            total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
            totalTaxable = totalTaxable.setScale(2, BigDecimal.ROUND_HALF_UP);
            totalVat = totalVat.setScale(2, BigDecimal.ROUND_HALF_UP);
            retAmount = retAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
            totalReAmount = totalReAmount.setScale(2, BigDecimal.ROUND_HALF_UP);

            // The stored total must equal taxable + VAT + RE - retention, rounded to cents
            BigDecimal finalTotal = totalTaxable.add(totalVat).add(totalReAmount).subtract(retAmount);
            // Compared as doubles, so a one-cent gap such as 212.01 against 212.00 fails.
            if (total.doubleValue() != finalTotal.doubleValue()) {
                throw new JalnonixException(context.getString(R.string.error_totales_no_suman));
            }
        }
    }

    /**
     * Recomputes every line with prioritizeSubtotals, then sums subtotal, VAT, line total and RE
     * across lines in DECIMAL64 BigDecimals. Each sum is rounded half-up to two decimals and
     * stored. The grand total is derived from the rounded parts rather than from the summed line
     * totals. With an empty list every summed total becomes 0.00.
     */
    public void computeTotalValues(boolean prioritizeSubtotals) {
        BigDecimal tmpTotalTaxableAmount = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal tmpTotalVatAmount = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal tmpTotalAmount = new BigDecimal("0.0", MathContext.DECIMAL64);
        BigDecimal tmpTotalReAmount = new BigDecimal("0.0", MathContext.DECIMAL64);
        double currLineTotal;
        double currLineReAmount;

        // compute mutates each Line, so this call also refreshes the stored values of this note's
        // own lines.
        for (Line currLine : this.lines) {
            currLine.compute(prioritizeSubtotals);
            currLineTotal = currLine.getTotal();
            currLineReAmount = currLine.getReAmount();

            // As in Validate, Double.toString makes each line add its printed decimal value rather
            // than its binary one.
            tmpTotalTaxableAmount = tmpTotalTaxableAmount.add(new BigDecimal(
                    Double.toString(currLine.getSubtotal().doubleValue()), MathContext.DECIMAL64));
            tmpTotalVatAmount = tmpTotalVatAmount.add(new BigDecimal(Double.toString(currLine.getVatAmount()),
                    MathContext.DECIMAL64));
            tmpTotalAmount = tmpTotalAmount.add(new BigDecimal(Double.toString(currLineTotal), MathContext.DECIMAL64));
            tmpTotalReAmount = tmpTotalReAmount.add(new BigDecimal(Double.toString(currLineReAmount),
                    MathContext.DECIMAL64));
        }

        // Rounding happens once on the sums, not per line. For example, subtotals 0.333 and 0.333
        // sum to 0.666 and round to 0.67, whereas rounding each first would give 0.66.
        tmpTotalTaxableAmount = tmpTotalTaxableAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        tmpTotalVatAmount = tmpTotalVatAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        tmpTotalAmount = tmpTotalAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        tmpTotalReAmount = tmpTotalReAmount.setScale(2, BigDecimal.ROUND_HALF_UP);

        this.totalTaxableAmount = tmpTotalTaxableAmount.doubleValue();
        this.totalVatAmount = tmpTotalVatAmount.doubleValue();
        this.totalReAmount = tmpTotalReAmount.doubleValue();

        // The percentage becomes a fraction, e.g. 15% -> 0.15. That fraction is applied to the
        // already rounded taxable total, e.g. 200.00.
        double retentionPercentage = this.retentionPercentage != null ? this.retentionPercentage.doubleValue() : 0.0;
        this.retentionAmount = DialogUtils.calculateAmount(this.totalTaxableAmount, (retentionPercentage / 100.0), 2);

        // The total is the sum of the rounded taxable, VAT and RE totals minus retention, e.g.
        // 242.00 - 30.00 = 212.00. This is the same sum Validate compares it with.
        this.totalAmount = tmpTotalTaxableAmount.add(tmpTotalVatAmount).add(tmpTotalReAmount)
                .subtract(new BigDecimal(Double.toString(this.retentionAmount), MathContext.DECIMAL64)).doubleValue();
    }

    /**
     * Compares the id and every JSON field except uiCulture. selected and multipleSelection are
     * ignored. getClass is used rather than instanceof, so a subclass instance never equals a
     * DeliveryNote. Amounts use Double.compare, so NaN equals NaN but 0.0 differs from -0.0, which
     * matches the doubleToLongBits hashing below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeliveryNote that = (DeliveryNote) o;

        if (this.getId() != that.getId()) return false;
        if (originalIssuerEntityID != that.originalIssuerEntityID) return false;
        if (originalTargetEntityID != that.originalTargetEntityID) return false;
        if (Double.compare(that.retentionAmount, retentionAmount) != 0) return false;
        if (retentionPercentage != null ? !retentionPercentage.equals(that.retentionPercentage)
                : that.retentionPercentage != null) return false;
        if (Double.compare(that.totalTaxableAmount, totalTaxableAmount) != 0) return false;
        if (Double.compare(that.totalVatAmount, totalVatAmount) != 0) return false;
        if (Double.compare(that.totalAmount, totalAmount) != 0) return false;
        if (Double.compare(that.totalReAmount, totalReAmount) != 0) return false;
        if (numberingFormatId != null ? !numberingFormatId.equals(that.numberingFormatId)
                : that.numberingFormatId != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (number != null ? !number.equals(that.number) : that.number != null) return false;
        if (notes != null ? !notes.equals(that.notes) : that.notes != null) return false;
        if (deliveryNoteDate != null ? !deliveryNoteDate.equals(that.deliveryNoteDate) : that.deliveryNoteDate != null)
            return false;
        if (issueDate != null ? !issueDate.equals(that.issueDate) : that.issueDate != null) return false;
        if (lastUpdateDate != null ? !lastUpdateDate.equals(that.lastUpdateDate) : that.lastUpdateDate != null)
            return false;
        if (status != that.status) return false;
        if (entityString != null ? !entityString.equals(that.entityString) : that.entityString != null)
            return false;
        if (footer != null ? !footer.equals(that.footer) : that.footer != null) return false;
        if (issuer != null ? !issuer.equals(that.issuer) : that.issuer != null) return false;
        if (target != null ? !target.equals(that.target) : that.target != null) return false;
        if (relatedEstimateId != null ? !relatedEstimateId.equals(that.relatedEstimateId): that.relatedEstimateId != null)
            return false;
        // List.equals compares the lines pairwise, in order, through Line.equals.
        return !(lines != null ? !lines.equals(that.lines) : that.lines != null);
    }

    /**
     * Hashes the fields equals compares, minus numberingFormatId; equal notes still hash alike.
     * Each long, and the bits of each double, is folded into an int as value ^ (value >>> 32)
     * before the usual 31 * result step.
     */
    @Override
    public int hashCode() {
        int result = (int) (this.getId() ^ (this.getId() >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        result = 31 * result + (deliveryNoteDate != null ? deliveryNoteDate.hashCode() : 0);
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        result = 31 * result + (lastUpdateDate != null ? lastUpdateDate.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (entityString != null ? entityString.hashCode() : 0);
        result = 31 * result + (int) (originalIssuerEntityID ^ (originalIssuerEntityID >>> 32));
        result = 31 * result + (int) (originalTargetEntityID ^ (originalTargetEntityID >>> 32));
        long temp = Double.doubleToLongBits(retentionAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A null percentage contributes 0, the same as 0.0, whose bits are all zero.
        temp = retentionPercentage != null ? Double.doubleToLongBits(retentionPercentage) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalTaxableAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalVatAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalReAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (footer != null ? footer.hashCode() : 0);
        result = 31 * result + (issuer != null ? issuer.hashCode() : 0);
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        result = 31 * result + (relatedEstimateId != null ? relatedEstimateId.hashCode() : 0);
        return result;
    }

    /**
     * Path built from the id, e.g. id 42 gives accounting/deliveryNotes/42/attach. JsonIgnore
     * keeps it out of the JSON mapping.
     */
    @Override
    @JsonIgnore
    public String getAttachUrl() {
        return String.format("accounting/deliveryNotes/%d/attach", this.getId());
    }

    public String getDeliveryNoteDate() {
        return deliveryNoteDate;
    }

    /**
     * Same pattern as getAttachUrl, ending in /pdf, and likewise kept out of JSON.
     */
    @JsonIgnore
    public String getDownloadUrl() {
        return String.format("accounting/deliveryNotes/%d/pdf", this.getId());
    }

    public String getEntityString() {
        return entityString;
    }

    public String getFooter() {
        return footer;
    }

    /**
     * With prioritizeSubtotals, each line is cloned and its concept is prefixed with the note
     * number. Otherwise, lines with exactly equal VAT and RE percentages are merged into one line
     * per pair holding the summed total taxable amount. Those merged lines are then sorted by VAT
     * and then RE, ascending. deliveryNoteLabel and context are used only in the merged branch.
     */
    public List<Line> getInvoiceLines(boolean prioritizeSubtotals, String deliveryNoteLabel, Context context) {
        List<Line> invoiceLines;

        if (prioritizeSubtotals) {
            // The new list holds clones of the Line objects, so this note's own lines keep their
            // concepts.
            invoiceLines = new ArrayList<Line>(this.lines.size());
            for (Line source : this.lines) {
                Line line = source.clone();
                // E.g. number A-7 and concept Bolts give (A-7) Bolts. A null number prints as
                // (null).
                line.setConcept("(" + this.number + ") " + line.getConcept());
                invoiceLines.add(line);
            }
        } else {
            // Merge lines sharing the same VAT and RE percentages into a single invoice line
            invoiceLines = new ArrayList<Line>();
            for (Line line : this.lines) {
                // compute(true) runs on this note's own Line, not a copy, so the original lines
                // are recomputed as a side effect before their amounts are read.
                line.compute(true);
                boolean isSameVat = false;
                for (Line invoiceLine : invoiceLines) {
                    // Percentages are matched with ==, so 21.0 and 21.0000001 start separate
                    // groups.
                    if (invoiceLine.getVatPercentage() == line.getVatPercentage()
                            && invoiceLine.getRePercentage() == line.getRePercentage()) {
                        // The group's unit taxable amount grows by this line's total taxable
                        // amount, e.g. 100 then 130 after a 30 line at the same rates, and the
                        // group is recomputed from it.
                        invoiceLine.setUnitTaxableAmount(invoiceLine.getUnitTaxableAmount()
                                + line.getTotalTaxableAmount());
                        invoiceLine.compute(true);
                        isSameVat = true;
                        break;
                    }
                }

                if (!isSameVat) {
                    // The first line for a new rate pair is cloned, leaving the note's line
                    // untouched. The clone is reset to quantity 1 and no discount, with the line's
                    // total taxable amount as its unit amount.
                    Line invoiceLine = line.clone();
                    invoiceLine.setUnitTaxableAmount(line.getTotalTaxableAmount());
                    invoiceLine.setDiscountPercentage(0.0);
                    invoiceLine.setQuantity(1.0);
                    invoiceLine.compute(true);
                    // The concept is set only when the group is created, and later merges keep it.
                    // The RE percentage appears in it only when it is non-zero.
                    if (invoiceLine.getRePercentage() == 0) {
                        invoiceLine.setConcept(context.getString(R.string.Albaran_varios_conceptos_sin_RE,
                                this.number, deliveryNoteLabel, DialogUtils.formatPercentage(line.getVatPercentage())));
                    } else {
                        invoiceLine.setConcept(context.getString(R.string.Albaran_varios_conceptos_con_RE,
                                this.number, deliveryNoteLabel, DialogUtils.formatPercentage(line.getVatPercentage()),
                                DialogUtils.formatPercentage(line.getRePercentage())));
                    }
                    invoiceLines.add(invoiceLine);
                }
            }

            // A single source line always yields a single group, whose concept is replaced by a
            // text holding only the note number.
            if (this.lines.size() == 1) {
                Line line = invoiceLines.get(0);
                line.setConcept(context.getString(R.string.Albaran_concepto_unico, this.number));
            } else {
                // Collections.sort is stable. For example, groups at 21%/RE 0, 10%/RE 1.4 and
                // 10%/RE 0 end up as 10%/0, 10%/1.4, 21%/0.
                Collections.sort(invoiceLines, new Comparator<Line>() {
                    @Override
                    public int compare(Line lhs, Line rhs) {
                        if (lhs.getVatPercentage() != rhs.getVatPercentage()) {
                            return Double.compare(lhs.getVatPercentage(), rhs.getVatPercentage());
                        } else if (lhs.getRePercentage() != rhs.getRePercentage()) {
                            return Double.compare(lhs.getRePercentage(), rhs.getRePercentage());
                        } else {
                            return 0;
                        }
                    }
                });
            }
        }

        return invoiceLines;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public Entity getIssuer() {
        return issuer;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public List<Line> getLines() {
        return lines;
    }

    public String getNotes() {
        return notes;
    }

    public String getNumber() {
        return number;
    }

    public Long getNumberingFormatId() {
        return numberingFormatId;
    }

    public long getOriginalIssuerEntityID() {
        return originalIssuerEntityID;
    }

    public long getOriginalTargetEntityID() {
        return originalTargetEntityID;
    }

    public Long getRelatedEstimateId() {
        return relatedEstimateId;
    }

    public double getRetentionAmount() {
        return retentionAmount;
    }

    public Double getRetentionPercentage() {
        return retentionPercentage;
    }

    public DeliveryNoteStatus getStatus() {
        return status;
    }

    public Entity getTarget() {
        return target;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalReAmount() {
        return totalReAmount;
    }

    public double getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public double getTotalVatAmount() {
        return totalVatAmount;
    }

    public String getType() {
        return type;
    }

    public String getUiCulture() {
        return uiCulture;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDeliveryNoteDate(String deliveryNoteDate) {
        this.deliveryNoteDate = deliveryNoteDate;
    }

    public void setEntityString(String entityString) {
        this.entityString = entityString;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuer(Entity issuer) {
        this.issuer = issuer;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberingFormatId(Long numberingFormatId) {
        this.numberingFormatId = numberingFormatId;
    }

    public void setOriginalIssuerEntityID(long originalIssuerEntityID) {
        this.originalIssuerEntityID = originalIssuerEntityID;
    }

    public void setOriginalTargetEntityID(long originalTargetEntityID) {
        this.originalTargetEntityID = originalTargetEntityID;
    }

    public void setRelatedEstimateId(Long relatedEstimateId) {
        this.relatedEstimateId = relatedEstimateId;
    }

    public void setRetentionAmount(double retentionAmount) {
        this.retentionAmount = retentionAmount;
    }

    /**
     * Null is replaced by 0.0, so a value set here never reads back as null.
     */
    @JsonProperty("retentionPercentage")
    public void setRetentionPercentage(Double retentionPercentage) {
        if (retentionPercentage != null)
            this.retentionPercentage = retentionPercentage;
        else
            this.retentionPercentage = 0.0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(DeliveryNoteStatus status) {
        this.status = status;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalReAmount(double totalReAmount) {
        this.totalReAmount = totalReAmount;
    }

    public void setTotalTaxableAmount(double totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    public void setTotalVatAmount(double totalVatAmount) {
        this.totalVatAmount = totalVatAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUiCulture(String uiCulture) {
        this.uiCulture = uiCulture;
    }

    /**
     * Copies fields one by one; of the BaseItem state only the id is set. Scalars and issuer are
     * assigned directly, target is cloned when non-null, and each Line is cloned into a new list,
     * so editing the copy's lines or target leaves this note unchanged. The selection flags are
     * not copied. lines must be non-null.
     */
    @Override
    public DeliveryNote clone() {
        DeliveryNote copy = new DeliveryNote();
        copy.setId(this.getId());
        copy.type = this.type;
        copy.number = this.number;
        copy.numberingFormatId = this.numberingFormatId;
        copy.notes = this.notes;
        copy.deliveryNoteDate = this.deliveryNoteDate;
        copy.issueDate = this.issueDate;
        copy.lastUpdateDate = this.lastUpdateDate;
        copy.status = this.status;
        copy.entityString = this.entityString;
        copy.originalIssuerEntityID = this.originalIssuerEntityID;
        copy.originalTargetEntityID = this.originalTargetEntityID;
        copy.retentionAmount = this.retentionAmount;
        copy.retentionPercentage = this.retentionPercentage;
        copy.totalTaxableAmount = this.totalTaxableAmount;
        copy.totalVatAmount = this.totalVatAmount;
        copy.totalAmount = this.totalAmount;
        copy.totalReAmount = this.totalReAmount;
        copy.footer = this.footer;

        // Assigned, not cloned, so both notes refer to the same issuer object.
        copy.issuer = this.issuer;

        if (this.target != null)
            copy.target = this.target.clone();

        copy.lines = new ArrayList<Line>(this.lines.size());
        for (Line line : this.lines) {
            copy.lines.add(line.clone());
        }

        copy.relatedEstimateId = this.relatedEstimateId;
        copy.uiCulture = this.uiCulture;

        return copy;
    }
}
