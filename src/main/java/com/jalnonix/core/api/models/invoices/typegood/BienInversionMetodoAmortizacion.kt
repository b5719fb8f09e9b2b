/*
 * Pairs a value with a description, both mapped from JSON.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.fasterxml.jackson.annotation.JsonProperty

data class BienInversionMetodoAmortizacion(
	@JsonProperty("description")
	val description: String? = null,
	@JsonProperty("value")
	val value: String? = null
) {
	/**
	 * Equality and hashCode use only value, so instances with equal values but different
	 * descriptions are equal, and a null value matches only another null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as BienInversionMetodoAmortizacion
		if (this.value != other.value) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		return this.value?.hashCode() ?: 0
	}
}
