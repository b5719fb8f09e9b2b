package com.jalnonix.core;

/**
 * What kind of sign-in opened the current session.
 */
public class AppSession {

    public enum SessionType {
        JALNONIX
    }
}
