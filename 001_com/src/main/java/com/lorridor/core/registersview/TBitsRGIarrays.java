/*
 * Holds two eight-element short arrays, SetBits and ClrBits, allocated in _init. _copy copies both
 * element by element, so a clone gets its own arrays with the same contents.
 */
package com.lorridor.core.registersview;

import com.lorridor.runtime.system.TObject;

public class TBitsRGIarrays extends TObject {
	short[] SetBits;
	short[] ClrBits;
		
	public void _init() {
		if (_init_called) return;
		super._init();
		SetBits = new short[8];
		ClrBits = new short[8];
	}
	
	
	public void _copy(TBitsRGIarrays _origin) {
		System.arraycopy(_origin.SetBits, 0, SetBits, 0, 8);
		System.arraycopy(_origin.ClrBits, 0, ClrBits, 0, 8);
	 }
	
	public Object _clone() {
		TBitsRGIarrays dest = new TBitsRGIarrays();
		dest._copy(this);
		return dest;
	}
	
	
	
	TBitsRGIarrays(){
		super();
		_init();
	}
}
