/*
 * A numbering series for documents, with id, name, mask, default and active flags, and a
 * SerieTypes type. Besides the bean accessors it offers static helpers that pick a series out of a
 * list, either the default one for a type or one by id, each returning null when nothing matches.
 * A third helper builds a "no series" placeholder named from an Android string resource. toString
 * shows the name followed by the mask in parentheses.
 */
package com.jalnonix.core.api.models.configuration;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.telnenix.jalnonix.alpha.R;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Serie {

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("mask")
    private String mask;

    @JsonProperty("isDefault")
    private boolean isDefault;

    @JsonProperty("isActive")
    private boolean isActive;

    @JsonProperty("type")
    private SerieTypes type;

    public Serie() {

    }

    public Serie(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Serie getWithoutSerie(Context context) {
        // Uses id -1 as the marker for no series, with a localized name; type, mask and flags stay
        // unset, so the placeholder is neither default nor active.
        return new Serie(-1, context.getString(R.string.Accounting_Sin_serie));
    }

    /**
     * Returns the first default series in list order that qualifies. For a Normal request over
     * [Rectifying default, Any non-default, Normal default], it skips the first for its type and
     * the second for not being default, then returns the third. An Any series qualifies for every
     * request, and a null list throws NullPointerException.
     */
    public static Serie searchDefaultSerieInCollection(List<Serie> series, SerieTypes
            serieType) {
        for (Serie serie : series) {
            // A serie matches the requested type, is of type Any, or is untyped when Any is requested
            if ((serie.getType()== serieType ||
                    serie.type==SerieTypes.Any) ||
                    (serieType==SerieTypes.Any && serie.getType()==null)) {
                if (serie.isDefault())
                    return serie;
            }
        }
        return null;
    }

    public static Serie searchSerieByIdInCollection(List<Serie> series, Long id) {
        // A null id gives null before the list is read; otherwise the ids are compared as long
        // values, so any Long holding the same number matches.
        if (id == null) {
            return null;
        }
        for (Serie serie : series) {
            if (serie.getId() == id.longValue()) {
                return serie;
            }
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public String getName() {
        return name;
    }

    public SerieTypes getType() {
        return type;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isNormal() {
        return type == SerieTypes.Normal;
    }

    public boolean isRectifying() {
        return type == SerieTypes.Rectifying;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setDefault(boolean value) {
        isDefault = value;
    }

    public void setId(long value) {
        id = value;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(SerieTypes type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A null mask prints as the word null, giving for example "Main (null)".
        return name + " (" + mask + ")";
    }


    public enum SerieTypes {
        Normal,
        Rectifying,
        Any
    }
}
