/*
 * Gives a CPU model that keeps T56F8345's setup, copying and constructors and replaces only the
 * memory map with a fixed layout of five blocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

//---------------------------------------------------------------------------

public class T56F8155 extends T56F8345 {
	public void _init() {
		// Returns early once _init_called is set, so a repeated call skips the superclass setup.
		if (_init_called)
			return;
		super._init();
	}

	public T56F8155() {
		_init();
	}

	public void _copy(T56F8155 _origin) {
		super._copy(_origin);

	}

	public Object _clone() {
		T56F8155 dest = new T56F8155();
		dest._copy(this);
		return dest;
	}

	// constructors
	public T56F8155(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8155(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	// generates memory map structure
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0, 8192, (byte) 16, 1, null);
		Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
		// Each block ends where a later one begins: 16776960 + 256 = 16777216, and 16777216 +
		// 131072 = 16908288.
		Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		Result.add(new TMemoryDef(16777216, 131072, (byte) 16, 8, null));
		Result.add(new TMemoryDef(16908288, 8192, (byte) 16, 8, null));
		return Result;
	}
}
