/*
 * Request body that names a new virtual disk folder and, optionally, its parent folder id; a null
 * name is left out of the JSON.
 */
package com.jalnonix.core.api.models.virtualdisk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class VirtualDiskCreateFolderRequest {

    @JsonProperty("name")
    private String name;

    @JsonProperty("parentId")
    private long parentId;

    /**
     * Leaves parentId at 0, which is still serialized because a primitive is never null.
     */
    public VirtualDiskCreateFolderRequest(String name) {
        super();
        this.name = name;
    }

    public VirtualDiskCreateFolderRequest(String name, long parentId) {
        super();
        this.name = name;
        this.parentId = parentId;
    }
}
