package models

/**
 * Which document list a right-hand filter panel filters.
 */
enum class InvoiceKind {
    Issued,
    Received,
    Amortized,
    Estimate,
    DeliveryNote
}
