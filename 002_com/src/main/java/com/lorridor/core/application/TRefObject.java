package com.lorridor.core.application;

import com.lorridor.runtime.system.TObject;

/**
 * Reference counted base of the PE API objects (projects and the objects within them). A holder
 * takes a reference with _addRef and gives it back with _release or objRelease; the object is
 * destroyed when the last reference is given back. Both release methods return the references
 * that remain.
 */
public class TRefObject extends TObject {
	protected int FRefCount;

	public TRefObject() {
		_init();
	}

	public void _copy(TRefObject _origin) {
	}

	public Object _clone() {
		TRefObject dest = new TRefObject();
		dest._copy(this);
		return dest;
	}

	public synchronized int _addRef() {
		return ++FRefCount;
	}

	public int _release() {
		int Result;
		synchronized (this) {
			Result = --FRefCount;
		}
		if (Result == 0) {
			Destroy();
		}
		return Result;
	}

	public int objRelease() {
		return _release();
	}
}
