/*
 * Returns a TMemoryDef chain with fixed regions at 0x0000 and 0x0040, and RAM from 0x0060 sized by
 * getRAMsize(). A 0x60 region sits at 0x1800. Flash ends at 0xFFB0, then two fixed regions reach
 * 0x10000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08RT16_24 extends THC9S08_Pred   /*  MC9S08RT16  */ {

	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08RT16_24() {
		super();
	_init();
	}

	public void _copy(TMC9S08RT16_24 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMC9S08RT16_24 __result = new TMC9S08RT16_24();
		__result._copy(this);
		return __result;
	}

	public TMC9S08RT16_24(java.lang.String CompName,
	                      TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08RT16_24(java.lang.String CompName,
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
	    Result.add(new TMemoryDef(0x0040, 0x20,    (byte)8, 64, null));
	    Result.add(new TMemoryDef(0x0060, getRAMsize(),  (byte)8, 1, null));
	    Result.add(new TMemoryDef(0x1800, 0x60,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
	    // Flash ends 0x50 below the top. With Siz = 0x4000, it covers 0xC000 to 0xFFB0, touching
	    // the 0x10-byte region that follows.
	    Result.add(new TMemoryDef(0x10000-Siz, Siz-0x50,  (byte)8, 8, null));
	    Result.add(new TMemoryDef(0xFFB0, 0x0010,  (byte)8, 16, null));
	    Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	return Result;
	}


}
