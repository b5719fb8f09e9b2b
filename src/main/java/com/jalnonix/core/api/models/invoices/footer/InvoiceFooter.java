/*
 * Holds a footer's id, title and text as exchanged with the server. Validate checks that both
 * texts are filled in before saving and throws a JalnonixException with a localized message from
 * the given Context.
 */
package com.jalnonix.core.api.models.invoices.footer;

import android.content.Context;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;

/**
 * A reusable document footer (title and text) offered when editing invoices, estimates and delivery
 * notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceFooter implements Serializable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A footer needs a title and a text.
     */
    public void Validate(Context context) throws JalnonixException {
        // Null and whitespace-only titles fail. Both checks use the same message and pass no error
        // type, so the exception does not tell which field failed.
        if (title == null || title.trim().isEmpty())
            throw new JalnonixException(context.getString(R.string.error_campo_no_puede_estar_vacio));
        if (description == null || description.trim().isEmpty())
            throw new JalnonixException(context.getString(R.string.error_campo_no_puede_estar_vacio));
    }

    @Override
    public String toString() {
        // Pickers that list items through toString show the footer title.
        return title;
    }
}
