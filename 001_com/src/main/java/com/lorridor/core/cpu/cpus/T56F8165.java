/*
 * Returns one fixed memory map for a model derived from T56F8365. The map ignores all properties
 * and skips addAllExternalBlocks. Five chained TMemoryDef blocks cover 16K of data at 0 and two
 * program blocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8165 extends T56F8365 {
	public void _init() {
		if (_init_called) return;
		super._init();
	}	
	public T56F8165() {
		_init();
	}
	public void _copy(T56F8165 _origin) {
		super._copy(_origin);
	}	
	public Object _clone() {
		T56F8165 dest = new T56F8165();
		dest._copy(this);
		return dest;
	}
	public T56F8165(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	} 
	public T56F8165(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	} 
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0L,16384L,(byte)16,1,null);

		Result.add(new TMemoryDef(61440L, 4096L, (byte)16, 64,null));

		Result.add(new TMemoryDef(16776960L, 256L, (byte)16, 64,null));
	
		Result.add(new TMemoryDef(16777216L, 256*1024, (byte)16, 8,null));
		// 16777216 + 262144 = 0x1040000, directly after the 256K block.
		Result.add(new TMemoryDef(16777216L+262144, 16384, (byte)16, 8,null));

		return Result;
	}

}
