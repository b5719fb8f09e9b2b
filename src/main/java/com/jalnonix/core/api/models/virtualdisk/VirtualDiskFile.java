/*
 * Models one entry of the virtual disk, either a file or a folder, bound from JSON on top of
 * BaseItem, which supplies getId. The setters for the type and dependencyType strings each mirror
 * the string into an enum, and the file-or-folder enum then drives getApiId and compareTo. An id
 * of -1 marks a system folder, which is addressed by its code instead of its id and sorts ahead of
 * other folders. Null fields are omitted when the entry is written, and unknown keys are skipped
 * when it is read.
 */
package com.jalnonix.core.api.models.virtualdisk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import com.jalnonix.core.api.models.BaseItem;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "filename", "extension", "parentId", "type", "size", "date", "description","code",
        "displayFullFilename","dependencyType","dependencySubType", "dependencyNumber","dependencyId",
        "isAeatApproved", "sha256Signature","isAeatApprovedOriginal", "aeatApprovedFileId",
        "cannotBeModifiedBeforeDate",  "canBeModified"})

public class VirtualDiskFile extends BaseItem implements Comparable<VirtualDiskFile> {
    public enum TYPE {
        File, Folder
    }

    public enum DEPENDENCY_TYPE {
        None, Invoice, Expense, DeliveryNote, Presupuesto, Entity, All, DocumentCertificationRemovedRelatedDocument
    }

    // Derived by setType from the type string, and stays null until a recognised value arrives.
    private TYPE fileType;

    @JsonProperty("filename")
    private String filename;

    @JsonProperty("extension")
    private String extension;

    @JsonProperty("parentId")
    private Long parentId;

    @JsonProperty("type")
    private String type;

    // Likewise derived by setDependencyType; getDependencyType returns this enum, not the raw
    // string kept in dependencyType.
    private DEPENDENCY_TYPE dependencyTypeEnum;

    @JsonProperty("size")
    private Long size;

    @JsonProperty("aeatApprovedFileId")
    private Long aeatApprovedFileId;

    @JsonProperty("date")
    private String date;

    @JsonProperty("description")
    private String description;

    @JsonProperty("code")
    private String code;

    @JsonProperty("displayFullFilename")
    private String displayFullFilename;

    @JsonProperty("dependencyDate")
    private String dependencyDate;

    @JsonProperty("dependencyType")
    private String dependencyType;

    @JsonProperty("dependencySubType")
    private String dependencySubType;

    @JsonProperty("dependencyNumber")
    private String dependencyNumber;

    @JsonProperty("dependencyId")
    private Long dependencyId;

    // The fields isAeatApproved and isAeatApprovedOriginal are exposed through getAeatApproved,
    // getAeatApprovedOriginal and the matching setters, without the is prefix.
    @JsonProperty("isAeatApproved")
    private Boolean isAeatApproved;

    @JsonProperty("isAeatApprovedOriginal")
    private Boolean isAeatApprovedOriginal;

    // The modification limits arrive as a flag and a date string; this class stores them and
    // enforces neither.
    @JsonProperty("cannotBeModifiedBeforeDate")
    private String cannotBeModifiedBeforeDate;

    @JsonProperty("canBeModified")
    private Boolean canBeModified;

    // Carried as text exactly as received; nothing in this class computes or checks it.
    @JsonProperty("sha256Signature")
    private String sha256Signature;

    public Boolean getAeatApproved() {
        return isAeatApproved;
    }

    public Long getAeatApprovedFileId() {
        return aeatApprovedFileId;
    }

    public Boolean getAeatApprovedOriginal() {
        return isAeatApprovedOriginal;
    }

    // A file yields its id as text. A folder yields its code when it is a system folder and its id
    // as text otherwise. A null fileType gives null. For example, a folder with id -1 returns its
    // code, while a folder with id 7 returns 7.
    public String getApiId() {
        if (getFileType() == TYPE.File) {
            return String.valueOf(getId());
        }

        if (getFileType() == TYPE.Folder) {
            if (isSystemFolder()) {
                return code;
            } else {
                return String.valueOf(getId());
            }
        }

        return null;
    }

    public Boolean getCanBeModified() {
        return canBeModified;
    }

