package com.lorridor.runtime.classes;

import com.lorridor.runtime.system.TObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * Delphi-style enumerator of a TObjectList: moveNext steps to the next item and tells whether there
 * is one, getCurrent returns it.
 */
public class TListEnumerator {

	private final Iterator<TObject> iterator;

	private TObject current;

	public TListEnumerator(Collection<TObject> list) {
		iterator = list.iterator();
	}

	public boolean moveNext() {
		if (!iterator.hasNext()) {
			return false;
		}
		current = iterator.next();
		return true;
	}

	public TObject getCurrent() {
		return current;
	}
}
