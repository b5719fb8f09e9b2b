package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Firebase Crashlytics' CrashlyticsBackgroundWorker (firebase-crashlytics, served by
 * no public Maven registry): runs submitted tasks one after another on a background thread, in
 * the order they were submitted.
 */
public class CrashlyticsBackgroundWorker {

    private final ExecutorService executor;

    public CrashlyticsBackgroundWorker() {
        this(Executors.newSingleThreadExecutor());
    }

    public CrashlyticsBackgroundWorker(ExecutorService executor) {
        this.executor = executor;
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }
}
