package com.jalnonix.core.api.models.ocr;

/**
 * The kind of document an OCR request creates. The names are the type strings the server sends.
 */
public enum TypeOCR {
    Expense,
    ReceivedInvoice
}
