/*
 * Makes equal strings share one canonical instance. Weak maps let pooled strings be
 * garbage-collected once nothing else refers to them. intern uses one static pool, and each
 * StringPool object has its own pool through internInstance.
 */
package com.lorridor.utils.lang;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class StringPool {

	static WeakHashMap<String, Reference<String>> internMap = new WeakHashMap<String, Reference<String>>();
	

	WeakHashMap<String, Reference<String>> internInstanceMap = new WeakHashMap<String, Reference<String>>();

	public static String intern(String value) {
		return intern_string(value, internMap);
	}

	public String internInstance(String value) {
		return intern_string(value, internInstanceMap);
	}

	/**
	 * The first lookup holds the lock only briefly. The second lookup repeats the check under the
	 * lock before inserting, so two threads interning equal strings end up with the same instance.
	 * The value is a WeakReference so the entry does not keep its own key alive.
	 */
	private static String intern_string(String value, WeakHashMap<String, Reference<String>> map) {
		Reference<String> internedRef;
		synchronized (map) {
			internedRef = map.get(value);
		}
		String internedValue = (internedRef != null) ? internedRef.get(): null;
		if (internedValue != null) {
			return internedValue;
		}

		synchronized (map) {
			internedRef = map.get(value);
			internedValue = (internedRef != null) ? internedRef.get() : null;
			if (internedValue != null) {
				return internedValue;
			} else {
				map.put(value, new WeakReference<String>(value));
				internedValue = value;
			}
		}
		return internedValue;
	}

	/**
	 * Clears only the static pool; per-object pools are unaffected.
	 */
	public static void clear() {
		synchronized (internMap) {
			internMap.clear();
		}
	}
}
