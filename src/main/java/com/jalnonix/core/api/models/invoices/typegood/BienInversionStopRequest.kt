package com.jalnonix.core.api.models.invoices.typegood

import b3.w_2

/**
 * Unlike the other models here, it is not Serializable; every field may be null.
 */
data class BienInversionStopRequest (
	@w_2("stopDate") val stopDate: String? = null,
	@w_2("amortizationEndReason") val amortizationEndReason: String? = null,
	@w_2("transmissionDocSeries") val transmissionDocSeries: String? = null,
	@w_2("transmissionDocNumber") val transmissionDocNumber: String? = null
)
