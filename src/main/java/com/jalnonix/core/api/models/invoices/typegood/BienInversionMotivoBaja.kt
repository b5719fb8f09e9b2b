package com.jalnonix.core.api.models.invoices.typegood

import b3.w_2
import java.io.Serializable

/**
 * Both fields default to null; equality compares value and text together.
 */
data class BienInversionMotivoBaja (
	@w_2("value")
	val value: String? = null,
	@w_2("text")
	val text: String? = null
) : Serializable
