/*
 * Wraps a HashMap with a defaulting lookup, and copies keys and values into fresh Object arrays
 * sized to the map, in HashMap's unspecified iteration order.
 */
package app.game;

import app.store.MathUtil;
import java.util.HashMap;
import java.util.Iterator;

public class Registry<K, V>
{
	public HashMap<K, V> map;
	public Registry()
	{
		map = new HashMap<K, V>();
	}
	public V getOrDefault(K key, V defaultValue)
	{
		V obj = map.get(key);
		// A key mapped to null also returns the default, since a missing key and a null value look
		// alike here.
		if (obj == null)
			return defaultValue;
		return obj;
	}
	public V get(K key)
	{
		return map.get(key);
	}
	public Object[] values()
	{
		Iterator<V> it = map.values().iterator();
		Object[] vals = new Object[map.size()];
		int i = 0;
		while (it.hasNext())
		{
			if (i >= vals.length)
				vals = MathUtil.growObjectArray(vals, 1);
			vals[i++] = it.next();
		}
		return vals;
	}

	@Override
	public String toString()
	{
		return map.toString();
	}
	public boolean containsKey(K key)
	{
		return map.containsKey(key);
	}
	public void put(K key, V value)
	{
		map.containsKey(key);
		map.put(key, value);
	}
	public void clear()
	{
		map.clear();
	}
	public Object[] keys()
	{
		Iterator<K> it = map.keySet().iterator();
		Object[] keys = new Object[map.size()];
		int i = 0;
		while (it.hasNext())
		{
			keys[i++] = it.next();
		}
		return keys;
	}
}
