package com.jalnonix.core.objets;

/**
 * The server answered 404 without an API error body: the thing asked for does not exist.
 */
public class NotFoundException extends RuntimeException {

    public NotFoundException(String message) {
        super(message);
    }
}
