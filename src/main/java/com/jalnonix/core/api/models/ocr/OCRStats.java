package com.jalnonix.core.api.models.ocr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How many OCR requests the company has made, in all and in the current month.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OCRStats implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("countCurrentMonth")
    private int countCurrentMonth;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCountCurrentMonth() {
        return countCurrentMonth;
    }

    public void setCountCurrentMonth(int countCurrentMonth) {
        this.countCurrentMonth = countCurrentMonth;
    }
}
