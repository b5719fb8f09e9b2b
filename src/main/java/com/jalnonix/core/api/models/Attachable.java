package com.jalnonix.core.api.models;

/**
 * A document that files can be attached to. getAttachUrl gives the relative upload path, for
 * example "accounting/estimates/{id}/attach".
 */
public interface Attachable {

    String getAttachUrl();
}
