package com.jalnonix.core.api.models.ocr;

/**
 * The states of an OCR request, in the order it passes through them. The names are the status
 * strings the server sends.
 */
public enum StatesOCR {
    Pending,
    Processing,
    Done,
    Failed,
    Cancelled
}
