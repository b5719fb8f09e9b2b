package com.jalnonix.core.api.models.configuration

import b3.SerializedName

/**
 * Every field has a default, so any subset of them can be supplied.
 */
data class ReceivedInvoiceInvalid(
    @SerializedName("accountNumbersRelatedToValidDocumentType")
    val accountNumbersRelatedToValidDocumentType: List<Int> = emptyList(),
    @SerializedName("validDocumentType")
    val validDocumentType: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null,
)
