/*
 * Holds the id and original file name of one attachment of an OCR request, as listed in OCRItem's
 * documentAttachList. Unknown JSON keys are ignored.
 */
package com.jalnonix.core.api.models.ocr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file attached to an OCR request (the photo or PDF that was read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OCRDocumentAttach implements Serializable {

    /**
     * Primitive, so it is 0 when the key is absent.
     */
    @JsonProperty("id")
    private long id;

    @JsonProperty("originalFileName")
    private String originalFileName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
