package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The local server's in-memory data. {@link #reset()} brings it back to the seed a fresh server has.
 */
public class Store {

    private final AtomicLong ids = new AtomicLong(1000);

    /** Latest app version per package: {versionCode, forceUpdate, ...}; empty when none is newer. */
    public final Map<String, Map<String, Object>> versions = new LinkedHashMap<>();

    public Store() {
        reset();
    }

    public synchronized void reset() {
        versions.clear();
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static <T> List<T> listOf(Iterable<T> values) {
        List<T> list = new ArrayList<>();
        for (T v : values) list.add(v);
        return list;
    }
}
