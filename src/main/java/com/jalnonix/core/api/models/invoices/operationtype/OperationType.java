/*
 * Carries one operation type as the server sends it: operation and transaction codes, a
 * description and a flag. Each field is bound by name to its JSON key, and unknown keys are
 * ignored.
 */
package com.jalnonix.core.api.models.invoices.operationtype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An operation type ("clave de operacion") an invoice can be declared under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationType implements Serializable {

    @JsonProperty("operation")
    private String operation;

    @JsonProperty("transaction")
    private String transaction;

    @JsonProperty("description")
    private String description;

    /**
     * Primitive, so it reads as false when the JSON lacks the key.
     */
    @JsonProperty("importacion")
    private boolean importacion;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isImportacion() {
        return importacion;
    }

    public void setImportacion(boolean importacion) {
        this.importacion = importacion;
    }
}
