/*
 * Carries one amortization line as nullable JSON-mapped fields and implements java.io
 * Serializable.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Every field defaults to null, so an instance can be built from any subset; amounts use Number,
 * leaving the concrete numeric type open.
 */
data class BienInversionLineaAmortizacion (
@JsonProperty("accumulatedAmortization")
val accumulatedAmortization: Number? = null,
@JsonProperty("period")
val period: String? = null,
@JsonProperty("amount")
val amount: Number? = null,
@JsonProperty("pendingAmortization")
val pendingAmortization: Number? = null,
@JsonProperty("computableAmount")
val computableAmount: Number? = null,
): Serializable
