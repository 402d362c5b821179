/*
 * Generic helpers for collections: positional access by walking an iterator, searches driven by a
 * caller-supplied Matcher, and joining items into one string. Order always follows the
 * collection's iterator.
 */
package com.lorridor.utils.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionsUtils {

	/**
	 * Costs index steps. For index 2 the counter drops to 1, 0 and then -1 on the third element,
	 * which is returned. A negative index never reaches -1, so it throws.
	 */
	public static <E> E get(Collection<E> collection, int index) {
		Iterator<E> it = collection.iterator();
		while (it.hasNext()) {
			if (--index == -1)
				return it.next();
			it.next();
		}
		throw new IndexOutOfBoundsException("Entry does not exist: " + index);
	}

	public static <E> E first(Collection<E> collection) {
		return get(collection, 0);
	}

	public abstract static class Matcher<T> {
		public abstract boolean isMatching(T t);
	}

	/**
	 * Returns null when nothing matches, which cannot be told apart from a matching null element.
	 */
	public final static <T> T firstMatch(Collection<T> iterable, Matcher<T> matcher) {
		for (T t : iterable) {
			if (matcher.isMatching(t)) {
				return t;
			}
		}
		return null;
	}

	public final static <T> List<T> allMatches(Collection<T> iterable, Matcher<T> matcher) {
		List<T> matches = new ArrayList<T>();
		for (T t : iterable) {
			if (matcher.isMatching(t))
				matches.add(t);
		}
		return matches;
	}


	public static abstract class ToStringConverter<T> {
		public abstract String toString(T o);
	}

	/**
	 * A null converter falls back to toString. Null or empty input gives "". For ["a","b"] with ",
	 * " the result is "a, b".
	 */
	public final static <T> String formatList(Collection<T> input, String itemSeparator, ToStringConverter<T> toStringConverter) {
		assert itemSeparator != null;
		if (input == null || input.size() == 0)
			return "";
		boolean first = true;
		StringBuilder result = new StringBuilder();
		for (T item : input) {
			if (!first)
				result.append(itemSeparator);
			if (toStringConverter == null)
				result.append(item.toString());
			else
				result.append(toStringConverter.toString(item));
			first = false;
		}
		return result.toString();
	}

}
