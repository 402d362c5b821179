/*
 * Holds a fixed-size array of TDevHierarchy references; the no-argument constructor leaves it
 * null, and the sized constructor allocates it.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TDevHierarchyArray extends TObject {
	public TDevHierarchy[] a;

	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
		a = null;
	}

	public void _copy(TDevHierarchyArray _origin) {
		System.arraycopy(_origin.a, 0, a, 0, 201);
	}

	public Object _clone() {
		TDevHierarchyArray dest = new TDevHierarchyArray(a.length - 1);
		dest._copy(this);
		return dest;
	}

	public TDevHierarchyArray() {
		super();
		_init();

	}

	public TDevHierarchyArray(int size)
	{
		super();
		_init();
		// One extra slot makes indices 0 through size valid, so size 3 gives four slots; _clone
		// passes length minus one to get the same length back.
		a = new TDevHierarchy[size+1];
	}

	public void Destroy(){

	}

}
