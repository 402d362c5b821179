/*
 * Builds a memory map from fixed low entries, a RAM block sized by getRAMsize, and an 8110-byte
 * flash block at 0xE000 that ends at 0xFFAE. A second flash block is chosen by flash size, and the
 * chain is returned through linearize with the component type.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LL extends T_HCS08_ADC_IntExtClk {

	/**
	 * Skips the inherited setup when _init_called is already set.
	 */
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TMC9S08LL() {
		super();
		_init();
	}

	public void _copy(TMC9S08LL _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08LL dest = new TMC9S08LL();
		dest._copy(this);
		return dest;
	}

	public TMC9S08LL(String CompName, TPE_Sts PE_Sts ) {
		super(CompName, PE_Sts);
		_init();
	}
	
	public TMC9S08LL(String CompName, TPE_Sts PE_Sts, int NoBean ) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x60), (byte) 8, 64, null);
		Result.add(new TMemoryDef(Long.valueOf(0x60), getRAMsize(), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x880), Long.valueOf(0x30), (byte) 8, 64, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x53), (byte) 8, 64, null));		  
		Result.add(new TMemoryDef(Long.valueOf(0xE000), Long.valueOf(8110), (byte) 8, 8, null));
	   	// Both choices end at 0xE000, so the two flash blocks are contiguous. Above 16000 bytes it
	   	// is an 8 KB block from 0xC000; otherwise it is 2 KB from 0xD800.
	   	if (getFLASHsize().longValue() > 16000)  
	   		Result.add(new TMemoryDef(Long.valueOf(0xC000), Long.valueOf(8 * 1024), (byte) 8, 8, null));
	   	else
	   		Result.add(new TMemoryDef(Long.valueOf(0xD800), Long.valueOf(2048), (byte) 8, 8, null));
        Result.add( new TMemoryDef(Long.valueOf(0xFFAE), Long.valueOf(0x12), (byte)8, 16, null));
		Result.add(new TMemoryDef(Long.valueOf(0xFFC0), Long.valueOf(0x40), (byte) 8, 8, null));
	    return Result.linearize(getCompType(), true);
	}
}
