package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic keyed cache that indexes its nodes by key for direct lookup.
 */
public class KeyedCache<K,V> extends BaseCache<K, V>{

	/**
	 * Index behind findEntry, contains and getEntry. Put adds to it and remove drops from it, so
	 * the two always change together.
	 */
	private HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

	public KeyedCache()
	{
		super();
	}

	public boolean contains(K key) {
		return entries.containsKey(key);
	}
	
	@Override
	protected Node<K, V> findEntry(K key) {
		return entries.get(key);
	}

	@Override
	public V put(K key, V value) {
		
		// find in cache
		Node<K, V> n = findEntry(key);
		
		// An existing key keeps its first value: put never overwrites, and returns the stored
		// value instead of null.
		if (n != null)
		{
			// found: just return existing value
			return n.value;
		}
		else
		{
			// not found
			Node<K,V> nnew = createNode(key, value);

			// add to cache
			entries.put(key, nnew);
		}
		
		// null = no previous value
		return null;
	}

	@Override
	public V remove(K key) {
		V value = super.remove(key);
		// Also dropped from the index, so contains and getEntry stop reporting the key.
		entries.remove(key);
		return value;
	}
	
	public Map.Entry<K, V> getEntry(K key) {
		if (contains(key)) {
			return entries.get(key).entry;
		}
		return null;
	}
}
