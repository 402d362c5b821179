package com.lorridor.runtime.classes;

import java.util.Collection;
import java.util.Iterator;

/**
 * Delphi-style enumerator of strings: moveNext steps to the next string and tells whether there is
 * one, getCurrent returns it.
 */
public class TStringsEnumerator {

	private final Iterator<String> iterator;

	private String current;

	public TStringsEnumerator(Collection<String> strings) {
		iterator = strings.iterator();
	}

	public boolean moveNext() {
		if (!iterator.hasNext()) {
			return false;
		}
		current = iterator.next();
		return true;
	}

	public String getCurrent() {
		return current;
	}
}
