/*
 * Request body for editing an existing estimate, filled from an Estimate by fromEstimate. Unlike
 * the create body, it carries a cloned copy of the whole target entity and keeps the estimate's
 * current status. Lines are converted by EstimateLine.fromLine, and unknown JSON properties are
 * ignored when it is read back.
 */
package com.jalnonix.core.api.models.estimate;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Line;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimateForEdit {

    @JsonProperty("targetEntity")
    private Entity targetEntity;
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
     * Copies the estimate's fields into a fresh body. getStatus().toString() throws
     * NullPointerException if the estimate has no status, and a null line list throws as well.
     * presupuestoDate goes out as "date".
     */
    public static EstimateForEdit fromEstimate(Estimate estimate)
    {
        EstimateForEdit estimateForEdit = new EstimateForEdit();

        // The target is cloned so the body does not share the Entity object held by the estimate.
        estimateForEdit.targetEntity = estimate.getTarget() != null ? estimate.getTarget().clone() : null;
        estimateForEdit.number = estimate.getNumber();
        estimateForEdit.numberingFormatId = estimate.getNumberingFormatId();
        estimateForEdit.status = estimate.getStatus().toString();
        estimateForEdit.date = estimate.getPresupuestoDate();
        estimateForEdit.expirationDate = estimate.getExpirationDate();
        estimateForEdit.notes = estimate.getNotes();
        estimateForEdit.footer = estimate.getFooter();
        estimateForEdit.retentionPercentage = estimate.getRetentionPercentage();
        // The estimate's own operationType is not read; this value is always sent.
        estimateForEdit.operationType = "Nacional";

        estimateForEdit.lines = new ArrayList<>();
        for (Line line: estimate.getLines())
            estimateForEdit.lines.add(EstimateLine.fromLine(line));

        // Tags and uiCulture are left null unless the estimate has tags or a non-empty culture.
        if (estimate.getIdTags() != null)
            estimateForEdit.selectedTags = estimate.getIdTags();

		if (!TextUtils.isEmpty(estimate.getUiCulture()))
			estimateForEdit.uiCulture = estimate.getUiCulture();

        return estimateForEdit;
    }
}
