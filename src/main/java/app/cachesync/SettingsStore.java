/*
 * Keeps two size-limited string maps and one pending string in memory, and writes changes to
 * storage through the background executor. A change is recorded under a lock: the map is updated
 * or the value is set, and the entry's mark is set to show it is dirty. A flush task is then
 * submitted. When it runs, the flush copies the data and clears the mark under the same lock, then
 * calls StoreWriter outside it. Use create to start from stored values; the constructor starts
 * empty.
 */
package app.cachesync;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A key-value holder with two size-limited sections and a single pending value,
 * whose changes are written through the executor.
 */
public class SettingsStore
{
    private final Section plainSection;
    private final Section secureSection;
    /**
     * Holds the last loaded or enqueued value. The mark is true while that value still has to be
     * written, and the object is also the lock for enqueue and flush.
     */
    private final AtomicMarkableReference<String> pendingValue;

    /**
     * Storage key for every StoreWriter call, shared by both sections; Section code reaches this
     * field because Section has no key field of its own.
     */
    private final String key;
    private final StoreWriter writer;
    private final CrashlyticsBackgroundWorker executor;

    /**
     * Entry-count limit given to both sections' ValueLimiter.
     */
    private final static int MAX_SETTINGS_VALUES = 64;
    private final static int MAX_PLAIN_VALUE_SIZE = 1024;   // 1KB
    /**
     * Only the section built with encrypted true gets this larger limit.
     */
    private final static int MAX_SECURE_VALUE_SIZE = 8 * 1024;  // 8KB
    private final static int MAX_PENDING_VALUE_SIZE = 1024;     // 1KB

    /**
     * Public constructor. Does not read existing values from storage.
     */
    public SettingsStore(String key, FileStore config, CrashlyticsBackgroundWorker executor)
    {
        this.plainSection = new Section(false);
        this.secureSection = new Section(true);
        this.pendingValue = new AtomicMarkableReference<>(null, false);
        this.key = key;
        this.writer = new StoreWriter(config);
        this.executor = executor;
    }

    /**
     * Builds a store through the constructor, then fills it from storage using a separate
     * StoreWriter over the same FileStore.
     */
    public static SettingsStore create(String key, FileStore config, CrashlyticsBackgroundWorker executor)
    {
        // read existing values
        StoreWriter writer = new StoreWriter(config);

        SettingsStore preferences = new SettingsStore(key, config, executor);

        Map<String, String> plainValues = writer.readValues(key, false);
        // load goes straight into the ValueLimiter and leaves the section's mark false, so loaded
        // values are not written back until a later put.
        preferences.plainSection.store.getReference().load(plainValues);

        Map<String, String> secureValues = writer.readValues(key, true);
        preferences.secureSection.store.getReference().load(secureValues);

        String pendingValue = writer.readPendingValue(key);
        // Set unmarked for the same reason: the value came from storage and needs no write.
        preferences.pendingValue.set(pendingValue, false);

        return preferences;
    }


    /**
     * Reads the stored pending value for a key without building a store.
     */
    public static String encode(String key, FileStore config)
    {
        StoreWriter writer = new StoreWriter(config);
        return writer.readPendingValue(key);
    }

    /**
     * The mark is read and cleared under the lock and the write runs outside it. An enqueue during
     * the write sets a new marked value and submits its own task.
     */
    private void flush() {
        String value = null;
        boolean writeValue = false;
        synchronized (pendingValue) {
            if (pendingValue.isMarked()) {
                value = getPendingValue();
                // Clearing keeps the reference, so later tasks for the same value find it unmarked
                // and write nothing. Example: enqueue("a") then enqueue("b") before the worker
                // runs submits two tasks; the first writes "b", the second does nothing.
                pendingValue.set(value, false);
                writeValue = true;
            }
        }
        if (writeValue)
            writer.writePendingValue(key, value);
    }

    public Map<String, String> getPlainValues()
    {
        // Read without taking the section lock.
        return this.plainSection.snapshot();
    }

