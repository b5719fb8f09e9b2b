/*
 * Request body for creating an estimate, filled from an Estimate by fromEstimate. The target is
 * reduced to its id, the status is forced to the initial state and each line is converted by
 * EstimateLine.fromLine. Optional values are copied only when present.
 */
package com.jalnonix.core.api.models.estimate;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

public class EstimateForCreate {

	/**
	 * Omitted from the JSON entirely when no target is set, instead of being sent as null.
	 */
	@JsonProperty("targetEntityId")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private Long targetEntityId;
	@JsonProperty("number")
	private String number;
	@JsonProperty("numberingFormatId")
	private Long numberingFormatId;
	@JsonProperty("status")
	private String status;
	@JsonProperty("date")
	private String date;
	@JsonProperty("expirationDate")
	private String expirationDate;
	@JsonProperty("notes")
	private String notes;
	@JsonProperty("footer")
	private String footer;
	@JsonProperty("retentionPercentage")
	private Double retentionPercentage;
	@JsonProperty("operationType")
	private String operationType;
	@JsonProperty("lines")
	private List<EstimateLine> lines;
	@JsonProperty("selectedTags")
	private List<Integer> selectedTags;

	@JsonProperty("uiCulture")
	private String uiCulture;

	/**
	 * The source status is ignored and Creado is always sent. presupuestoDate is sent under
	 * "date". Tags and uiCulture stay null when the estimate has none or an empty culture. A null
	 * line list throws.
	 */
	public static EstimateForCreate fromEstimate(Estimate estimate)
	{
		EstimateForCreate billForCreate = new EstimateForCreate();

		final BaseItem target = estimate.getTarget();
		if (target != null)
			billForCreate.targetEntityId = target.getId();
		billForCreate.number = estimate.getNumber();
		billForCreate.numberingFormatId = estimate.getNumberingFormatId();
		billForCreate.status = Estimate.EstimateStatus.Creado.toString();
		billForCreate.date = estimate.getPresupuestoDate();
		billForCreate.expirationDate = estimate.getExpirationDate();
		billForCreate.notes = estimate.getNotes();
		billForCreate.footer = estimate.getFooter();
		billForCreate.retentionPercentage = estimate.getRetentionPercentage();
		// The estimate's own operationType is not read; this value is always sent.
		billForCreate.operationType = "Nacional";

		billForCreate.lines = new ArrayList<>();
		for (Line line: estimate.getLines())
			billForCreate.lines.add(EstimateLine.fromLine(line));

		if (estimate.getIdTags() != null)
			billForCreate.selectedTags = estimate.getIdTags();

		if (!TextUtils.isEmpty(estimate.getUiCulture()))
			billForCreate.uiCulture = estimate.getUiCulture();

		return billForCreate;
	}
}
