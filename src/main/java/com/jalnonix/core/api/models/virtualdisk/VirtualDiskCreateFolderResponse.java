/*
 * Reads the reply to a folder creation request, in which the created item sits under a data key.
 * Both the wrapper and the nested DataBean ignore unknown JSON keys, so extra fields in the reply
 * do not make binding fail. DataBean mirrors many of the keys of VirtualDiskFile but with looser
 * types: several are plain Object, and the numeric ones are int.
 */
package com.jalnonix.core.api.models.virtualdisk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VirtualDiskCreateFolderResponse {

    /**
     * Stays null when the reply has no data key, so callers must check it before reading fields
     * from it.
     */
    @JsonProperty("data")
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Declared static so that Jackson can create it without an enclosing response instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {

        /**
         * The int fields id, size and dependencyId read as 0 when their keys are absent, and also,
         * under Jackson's default settings, when the value is null, so a 0 cannot be told apart
         * from a missing value.
         */
        @JsonProperty("id")
        private int id;
        @JsonProperty("filename")
        private String filename;
        /**
         * Fields typed Object take whatever JSON value arrives, whether a string, number, boolean,
         * nested map or list, or null, so callers must check the runtime type before casting.
         */
        @JsonProperty("extension")
        private Object extension;
        @JsonProperty("parentId")
        private Object parentId;
        @JsonProperty("type")
        private String type;
        /**
         * Because size is an int, it cannot hold a value above Integer.MAX_VALUE, and a larger
         * number in the reply makes binding fail.
         */
        @JsonProperty("size")
        private int size;
        /**
         * The date arrives as text and is kept unparsed.
         */
        @JsonProperty("date")
        private String date;
        @JsonProperty("description")
        private Object description;
        @JsonProperty("code")
        private Object code;
        @JsonProperty("displayFullFilename")
        private String displayFullFilename;
        @JsonProperty("dependencyType")
        private String dependencyType;
        @JsonProperty("dependencySubType")
        private Object dependencySubType;
        @JsonProperty("dependencyNumber")
        private Object dependencyNumber;
        @JsonProperty("dependencyId")
        private int dependencyId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public Object getExtension() {
            return extension;
        }

        public void setExtension(Object extension) {
            this.extension = extension;
        }

        public Object getParentId() {
            return parentId;
        }

        public void setParentId(Object parentId) {
            this.parentId = parentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public String getDisplayFullFilename() {
            return displayFullFilename;
        }

        public void setDisplayFullFilename(String displayFullFilename) {
            this.displayFullFilename = displayFullFilename;
        }

        public String getDependencyType() {
            return dependencyType;
        }

        public void setDependencyType(String dependencyType) {
            this.dependencyType = dependencyType;
        }

        public Object getDependencySubType() {
            return dependencySubType;
        }

        public void setDependencySubType(Object dependencySubType) {
            this.dependencySubType = dependencySubType;
        }

        public Object getDependencyNumber() {
            return dependencyNumber;
        }

        public void setDependencyNumber(Object dependencyNumber) {
            this.dependencyNumber = dependencyNumber;
        }

        public int getDependencyId() {
            return dependencyId;
        }

        public void setDependencyId(int dependencyId) {
            this.dependencyId = dependencyId;
        }
    }
}
