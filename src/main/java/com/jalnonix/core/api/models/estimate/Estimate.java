/*
 * Models a quote (estimate) that is read from and written to JSON through Jackson. It also has
 * static lookups that turn an EstimateStatus into Android string and color resource ids or a
 * localized description. The amount fields either arrive from JSON or are rebuilt by
 * computeTotalValues, which reads lines and retentionPercentage, so both must be set before it is
 * called. equals and hashCode work over the id and the persisted fields. clone gives a copy whose
 * target and lines are independent of the original, while issuer stays shared. EstimateForCreate
 * and EstimateForEdit read this model through its getters to build request bodies.
 */
package com.jalnonix.core.api.models.estimate;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.Attachable;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;
import com.telnenix.jalnonix.alpha.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import ui.DialogUtils;

/**
 * JSON properties with no matching field are dropped instead of failing deserialization, so the
 * server can add keys without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Estimate extends BaseItem implements Attachable {

	/**
	 * With Jackson's default enum handling the constant names are the values carried by the
	 * "status" property, so renaming a constant changes what is read and written;
	 * EstimateForCreate also sends Creado.toString() directly.
	 */
	public static enum EstimateStatus {
		Creado,
		Enviado,
		Aceptado,
		Rechazado,
		Parcial,
		Facturado,
		ParcialAlbaranado,
		Albaranado,
		Cerrado;
	}

	/**
	 * Only Parcial and ParcialAlbaranado have abbreviated labels; every other status ignores the
	 * flag. The default label sits next to Creado, so any constant without its own case gets the
	 * Creado label; a null status throws NullPointerException at the switch.
	 */
	public static int getNameForEstimateStatus(EstimateStatus status, boolean abbreviated) {
		switch (status) {
			case ParcialAlbaranado:return abbreviated ? R.string.Estado_presupuesto_ParcialAlbaranado_Abrev : R.string.Estado_presupuesto_ParcialAlbaranado;
			case Albaranado:return R.string.Estado_presupuesto_Albaranado;
			case Rechazado:return R.string.Estado_presupuesto_Rechazado;
			case Facturado:return R.string.Estado_presupuesto_Facturado;
			case Aceptado:return R.string.Estado_presupuesto_Aceptado;
			case Parcial:return abbreviated ? R.string.Estado_presupuesto_Parcial_Abrev : R.string.Estado_presupuesto_Parcial;
			case Enviado:return R.string.Estado_presupuesto_Enviado;
			case Cerrado:return R.string.Estado_presupuesto_Cerrado;
			default:
			case Creado:return R.string.Estado_presupuesto_Creado;
		}
	}

	/**
	 * Parcial shares the "partially invoiced" color and ParcialAlbaranado the "partially
	 * delivered" one, which keeps the two partial states apart visually. The fallback is the
	 * Creado color, and null throws as in the name lookup.
	 */
	public static int getColorForEstimateStatus(EstimateStatus status) {
		switch (status) {
			case ParcialAlbaranado:return R.color.presupuesto_parcialmente_albaranado;
			case Albaranado:return R.color.presupuesto_albaranado;
			case Rechazado:return R.color.presupuesto_rechazado;
			case Facturado:return R.color.presupuesto_facturado;
			case Aceptado:return R.color.presupuesto_aceptado;
			case Parcial:return R.color.presupuesto_parcialmente_facturado;
			case Enviado:return R.color.presupuesto_enviado;
			case Cerrado:return R.color.presupuesto_cerrado;
			default:
			case Creado:return R.color.presupuesto_creado;
		}
	}

	/**
	 * Resolves the text through the application singleton, so it works without an Activity context
	 * but needs the application to be created first. A null status throws before any branch runs.
	 */
	public static String getDescriptionForStatus(EstimateStatus status) {
		final Context app = JalnonixApplication.getInstance();
		switch (status) {
			case Creado:
				return app.getString(R.string.description_accounting_estimate_status_created);
			case Enviado:
				return app.getString(R.string.description_accounting_estimate_status_sent);
			case Aceptado:
				return app.getString(R.string.description_accounting_estimate_status_accepted);
			case Rechazado:
				return app.getString(R.string.description_accounting_estimate_status_rejected);
			case Parcial:
				return app.getString(R.string.description_accounting_estimate_status_partial);
			case Facturado:
				return app.getString(R.string.description_accounting_estimate_status_billed);
			case ParcialAlbaranado:
				return app.getString(R.string.description_accounting_estimate_status_partial_delivered_note);
			case Albaranado:
				return app.getString(R.string.description_accounting_estimate_status_delivered_note);
			case Cerrado:
				return app.getString(R.string.description_accounting_estimate_status_close);
			default:
				return "";
		}
	}

	@JsonProperty("type")
	private String type;
	@JsonProperty("number")
	private String number;
	@JsonProperty("numberingFormatId")
	private Long numberingFormatId = 0l;
	@JsonProperty("notes")
	private String notes;
	@JsonProperty("presupuestoDate")
	private String presupuestoDate;
	@JsonProperty("issueDate")
	private String issueDate;
	@JsonProperty("expirationDate")
	private String expirationDate;
	@JsonProperty("creationDate")
	private String creationDate;
	@JsonProperty("lastUpdateDate")
	private String lastUpdateDate;
	@JsonProperty("status")
	private EstimateStatus status;
	@JsonProperty("entityString")
	private String entityString;
	@JsonProperty("originalIssuerEntityID")
	private long originalIssuerEntityID;
	@JsonProperty("originalTargetEntityID")
	private long originalTargetEntityID;
	/**
	 * Derived by computeTotalValues as the rounded share of totalTaxableAmount given by
	 * retentionPercentage; deserialization may overwrite it with the server's value.
	 */
	@JsonProperty("retentionAmount")
	private double retentionAmount;
	/**
	 * Boxed so that "absent" can be represented; the annotated setter below turns an explicit null
	 * into 0.0.
	 */
	@JsonProperty("retentionPercentage")
	private Double retentionPercentage;
	@JsonProperty("totalTaxableAmount")
	private double totalTaxableAmount;
	@JsonProperty("totalVatAmount")
	private double totalVatAmount;
	/**
	 * Net total: after computeTotalValues it is the rounded sum of line totals minus
	 * retentionAmount.
	 */
	@JsonProperty("totalAmount")
	private double totalAmount;
	@JsonProperty("totalReAmount")
	private double totalReAmount;
	@JsonProperty("operationType")
	private String operationType;
	@JsonProperty("footer")
	private String footer;
	@JsonProperty("issuer")
	private Entity issuer;
	@JsonProperty("target")
	private Entity target;
	@JsonProperty("lines")
	private List<Line> lines;
	@JsonProperty("uiCulture")
	private String uiCulture;

	/**
	 * Relative endpoint path built from the id; JsonIgnore keeps the derived value out of the
	 * serialized body.
	 */
	@Override
	@com.fasterxml.jackson.annotation.JsonIgnore
	public String getAttachUrl() {
		return String.format("accounting/estimates/%d/attach", getId());
	}

	/**
	 * Relative path of the PDF rendering for this estimate's id, also kept out of JSON.
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	public String getDownloadUrl() {
		return String.format("accounting/estimates/%d/pdf", getId());
	}

	/**
	 * Recomputes every line first and then sums line subtotal, VAT, total and RE amounts in
	 * BigDecimal under DECIMAL64. Each sum is rounded half-up to 2 decimals, and retention is
	 * derived from the rounded taxable base. withRetention is only forwarded to each Line.compute.
	 * With an empty list every total and the retention become 0, and a null list throws
	 * NullPointerException. Example: subtotals 100.005 and 50 sum to 150.005, which becomes a
	 * taxable base of 150.01.
	 */
	public void computeTotalValues(boolean withRetention) {
		final MathContext mathContext = MathContext.DECIMAL64;
		BigDecimal taxAmount = new BigDecimal("0.0", mathContext);
		BigDecimal vatAmount = new BigDecimal("0.0", mathContext);
		BigDecimal totalAmount = new BigDecimal("0.0", mathContext);
		BigDecimal reAmount = new BigDecimal("0.0", mathContext);

		for (Line line : this.lines) {
			// Each line must be recomputed before its getters are read; otherwise stale line
			// values would be summed.
			line.compute(withRetention);

			final double lineTotalAmount = line.getTotal();

			// Building from Double.toString gives the short decimal form (0.1 becomes "0.1"),
			// whereas new BigDecimal(double) would carry the full binary expansion
			// 0.1000000000000000055… into the sum.
			final BigDecimal lineTaxAmount = new BigDecimal(Double.toString(line.getSubtotal().doubleValue()), mathContext);
			final BigDecimal lineVatAmount = new BigDecimal(Double.toString(line.getVatAmount()), mathContext);
			final BigDecimal lineTotalAmnt = new BigDecimal(Double.toString(lineTotalAmount), mathContext);
			final BigDecimal lineReAmount = new BigDecimal(Double.toString(line.getReAmount()), mathContext);


			taxAmount = taxAmount.add(lineTaxAmount);
			vatAmount = vatAmount.add(lineVatAmount);
			totalAmount = totalAmount.add(lineTotalAmnt);
			reAmount = reAmount.add(lineReAmount);
		}

		// Rounding is applied once to the sums, not per line, so per-line fractions of a cent add
		// up before the half-up step.
		taxAmount = taxAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
		vatAmount = vatAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
		totalAmount = totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
		reAmount = reAmount.setScale(2, BigDecimal.ROUND_HALF_UP);


		this.totalTaxableAmount = taxAmount.doubleValue();
		this.totalVatAmount = vatAmount.doubleValue();
		this.totalReAmount = reAmount.doubleValue();
		// A null percentage (for example on an instance created with new and never given one)
		// counts as 0, which makes the retention 0.
		final double retPercent = (this.retentionPercentage != null) ? this.retentionPercentage.doubleValue() : 0;


		// The percentage is turned into a fraction first, so 15 becomes 0.15 and is multiplied
		// with the taxable base; 2 is passed as the last argument.
		this.retentionAmount = DialogUtils.multiplyAndRound(this.totalTaxableAmount, (retPercent) / 100, 2);
		// totalAmount here is the local BigDecimal, which shadows the field. Example: a rounded
		// line total of 181.51 with a retention of 22.50 stores 159.01.
		this.totalAmount = totalAmount.subtract(new BigDecimal(Double.toString(this.retentionAmount), mathContext)).doubleValue();
	}

	/**
	 * Only exactly the same class can be equal. Doubles go through Double.compare, so NaN equals
	 * NaN but 0.0 and -0.0 differ. uiCulture is not compared, and the only inherited value
	 * compared is the id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Estimate estimate = (Estimate) o;

		if (getId() != estimate.getId()) return false;
		if (originalIssuerEntityID != estimate.originalIssuerEntityID) return false;
		if (originalTargetEntityID != estimate.originalTargetEntityID) return false;
		if (Double.compare(estimate.retentionAmount, retentionAmount) != 0) return false;
		if (retentionPercentage != null ? !retentionPercentage.equals(estimate.retentionPercentage) : estimate.retentionPercentage != null) return false;
		if (Double.compare(estimate.totalTaxableAmount, totalTaxableAmount) != 0) return false;
		if (Double.compare(estimate.totalVatAmount, totalVatAmount) != 0) return false;
		if (Double.compare(estimate.totalAmount, totalAmount) != 0) return false;
		if (Double.compare(estimate.totalReAmount, totalReAmount) != 0) return false;
		if (type != null ? !type.equals(estimate.type) : estimate.type != null) return false;
		if (number != null ? !number.equals(estimate.number) : estimate.number != null) return false;
		if (numberingFormatId != null ? !numberingFormatId.equals(estimate.numberingFormatId) : estimate.numberingFormatId != null)
			return false;
		if (notes != null ? !notes.equals(estimate.notes) : estimate.notes != null) return false;
		if (presupuestoDate != null ? !presupuestoDate.equals(estimate.presupuestoDate) : estimate.presupuestoDate != null)
			return false;
		if (issueDate != null ? !issueDate.equals(estimate.issueDate) : estimate.issueDate != null) return false;
		if (expirationDate != null ? !expirationDate.equals(estimate.expirationDate) : estimate.expirationDate != null)
			return false;
		if (creationDate != null ? !creationDate.equals(estimate.creationDate) : estimate.creationDate != null)
			return false;
		if (lastUpdateDate != null ? !lastUpdateDate.equals(estimate.lastUpdateDate) : estimate.lastUpdateDate != null)
			return false;
		if (status != estimate.status) return false;
		if (entityString != null ? !entityString.equals(estimate.entityString) : estimate.entityString != null)
			return false;
		if (operationType != null ? !operationType.equals(estimate.operationType) : estimate.operationType != null)
			return false;
		if (footer != null ? !footer.equals(estimate.footer) : estimate.footer != null) return false;
		if (issuer != null ? !issuer.equals(estimate.issuer) : estimate.issuer != null) return false;
		if (target != null ? !target.equals(estimate.target) : estimate.target != null) return false;
		return !(lines != null ? !lines.equals(estimate.lines) : estimate.lines != null);

	}

	/**
	 * Follows the 31-multiplier pattern over the fields equals compares, minus numberingFormatId;
	 * leaving a field out keeps equal objects with equal hashes. Longs are folded by XOR of their
	 * two halves, and doubles are hashed through doubleToLongBits, which matches Double.compare's
	 * notion of equality.
	 */
	@Override
	public int hashCode() {
		int result = (int) (getId() ^ (getId() >>> 32));
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (number != null ? number.hashCode() : 0);
		result = 31 * result + (notes != null ? notes.hashCode() : 0);
		result = 31 * result + (presupuestoDate != null ? presupuestoDate.hashCode() : 0);
		result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
		result = 31 * result + (expirationDate != null ? expirationDate.hashCode() : 0);
		result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
		result = 31 * result + (lastUpdateDate != null ? lastUpdateDate.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (entityString != null ? entityString.hashCode() : 0);
		result = 31 * result + (int) (originalIssuerEntityID ^ (originalIssuerEntityID >>> 32));
		result = 31 * result + (int) (originalTargetEntityID ^ (originalTargetEntityID >>> 32));
		long temp;
		temp = Double.doubleToLongBits(retentionAmount);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		// A null percentage hashes as 0L, the same as a missing value in equals' null-safe
		// comparison.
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
		result = 31 * result + (operationType != null ? operationType.hashCode() : 0);
		result = 31 * result + (footer != null ? footer.hashCode() : 0);
		result = 31 * result + (issuer != null ? issuer.hashCode() : 0);
		result = 31 * result + (target != null ? target.hashCode() : 0);
		result = 31 * result + (lines != null ? lines.hashCode() : 0);
		return result;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getEntityString() {
		return entityString;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getFooter() {
		return footer;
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

	public String getOperationType() {
		return operationType;
	}

	public long getOriginalIssuerEntityID() {
		return originalIssuerEntityID;
	}

	public long getOriginalTargetEntityID() {
		return originalTargetEntityID;
	}

	public String getPresupuestoDate() {
		return presupuestoDate;
	}

	public double getRetentionAmount() {
		return retentionAmount;
	}

	public Double getRetentionPercentage() {
		return retentionPercentage;
	}

	public EstimateStatus getStatus() {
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

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setEntityString(String entityString) {
		this.entityString = entityString;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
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

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setNumberingFormatId(Long numberingFormatId) {
		this.numberingFormatId = numberingFormatId;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setOriginalIssuerEntityID(long originalIssuerEntityID) {
		this.originalIssuerEntityID = originalIssuerEntityID;
	}

	public void setOriginalTargetEntityID(long originalTargetEntityID) {
		this.originalTargetEntityID = originalTargetEntityID;
	}

	public void setPresupuestoDate(String presupuestoDate) {
		this.presupuestoDate = presupuestoDate;
	}

	public void setRetentionAmount(double retentionAmount) {
		this.retentionAmount = retentionAmount;
	}

	/**
	 * Jackson uses this setter, so an explicit JSON null stores 0.0. If the property is missing
	 * the setter is not called and the field keeps its previous value, null on a new instance.
	 */
	@JsonProperty("retentionPercentage")
	public void setRetentionPercentage(Double retentionPercentage) {
		if (retentionPercentage != null) {
			this.retentionPercentage = retentionPercentage;
		} else {
			this.retentionPercentage = 0.0d;
		}
	}

	public void setStatus(EstimateStatus status) {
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
	 * Builds the copy field by field. Strings and the enum are immutable, so sharing them is
	 * harmless. issuer is the same object in both copies, so changes to it show in both, while
	 * target and each line are cloned. The new list is sized to the source and keeps line order; a
	 * null lines list throws NullPointerException.
	 */
	@Override
	public Estimate clone() {
		Estimate other = new Estimate();
		// The id comes from the inherited state through its setter, since it is not one of this
		// class's fields.
		other.setId(getId());

		other.type = this.type;
		other.number = this.number;
		other.numberingFormatId = this.numberingFormatId;
		other.notes = this.notes;
		other.presupuestoDate = this.presupuestoDate;
		other.issueDate = this.issueDate;
		other.expirationDate = this.expirationDate;
		other.creationDate = this.creationDate;
		other.lastUpdateDate = this.lastUpdateDate;
		other.status = this.status;
		other.entityString = this.entityString;
		other.originalIssuerEntityID = this.originalIssuerEntityID;
		other.originalTargetEntityID = this.originalTargetEntityID;

		other.retentionAmount = this.retentionAmount;
		other.retentionPercentage = this.retentionPercentage;
		other.totalTaxableAmount = this.totalTaxableAmount;
		other.totalVatAmount = this.totalVatAmount;
		other.totalAmount = this.totalAmount;
		other.totalReAmount = totalReAmount;

		other.operationType = this.operationType;
		other.footer = this.footer;
		other.issuer = this.issuer;
		other.target = this.target != null ? this.target.clone() : null;
		other.lines = new ArrayList<>(this.lines.size());

		for (Line line : this.lines) {
			other.lines.add(line.clone());
		}

		other.uiCulture = this.uiCulture;

		return other;
	}


}
