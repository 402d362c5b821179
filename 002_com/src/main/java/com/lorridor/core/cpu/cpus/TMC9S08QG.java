/*
 * Same layout as the QE8 map: a 0x60 region, RAM from 0x0060 sized by getRAMsize(), and 0x50 bytes
 * at 0x1800. Flash is aligned to end at 0xFFAE, then fixed regions at 0xFFAE and 0xFFC0 close the
 * 64 KB space.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08QG extends T_HCS08_ADC_IntExtClk   /*  MC9S08QG  */ {

	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08QG() {
		super();
	_init();
	}

	public void _copy(TMC9S08QG _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		// A clone starts from the no-argument constructor and then receives this object's state
		// through _copy.
		TMC9S08QG __result = new TMC9S08QG();
		__result._copy(this);
		return __result;
	}

	public TMC9S08QG(java.lang.String CompName,
	                 TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08QG(java.lang.String CompName,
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


	    Result = new TMemoryDef(0x0000, 0x60,    (byte)8, 64, null);
	    Result.add(new TMemoryDef(0x0060, getRAMsize(),  (byte)8, 1, null));
	    Result.add(new TMemoryDef(0x1800, 0x50,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
        // The start 0x10000-Siz depends on getFLASHsize(). For Siz = 0x1000, the region is 0xF000
        // to 0xFFAE, 0xFAE bytes long.
        Result.add(new TMemoryDef(0x10000-Siz, Siz-0x52,  (byte)8, 8, null));
        Result.add(new TMemoryDef(0xFFAE, 0x0012,  (byte)8, 16, null));
        Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	    

	return Result;
	}


}