    public Map<String, String> getSecureValues()
    {
        return this.secureSection.snapshot();
    }

    public String getPendingValue() {
        return pendingValue.getReference();
    }

    /**
     * Stores a new plain preference.
     * @return false if the value was not accepted
     */
    public boolean putPlain(String key, String value)
    {
        return this.plainSection.put(key, value);
    }

    /**
     * Stores a new secure preference.
     * @return false if the value was not accepted
     */
    public boolean putSecure(String key, String value)
    {
        return this.secureSection.put(key, value);
    }

    /**
     * Stores a value to be written through the executor, replacing any previous
     * value that has not been written yet.
     */
    public void enqueue(String value) {
        // The comparison below sees the truncated value, not the caller's input.
        value = ValueLimiter.truncate(value, MAX_PENDING_VALUE_SIZE);

        synchronized (pendingValue) {
            // An equal value returns here without setting the mark or submitting a task.
            if (CommonUtils.nullSafeEquals(value, pendingValue.getReference()))
                return;

            pendingValue.set(value, true);
        }

        // A task is submitted for every accepted change; the mark check in flush keeps extra tasks
        // from writing twice.
        executor.submit(this::runFlush);
    }

    /**
     * Adapts flush to the Callable form that submit takes.
     */
    private Object runFlush() {
        flush();
        return null;
    }

    /**
     * One bounded map with its dirty mark and flush scheduling; the two sections differ only in
     * the encrypted flag and the size limit.
     */
    private class Section
    {
        private final boolean encrypted;
        /**
         * Non-null while a flush task for this section is queued and has not started; this allows
         * at most one waiting task.
         */
        private final AtomicReference<Callable<Void>> pendingTask;
        /**
         * The mark is true when the map has unwritten changes; each set passes the current
         * reference back, so only the mark changes.
         */
        final AtomicMarkableReference<ValueLimiter> store;

        public Section(boolean encrypted)
        {
            this.pendingTask = new AtomicReference<>(null);
            this.encrypted = encrypted;
            // Encrypted sections get MAX_SECURE_VALUE_SIZE, others MAX_PLAIN_VALUE_SIZE; both get
            // MAX_SETTINGS_VALUES.
            ValueLimiter valueLimiter = new ValueLimiter(MAX_SETTINGS_VALUES, encrypted ? MAX_SECURE_VALUE_SIZE : MAX_PLAIN_VALUE_SIZE);
            this.store = new AtomicMarkableReference<>(valueLimiter, false);
        }

        private Void runFlush() {
            // Cleared before flushing so a put arriving during the write can queue a new task.
            // Clearing it afterwards would leave that change marked but unscheduled until the next
            // put.
            this.pendingTask.set(null);

            flush();
            return null;
        }

        private void scheduleFlush()
        {
            Callable<Void> task = this::runFlush;
            // Example: two puts arrive before the worker runs. The first sets pendingTask and
            // submits; the second's compareAndSet fails. The single task writes both, since it
            // copies the map when it runs.
            if (this.pendingTask.compareAndSet(null, task)) {
                executor.submit(task);
            }
        }

        /**
         * Writes under the outer store's key field.
         */
        private void flush()
        {
            Map<String, String> valueMap = null;
            synchronized (this) {
                if (this.store.isMarked()) {
                    valueMap = this.store.getReference().toMap();
                    this.store.set(this.store.getReference(), false);
                }
            }
            // Null means nothing was marked, so nothing is written.
            if (valueMap != null)
                writer.writeValues(key, valueMap, encrypted);
        }

        public Map<String, String> snapshot() {
            return this.store.getReference().toMap();
        }

        /**
         * Here key names the entry and hides the outer key field.
         */
        public boolean put(String key, String value)
        {
            synchronized (this) {
                // A rejected entry returns false without marking or scheduling.
                if (!this.store.getReference().add(key, value))
                    return false;

                this.store.set(this.store.getReference(), true);
            }

            // Runs outside the lock; the mark is already set, so the task will find it.
            this.scheduleFlush();

            return true;
        }
    }
}
