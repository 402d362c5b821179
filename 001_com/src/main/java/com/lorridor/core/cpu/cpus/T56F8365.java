/*
 * Subclass of T56F8345 with a fixed memory map. Its getMemoryMap reads no property and no flash
 * size and always returns the same seven-block chain, while the remaining behaviour is inherited.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8365 extends T56F8345{
	public void _init() {
		if(_init_called)
			return;
	    super._init();
	}
	
	public T56F8365() {
		super();_init();
	}
		
	// kopiruje vsechny promene ze zdroje do tohoto objektu
	public void _copy(T56F8365 _origin) {
		super._copy(_origin);
	}
	
	// Vytvori prazdny objekt, ktery zkopiruje ze soucasneho objektu
	// a vraci ve forme dedeneho objektu.
	public Object _clone() {
		T56F8365 dest = new T56F8365();
		dest._copy(this);
		return dest;
	}
		
	public T56F8365(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T56F8365(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		 
		// The data blocks are 0x0-0x4000 and 0x4000-0x8000. The program blocks are 0x1000000 +
		// 0x40000 = 0x1040000, then 0x1040000 + 0x4000, then 0x104F800 + 0x800 = 0x1050000.
		Result = new TMemoryDef(0L, 0x4000, (byte) 16, 1, null);
		Result.add(new TMemoryDef(0x4000, 0x4000, (byte) 16, 8, null));
		Result.add(new TMemoryDef(0xf000, 0x1000, (byte) 16, 64, null));
		Result.add(new TMemoryDef(0xffff00, 0x100, (byte) 16, 64, null));
		Result.add(new TMemoryDef(0x1000000, 0x40000, (byte) 16, 8, null));
		Result.add(new TMemoryDef(0x1040000, 0x4000, (byte) 16, 8, null));
		Result.add(new TMemoryDef(0x104F800, 0x800, (byte) 16, 1, null));

		return Result;
	}
}
