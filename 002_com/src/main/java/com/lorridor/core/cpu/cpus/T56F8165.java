/*
 * Gives a CPU model that keeps T56F8365's setup, copying and constructors and swaps in a fixed
 * memory map that reads no properties.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

//---------------------------------------------------------------------------

public class T56F8165 extends T56F8365 {
	public void _init() {
		// Returns early once _init_called is set, so the superclass setup is not repeated.
		if (_init_called)
			return;
		super._init();
	}

	public T56F8165() {
		_init();
	}

	public void _copy(T56F8165 _origin) {
		super._copy(_origin);

	}

	public Object _clone() {
		// Copies this object's state into a fresh default instance.
		T56F8165 dest = new T56F8165();
		dest._copy(this);
		return dest;
	}

	// constructors
	public T56F8165(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8165(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	// generates memory map structure
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0, 16384, (byte) 16, 1, null);
		Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
		Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		// 16777216 + 262144 = 17039360, exactly where the following 16384-long block begins.
		Result.add(new TMemoryDef(16777216, 262144, (byte) 16, 8, null));
		Result.add(new TMemoryDef(17039360, 16384, (byte) 16, 8, null));
		return Result;
	}
}
