package cache;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A cache that keeps its entries in insertion order. Lookup walks the list; subclasses may keep an
 * index and override findEntry.
 */
public abstract class BaseCache<K, V> {

    /** One cached entry. */
    protected static class Node<K, V> {
        public final K key;
        public V value;
        public final Map.Entry<K, V> entry;

        protected Node(K key, V value) {
            this.key = key;
            this.value = value;
            this.entry = new AbstractMap.SimpleEntry<>(key, value);
        }
    }

    private final List<Node<K, V>> nodes = new LinkedList<>();

    protected BaseCache() {
    }

    /** Creates the node of a new entry and appends it to the cache. */
    protected Node<K, V> createNode(K key, V value) {
        Node<K, V> node = new Node<>(key, value);
        nodes.add(node);
        return node;
    }

    protected Node<K, V> findEntry(K key) {
        for (Node<K, V> node : nodes) {
            if (key == null ? node.key == null : key.equals(node.key)) {
                return node;
            }
        }
        return null;
    }

    public V get(K key) {
        Node<K, V> node = findEntry(key);
        return node != null ? node.value : null;
    }

    /** Stores the value, replacing an earlier one; returns the earlier value or null. */
    public V put(K key, V value) {
        Node<K, V> node = findEntry(key);
        if (node != null) {
            V old = node.value;
            node.value = value;
            node.entry.setValue(value);
            return old;
        }
        createNode(key, value);
        return null;
    }

    /** Drops the entry; returns its value, or null when the key was not cached. */
    public V remove(K key) {
        Node<K, V> node = findEntry(key);
        if (node == null) {
            return null;
        }
        nodes.remove(node);
        return node.value;
    }

    public int size() {
        return nodes.size();
    }

    public void clear() {
        nodes.clear();
    }
}
