/*
 * Builds the payload for configuring a company by copying its type, country, fiscal region, IRPF
 * mode, VAT mode and entity from a Company. There are no getters, so Jackson writes the annotated
 * private fields.
 */
package com.jalnonix.core.api.models.user.configure;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.configuration.CompanyType;

public class ConfigureCompanyModel {

    public ConfigureCompanyModel(Company company) {
        Long ctId;
        ctId = company.getCompanyTypeId();
        // A missing company type falls back to 2, the sociedad constant, so a null id gives 2
        // while an id of 1 stays 1.
        if (ctId == null) {
            companyTypeId = CompanyType.COMPANY_TYPE_SOCIEDAD;
        } else {
            companyTypeId = ctId;
        }

        countryId = company.getCountryId();
        fiscalRegionId = company.getFiscalRegionId();

        irpfModeId = company.getIrpfModeId();
        vatModeId = company.getVatTypeId();
        ExtraInformation extraInformation = company.getExtraInformation();

        // When there is no extra information an empty Entity is sent, so entity is never null.
        if (extraInformation != null ) {
            entity = extraInformation.getEntity();
        } else {
            entity = new Entity();
        }
    }

    @JsonProperty("companyTypeId")
    private long companyTypeId;

    @JsonProperty("countryId")
    private long countryId;

    @JsonProperty("fiscalRegionId")
    private long fiscalRegionId;

    @JsonProperty("irpfModeId")
    private long irpfModeId;

    @JsonProperty("vatModeId")
    private long vatModeId;

    @JsonProperty("entity")
    private Entity entity;
}
