/*
 * Builds a memory map as a chain of TMemoryDef ranges: fixed low blocks, a RAM block sized by
 * getRAMsize, and flash split into two pieces that end where the fixed top entries begin.
 * Construction and cloning follow the inherited _init and _copy pattern, and _init skips its work
 * once _init_called is set.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08JS extends T_HCS08_ADC_IntExtClk {

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TMC9S08JS() {
		super();
		_init();
	}

	public void _copy(TMC9S08JS _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08JS dest = new TMC9S08JS();
		dest._copy(this);
		return dest;
	}

	public TMC9S08JS(String CompName, TPE_Sts PE_Sts ) {
		super(CompName, PE_Sts);
		_init();
	}
	
	public TMC9S08JS(String CompName, TPE_Sts PE_Sts, int NoBean ) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		long Siz = getFLASHsize().longValue();
		Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x80), (byte) 8, 64, null);
		Result.add(new TMemoryDef(Long.valueOf(0x80), getRAMsize(), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x60), (byte) 8, 64, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1860), Long.valueOf(0x100), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x2160), Long.valueOf(0x1000), (byte) 8, 256, null));
		Result.add(new TMemoryDef(Long.valueOf(0x10000 - Siz), Long.valueOf(0x400), (byte) 8, 8, null));
		// the remaining flash follows the first 1 KB block
		Siz = Siz - 0x400;
		// After the shift, the second piece starts right after the first 1 KB and stops 0x52 bytes
		// below the top. With 32768 bytes of flash it runs from 0x8400 for 31662 bytes, up to
		// 0xFFAE.
		Result.add(new TMemoryDef(Long.valueOf(0x10000 - Siz), Long.valueOf(Siz - 0x52), (byte) 8, 8, null));
		Result.add(new TMemoryDef(Long.valueOf(0xFFAE), Long.valueOf(0x12), (byte) 8, 16, null));
		Result.add(new TMemoryDef(Long.valueOf(0xFFC0), Long.valueOf(0x40), (byte) 8, 8, null));
		return Result;
	}

}
