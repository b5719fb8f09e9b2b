/*
 * Holds an OCR request as read from the server, together with fields the app keeps only on the
 * device. Fields marked JsonIgnore are neither read from nor written to JSON: typeOCR, statesOCR,
 * the two formatted strings, date, pathFile and the selected payment method and expense type.
 * Because they are not transient, they still travel with Java serialization. typeOCR and statesOCR
 * change only through their own setters; setType and setStatus leave them as they are.
 */
package com.jalnonix.core.api.models.ocr;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An OCR request: a photographed expense or received invoice that the server reads and turns into a
 * document. type and status come as strings and are mirrored into typeOCR and statesOCR; the
 * formatted fields, the date and the choices made before the upload are local only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OCRItem implements Serializable {

    @JsonProperty("id")
    private long id;

    /**
     * Raw type string. Nothing here parses it into a TypeOCR value.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("status")
    private String status;

    /**
     * Stays null until setTypeOCR is called, whatever type holds. statesOCR behaves the same way
     * with respect to status.
     */
    @JsonIgnore
    private TypeOCR typeOCR;

    @JsonIgnore
    private StatesOCR statesOCR;

    @JsonProperty("queueTime")
    private String queueTime;

    @JsonProperty("createdDocumentId")
    private String createdDocumentId;

    @JsonProperty("createdDocumentNumber")
    private String createdDocumentNumber;

    /**
     * Held as a String, and nothing here parses it as a number.
     */
    @JsonProperty("createdDocumentAmount")
    private String createdDocumentAmount;

    /**
     * Starts as an empty list, so a response without the key still gives a non-null list. A JSON
     * null or setDocumentAttachList(null) replaces it with null.
     */
    @JsonProperty("documentAttachList")
    private List<OCRDocumentAttach> documentAttachList = new ArrayList<>();

    @JsonProperty("errorMessage")
    private String errorMessage;

    /**
     * Primitive, so it is false when the key is absent.
     */
    @JsonProperty("canBeCancelled")
    private boolean canBeCancelled;

    @JsonIgnore
    private String fechaHoraFormatted;

    @JsonIgnore
    private String importeFormatted;

    /**
     * A mutable Date that is stored and returned by reference, so changing the returned object
     * changes this item.
     */
    @JsonIgnore
    private Date date;

    @JsonProperty("comments")
    private String comments;

    @JsonIgnore
    private String pathFile;

    /**
     * Starts at -1 rather than 0 until setMetodoPagoSelected is called.
     */
    @JsonIgnore
    private long metodoPagoSelected = -1;

    @JsonIgnore
    private String tipoGastoSelected;

    @JsonProperty("period")
    private String period;

    @JsonProperty("economicalActivity")
    private String economicalActivity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TypeOCR getTypeOCR() {
        return typeOCR;
    }

    public void setTypeOCR(TypeOCR typeOCR) {
        this.typeOCR = typeOCR;
    }

    public StatesOCR getStatesOCR() {
        return statesOCR;
    }

    public void setStatesOCR(StatesOCR statesOCR) {
        this.statesOCR = statesOCR;
    }

    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    public String getCreatedDocumentId() {
        return createdDocumentId;
    }

    public void setCreatedDocumentId(String createdDocumentId) {
        this.createdDocumentId = createdDocumentId;
    }

    public String getCreatedDocumentNumber() {
        return createdDocumentNumber;
    }

    public void setCreatedDocumentNumber(String createdDocumentNumber) {
        this.createdDocumentNumber = createdDocumentNumber;
    }

    public String getCreatedDocumentAmount() {
        return createdDocumentAmount;
    }

    public void setCreatedDocumentAmount(String createdDocumentAmount) {
        this.createdDocumentAmount = createdDocumentAmount;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this item.
     */
    public List<OCRDocumentAttach> getDocumentAttachList() {
        return documentAttachList;
    }

    public void setDocumentAttachList(List<OCRDocumentAttach> documentAttachList) {
        this.documentAttachList = documentAttachList;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isCanBeCancelled() {
        return canBeCancelled;
    }

    public void setCanBeCancelled(boolean canBeCancelled) {
        this.canBeCancelled = canBeCancelled;
    }

    public String getFechaHoraFormatted() {
        return fechaHoraFormatted;
    }

    public void setFechaHoraFormatted(String fechaHoraFormatted) {
        this.fechaHoraFormatted = fechaHoraFormatted;
    }

    public String getImporteFormatted() {
        return importeFormatted;
    }

    public void setImporteFormatted(String importeFormatted) {
        this.importeFormatted = importeFormatted;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public long getMetodoPagoSelected() {
        return metodoPagoSelected;
    }

    public void setMetodoPagoSelected(long metodoPagoSelected) {
        this.metodoPagoSelected = metodoPagoSelected;
    }

    public String getTipoGastoSelected() {
        return tipoGastoSelected;
    }

    public void setTipoGastoSelected(String tipoGastoSelected) {
        this.tipoGastoSelected = tipoGastoSelected;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getEconomicalActivity() {
        return economicalActivity;
    }

    public void setEconomicalActivity(String economicalActivity) {
        this.economicalActivity = economicalActivity;
    }
}
