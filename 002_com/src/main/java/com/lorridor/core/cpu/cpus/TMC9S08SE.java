/*
 * Sets out the memory map as a TMemoryDef chain: a 0x80 region, RAM from 0x0080, and 0x60 bytes at
 * 0x1800. Flash is placed to end at 0xFFAE, then fixed regions at 0xFFAE and 0xFFC0 close the
 * address space.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08SE extends T_HCS08_ADC_IntExtClk   /*  MC9S08SE4Part  */ {

	/**
	 * Returns early if _init_called is set; otherwise only the superclass initialization runs.
	 */
	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08SE() {
		super();
	_init();
	}

	public void _copy(TMC9S08SE _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMC9S08SE __result = new TMC9S08SE();
		__result._copy(this);
		return __result;
	}

	public TMC9S08SE(java.lang.String CompName,
	                 TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08SE(java.lang.String CompName,
	                 TPE_Sts PE_Sts,
	                 int NoBean) {
		super(CompName,PE_Sts,NoBean);

	_init();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// Memory Map
	 
	@Override
	public TMemoryDef getMemoryMap() { //add 8cpu - 8 bit addresing

	TMemoryDef Result = null;

	    Result = new TMemoryDef(0x0000, 0x80,    (byte)8, 64, null);
	    Result.add(new TMemoryDef(0x0080, getRAMsize(),  (byte)8, 1, null));
	    Result.add(new TMemoryDef(0x1800, 0x60,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
	    // For Siz = 0x1000, flash runs from 0xF000 for 0xFAE bytes and ends at 0xFFAE.
	    Result.add(new TMemoryDef(0x10000-Siz, Siz-0x52,  (byte)8, 8, null));
	    Result.add(new TMemoryDef(0xFFAE, 0x0012,  (byte)8, 16, null));
	    Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	return Result;
	}


}
