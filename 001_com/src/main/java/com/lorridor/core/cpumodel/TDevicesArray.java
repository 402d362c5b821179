/*
 * Holds a growable array of TDevHierarchy references that starts null and gains one slot per
 * addProp call; len treats null as empty, so callers can loop over a[0..len()-1] without a null
 * check.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TDevicesArray extends TObject {
	public TDevHierarchy[] a;

	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
		a = null;
	}

	public void _copy(TDevicesArray _origin) {
		if (a == null) {
			a = new TDevHierarchy[_origin.a.length];
		}
		System.arraycopy(_origin.a, 0, a, 0, 64);
	}

	public Object _clone() {
		TDevicesArray dest = new TDevicesArray();
		dest._copy(this);
		return dest;
	}

	public TDevicesArray() {
		super();
		_init();
		a = null;
	}

	public void Destroy() {
		a = null;
	}

	/**
	 * Each call reallocates to exactly one more slot, so adding n devices means n resizes, and a
	 * null val still takes up a slot.
	 */
	public void addProp(TDevHierarchy val) {
		int olen = 0;
		boolean IsNull = false;
		IsNull = a == null;
		if (IsNull) {
			a = new TDevHierarchy[1];
			a[0] = val;
		} else {
			olen = a.length;
			a = Utils_Array.resizeArray(a, olen + 1);
			a[olen] = val;
		}
	}

	public int len() {
		if (a == null) {
			return 0;
		} else {
			return a.length;
		}
	}

}
