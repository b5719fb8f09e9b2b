/*
 * Wraps a MeasurementSdk as a process-wide AnalyticsConnector singleton that forwards events and
 * user properties and stores per-origin listener strategies. getInstance builds the instance once,
 * using double-checked locking on the class object. When firebaseApp.u() is true, it first
 * subscribes to b_2 events that update data collection on the finished instance. logEvent and
 * setUserProperty forward a call only after the b_2 checks pass. registerListener keeps at most
 * one strategy per origin in the concurrent map.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import checks.Checks;

import com.google.android.gms.internal.measurement.v2_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.e_2;

import events.EventSubscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementSdk;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile AnalyticsConnector instance;

    final MeasurementSdk analyticsCore;
    /**
     * Maps an origin string to its listener strategy; only "fiam" and "clx" entries are ever
     * added.
     */
    final Map listeners;

    AnalyticsConnectorImpl(MeasurementSdk appMeasurement) {
        Checks.checkNotNull(appMeasurement);
        this.analyticsCore = appMeasurement;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(e_2 firebaseApp, Context context, EventSubscriber subscriber) {
        Checks.checkNotNull(firebaseApp);
        Checks.checkNotNull(context);
        Checks.checkNotNull(subscriber);
        Checks.checkNotNull(context.getApplicationContext());
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two threads from both building one.
        if (instance == null) {
            Class<AnalyticsConnectorImpl> clazz = AnalyticsConnectorImpl.class;
            synchronized (clazz) {
                if (instance == null) {
                    // Capacity 1 because at most the one boolean key is put.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.u()) {
                        subscriber.subscribe(
                                com.google.firebase.b_2.class,
                                Runnable::run,
                                event -> {
                                    boolean isDataCollectionDefaultEnabled = ((com.google.firebase.b_2) event.getPayload()).a;
                                    // Takes the same class lock as getInstance, so the update
                                    // waits for any instance construction in progress.
                                    synchronized (clazz) {
                                        ((AnalyticsConnectorImpl) Checks.checkNotNull(instance)).analyticsCore.setDataCollectionEnabled(isDataCollectionDefaultEnabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
                    }
                    // The bundle is empty unless firebaseApp.u() returned true.
                    instance = new AnalyticsConnectorImpl(v2_2.s(context, null, null, null, bundle).p());
                }
            }
        }
        return instance;
    }

    private final boolean hasListener(String appId) {
        // An empty id never counts as registered, and a null id throws on isEmpty().
        return !appId.isEmpty() && this.listeners.containsKey(appId) && this.listeners.get(appId) != null;
    }

    @Override
    public void logEvent(String origin, String name, Bundle extras) {
        // A null bundle is replaced so the checks and putLong below always get a Bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.b(name, extras)) {
            return;
        }
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin, name, extras)) {
            // Only for origin "clx" with event "_ae" is the long "_r" = 1 added, and it is written
            // into the caller's own bundle.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                extras.putLong("_r", 1L);
            }
            this.analyticsCore.logEvent(origin, name, extras);
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.e(origin, name)) {
            return;
        }

        this.analyticsCore.setUserProperty(origin, name, value);
    }

    @Override
    public AnalyticsConnectorHandle registerListener(String origin, AnalyticsConnectorListener listener) {
        // The listener is checked before the origin, so a null listener fails even for a rejected
        // origin.
        Checks.checkNotNull(listener);
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
            return null;
        }
        // A second registration for an origin returns null and keeps the first strategy.
        if (this.hasListener(origin)) {
            return null;
        }
        MeasurementSdk measurement = this.analyticsCore;
        Object listenerStrategy = null;
        if ("fiam".equals(origin)) {
            listenerStrategy = new com.google.firebase.analytics.connector.internal.d_2(measurement, listener);
        } else if ("clx".equals(origin)) {
            listenerStrategy = new f_2(measurement, listener);
        }

        if (listenerStrategy != null) {
            this.listeners.put(origin, listenerStrategy);
            // Each successful call returns a new empty handle that holds no reference to the map
            // entry.
            return new AnalyticsConnectorHandle() {};
        }
        return null;
    }
}
