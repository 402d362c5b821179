/*
 * Returns one fixed memory map for a model derived from T56F8345. It reads no properties and calls
 * no addAllExternalBlocks. The five TMemoryDef blocks are chained onto the first one. The
 * constructors copy the component name and run the guarded _init.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8155 extends T56F8345 {
	public void _init() {
		if (_init_called) return;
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
	public T56F8155(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	} 

	public T56F8155(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	} 

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0L,8192L,(byte)16,1,null);

		Result.add(new TMemoryDef(61440L, 4096L, (byte)16, 64,null));

		Result.add(new TMemoryDef(16776960L, 256L, (byte)16, 64,null));
	
		// The 128K block at 0x1000000 ends at 0x1020000 (16908288), where the next block begins.
		Result.add(new TMemoryDef(16777216L, 128*1024, (byte)16, 8,null));
		Result.add(new TMemoryDef(16908288L, 8192, (byte)16, 8,null));

		return Result;
	}
}
