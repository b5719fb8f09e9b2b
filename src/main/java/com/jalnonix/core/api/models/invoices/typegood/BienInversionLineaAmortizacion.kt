package com.jalnonix.core.api.models.invoices.typegood

import b3.w_2
import java.io.Serializable

/**
 * Amounts are typed as Number, so convert before arithmetic; every field may be null.
 */
data class BienInversionLineaAmortizacion (
@w_2("accumulatedAmortization")
val accumulatedAmortization: Number? = null,
@w_2("period")
val period: String? = null,
@w_2("amount")
val amount: Number? = null,
@w_2("pendingAmortization")
val pendingAmortization: Number? = null,
@w_2("computableAmount")
val computableAmount: Number? = null,
): Serializable
