/*
 * Gathers stop request fields as nullable JSON-mapped strings that all default to null; stopDate
 * is a plain String, so no date format is checked here.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.fasterxml.jackson.annotation.JsonProperty

data class BienInversionStopRequest (
	@JsonProperty("stopDate") val stopDate: String? = null,
	@JsonProperty("amortizationEndReason") val amortizationEndReason: String? = null,
	@JsonProperty("transmissionDocSeries") val transmissionDocSeries: String? = null,
	@JsonProperty("transmissionDocNumber") val transmissionDocNumber: String? = null
)
