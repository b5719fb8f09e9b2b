package com.google.firebase.crashlytics.internal.common;

/**
 * Stand-in for the part of Firebase Crashlytics' CommonUtils (firebase-crashlytics, served by no
 * public Maven registry) that the app's code calls.
 */
public class CommonUtils {

    /** True when both are null or both hold the same text. */
    public static boolean nullSafeEquals(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equals(s2);
    }
}
