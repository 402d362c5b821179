/*
 * Builds a TMemoryDef chain of two low fixed regions (0x40 and 0x20 bytes), RAM from 0x0060, and
 * 0x2C bytes at 0x1800. Flash ends at 0xFFB0, followed by a 0x10 region and a 0x40 region ending
 * at 0x10000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08RA16_44 extends THC9S08_Pred   /*  MC9S08RA16  */ {

	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08RA16_44() {
		super();
	_init();
	}

	public void _copy(TMC9S08RA16_44 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMC9S08RA16_44 __result = new TMC9S08RA16_44();
		__result._copy(this);
		return __result;
	}

	public TMC9S08RA16_44(java.lang.String CompName,
	                      TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08RA16_44(java.lang.String CompName,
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
	    Result.add(new TMemoryDef(0x1800, 0x2C,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
	    // The offset here is 0x50, not 0x52, so flash meets the 0xFFB0 region. With Siz = 0x4000,
	    // it is 0xC000 to 0xFFB0, 0x3FB0 bytes long.
	    Result.add(new TMemoryDef(0x10000-Siz, Siz-0x50,  (byte)8, 8, null));
	    Result.add(new TMemoryDef(0xFFB0, 0x0010,  (byte)8, 16, null));
	    Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	return Result;
	}


}
