/*
 * Immutable JSON model of an invalid received invoice: account numbers tied to a valid document
 * type, plus an error message and code; every field defaults to empty or null.
 */
package com.jalnonix.core.api.models.configuration

import com.fasterxml.jackson.annotation.JsonProperty

data class ReceivedInvoiceInvalid(
    @JsonProperty("accountNumbersRelatedToValidDocumentType")
    val accountNumbersRelatedToValidDocumentType: List<Int> = emptyList(),
    @JsonProperty("validDocumentType")
    val validDocumentType: String? = null,
    @JsonProperty("errorMessage")
    val errorMessage: String? = null,
    @JsonProperty("errorCode")
    val errorCode: String? = null,
)
