package app.cachesync;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A map of at most maxEntries keys whose keys and values are cut to maxEntryLength characters.
 */
class ValueLimiter {

    private final Map<String, String> values = new HashMap<>();
    private final int maxEntries;
    private final int maxEntryLength;

    ValueLimiter(int maxEntries, int maxEntryLength) {
        this.maxEntries = maxEntries;
        this.maxEntryLength = maxEntryLength;
    }

    /**
     * The text trimmed and cut to maxLength characters; null stays null.
     */
    static String truncate(String value, int maxLength) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    synchronized Map<String, String> toMap() {
        return Collections.unmodifiableMap(new HashMap<>(values));
    }

    /**
     * Stores the value under the key. Returns false, and changes nothing, when the key is new but
     * the map is full, or when the key already holds this value.
     */
    synchronized boolean add(String key, String value) {
        String sanitizedKey = sanitizeKey(key);
        String sanitizedValue = truncate(value, maxEntryLength);
        if (values.size() >= maxEntries && !values.containsKey(sanitizedKey)) {
            return false;
        }
        String current = values.get(sanitizedKey);
        if (current == null ? sanitizedValue == null && values.containsKey(sanitizedKey) : current.equals(sanitizedValue)) {
            return false;
        }
        values.put(sanitizedKey, sanitizedValue);
        return true;
    }

    /**
     * Adds every entry in turn, under the same limits as add.
     */
    synchronized void load(Map<String, String> entries) {
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    private String sanitizeKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        return truncate(key, maxEntryLength);
    }
}