    public String getCannotBeModifiedBeforeDate() {
        return cannotBeModifiedBeforeDate;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getDependencyDate() {
        return dependencyDate;
    }

    public Long getDependencyId() {
        return dependencyId;
    }

    public String getDependencyNumber() {
        return dependencyNumber;
    }

    public String getDependencySubType() {
        return dependencySubType;
    }

    public DEPENDENCY_TYPE getDependencyType() {
        return dependencyTypeEnum;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayFullFilename() {
        return displayFullFilename;
    }

    // Excluded from JSON. An id of 42 gives files/download/42, which carries no host or leading
    // slash.
    @JsonIgnore
    public String getDownloadUrl() {
        return String.format("files/download/%d", getId());
    }

    public String getExtension() {
        return extension;
    }

    public TYPE getFileType() {
        return fileType;
    }

    public String getFilename() {
        return filename;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getSha256Signature() {
        return sha256Signature;
    }

    public Long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    // A system folder is recognised only by an id of -1; the check does not look at fileType, so
    // any entry with that id counts.
    public boolean isSystemFolder() {
        return getId() == -1;
    }

    public void setAeatApproved(Boolean aeatApproved) {
        isAeatApproved = aeatApproved;
    }

    public void setAeatApprovedFileId(Long aeatApprovedFileId) {
        this.aeatApprovedFileId = aeatApprovedFileId;
    }

    public void setAeatApprovedOriginal(Boolean aeatApprovedOriginal) {
        isAeatApprovedOriginal = aeatApprovedOriginal;
    }

    public void setCanBeModified(Boolean canBeModified) {
        this.canBeModified = canBeModified;
    }

    public void setCannotBeModifiedBeforeDate(String cannotBeModifiedBeforeDate) {
        this.cannotBeModifiedBeforeDate = cannotBeModifiedBeforeDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDependencyDate(String dependencyDate) {
        this.dependencyDate = dependencyDate;
    }

    public void setDependencyId(Long dependencyId) {
        this.dependencyId = dependencyId;
    }

    public void setDependencyNumber(String dependencyNumber) {
        this.dependencyNumber = dependencyNumber;
    }

    public void setDependencySubType(String dependencySubType) {
        this.dependencySubType = dependencySubType;
    }

    // Keeps the raw string and maps it, ignoring case, to the matching DEPENDENCY_TYPE constant,
    // so invoice and INVOICE both give Invoice. An unrecognised or null value leaves the previous
    // enum value in place instead of clearing it.
    public void setDependencyType(String dependencyType) {
        this.dependencyType = dependencyType;

        if ("None".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.None;
        } else if ("Invoice".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.Invoice;
        } else if ("Expense".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.Expense;
        } else if ("DeliveryNote".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.DeliveryNote;
        } else if ("Presupuesto".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.Presupuesto;
        } else if ("Entity".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.Entity;
        } else if ("All".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.All;
        } else if ("DocumentCertificationRemovedRelatedDocument".equalsIgnoreCase(dependencyType)) {
            this.dependencyTypeEnum = DEPENDENCY_TYPE.DocumentCertificationRemovedRelatedDocument;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayFullFilename(String displayFullFilename) {
        this.displayFullFilename = displayFullFilename;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setSha256Signature(String sha256Signature) {
        this.sha256Signature = sha256Signature;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    // Follows the same pattern for the file kind: File or Folder in any case sets fileType, while
    // any other value, null included, keeps whatever fileType held before.
    public void setType(String type) {
        this.type = type;
        if ("File".equalsIgnoreCase(type)) {
            this.fileType = TYPE.File;
        } else if ("Folder".equalsIgnoreCase(type)) {
            this.fileType = TYPE.Folder;
        }
    }

    // Sorts folders ahead of files. Two files are ordered by their date strings compared character
    // by character, which gives chronological order only when the dates share a fixed-width layout
    // with the most significant part first; a null date on either side throws
    // NullPointerException. Between two folders a system folder (id -1) comes first, and otherwise
    // they compare equal, as does any pair with a null fileType, so a stable sort keeps their
    // incoming order.
    @Override
    public int compareTo(VirtualDiskFile other) {
        if (this.fileType == TYPE.Folder && other.fileType == TYPE.File) {
            return -1;
        } else if (this.fileType == TYPE.File && other.fileType == TYPE.Folder) {
            return +1;
        } else if (this.fileType == TYPE.File && other.fileType == TYPE.File) {
            return this.date.compareTo(other.date);
        } else if (this.fileType == TYPE.Folder && other.fileType == TYPE.Folder) {
            if (isSystemFolder() && !other.isSystemFolder()) {
                return -1; // System folders first
            } else if (!isSystemFolder() && other.isSystemFolder()) {
                return +1;
            }
        }

        return 0;
    }
}
