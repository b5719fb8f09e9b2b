/*
 * Maps a tax region read from JSON and tells which Spanish tax area it belongs to.
 * isFiscalRegionEspaña guards against a null code, then defers to SpanishRegion.isSpanish. The
 * peninsula test builds on that by ruling out the Canary Islands and Ceuta or Melilla, which are
 * found by comparing code to fixed strings, ignoring case.
 */
package com.jalnonix.core.api.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import app.support.SpanishRegion;

/**
 * A tax region of a country. Spanish regions have codes starting with "es_" (e.g. "es_peninsula",
 * "es_canarias", "es_ceuta", "es_melilla").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FiscalRegion implements Serializable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("code")
    private String code;
    @JsonProperty("companyIdentifierName")
    private String companyIdentifierName;
    /**
     * The VAT modes allowed in this region; null when the JSON omits the key.
     */
    @JsonProperty("vatModes")
    private List<VatMode> vatModes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** What a company's tax id is called in this region ("NIF", "VAT number"...). */
    public String getCompanyIdentifierName() {
        return companyIdentifierName;
    }

    public void setCompanyIdentifierName(String companyIdentifierName) {
        this.companyIdentifierName = companyIdentifierName;
    }

    public List<VatMode> getVatModes() {
        return vatModes;
    }

    public void setVatModes(List<VatMode> vatModes) {
        this.vatModes = vatModes;
    }

    public boolean isFiscalRegionEspaña() {
        // The null check runs first, so SpanishRegion.isSpanish is only reached with a non-null
        // code.
        return code != null && SpanishRegion.isSpanish(this);
    }

    /** Spain outside the Canary Islands, Ceuta and Melilla. */
    public boolean isFiscalRegionEspañaPeninsula() {
        // For example, the code "ES_CANARIAS" makes isCanarias true through the case-insensitive
        // match, so this returns false even when the region counts as Spanish.
        return isFiscalRegionEspaña() && !isCanarias() && !isCeutaMelilla();
    }

    public boolean isCanarias() {
        // The constant is on the left, so a null code yields false instead of throwing.
        return "es_canarias".equalsIgnoreCase(code);
    }

    public boolean isCeutaMelilla() {
        return "es_ceuta".equalsIgnoreCase(code) || "es_melilla".equalsIgnoreCase(code);
    }
}
