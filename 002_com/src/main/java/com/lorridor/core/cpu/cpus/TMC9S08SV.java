/*
 * Builds a TMemoryDef chain starting with a 0x40 region, RAM from 0x0040, and a larger 0x80 region
 * at 0x1800. Flash ends at 0xFFAE, then regions at 0xFFAE and 0xFFC0 reach 0x10000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08SV extends T_HCS08_ADC_IntExtClk   /*  MC9S08SV32  */ {

	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08SV() {
		super();
	_init();
	}

	public void _copy(TMC9S08SV _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		// A fresh instance receives this one's state through _copy, which has nothing of its own
		// to copy.
		TMC9S08SV __result = new TMC9S08SV();
		__result._copy(this);
		return __result;
	}

	public TMC9S08SV(java.lang.String CompName,
	                 TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08SV(java.lang.String CompName,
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


	    Result = new TMemoryDef(0x0000, 0x40,    (byte)8, 64, null);
	    Result.add(new TMemoryDef(0x0040, getRAMsize(),  (byte)8, 1, null));
	    Result.add(new TMemoryDef(0x1800, 0x80,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
	    // With Siz = 0x8000, flash begins at 0x8000 and runs 0x7FAE bytes to 0xFFAE.
	    Result.add(new TMemoryDef(0x10000-Siz, Siz-0x52,  (byte)8, 8, null));
	    Result.add(new TMemoryDef(0xFFAE, 0x0012,  (byte)8, 16, null));
	    Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	return Result;
	}


}
