/*
 * Holds a nullable value and text pair read from JSON, serializable through java.io.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class BienInversionMotivoBaja (
	@JsonProperty("value")
	val value: String? = null,
	@JsonProperty("text")
	val text: String? = null
) : Serializable
