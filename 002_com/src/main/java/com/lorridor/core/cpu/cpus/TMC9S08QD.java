/*
 * Builds a memory map from fixed low entries, RAM, a block at 0x1800, top-aligned flash, and two
 * fixed top entries. It returns the chain as built, without linearizing it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08QD extends T_HCS08_ADC_IntExtClk {

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TMC9S08QD() {
		super();
		_init();
	}

	public void _copy(TMC9S08QD _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08QD dest = new TMC9S08QD();
		dest._copy(this);
		return dest;
	}

	public TMC9S08QD(String CompName, TPE_Sts PE_Sts ) {
		super(CompName, PE_Sts);
		_init();
	}
	
	public TMC9S08QD(String CompName, TPE_Sts PE_Sts, int NoBean ) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x60), (byte) 8, 64, null);
		long Siz = getFLASHsize().longValue();
		// Parts with more than 4000 bytes of flash start RAM at 0x60, and smaller ones at 0x80.
		// Exactly 4000 takes the 0x80 start.
		if (Siz > 4000)
			Result.add(new TMemoryDef(Long.valueOf(0x60), getRAMsize(), (byte) 8, 1, null));
		else
			Result.add(new TMemoryDef(Long.valueOf(0x80), getRAMsize(), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x50), (byte) 8, 64, null));
		// Flash ends 86 bytes below the top, at 65450, where the next entry starts. With 4096
		// bytes of flash it starts at 61440 and spans 4010 bytes.
		Result.add(new TMemoryDef(Long.valueOf(65536 - Siz), Long.valueOf(Siz - 86), (byte) 8, 8, null));
		Result.add(new TMemoryDef(Long.valueOf(65450), Long.valueOf(22), (byte) 8, 16, null));
        Result.add(new TMemoryDef(Long.valueOf(65472), Long.valueOf(64), (byte) 8, 8, null));
		return Result;
	}

}
