/*
 * Produces the memory map as a TMemoryDef chain whose low layout depends on RAM size. Flash size
 * decides between one region or two. The upper regions at 0xFFB0 and 0xFFC0 are the same in every
 * case.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08RE16_44 extends THC9S08_Pred   /*  MC9S08RE16  */ {

	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08RE16_44() {
		super();
	_init();
	}

	public void _copy(TMC9S08RE16_44 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMC9S08RE16_44 __result = new TMC9S08RE16_44();
		__result._copy(this);
		return __result;
	}

	public TMC9S08RE16_44(java.lang.String CompName,
	                      TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08RE16_44(java.lang.String CompName,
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

	    // Above 2000 bytes of RAM, the first region grows to 0x46 and RAM starts at 0x0046.
	    // Otherwise the first region is 0x40 and RAM starts at 0x0040.
	    if (getRAMsize().longValue()>2000) {
            Result = new TMemoryDef(0x0000, 0x46,    (byte)8, 64, null);
            Result.add(new TMemoryDef(0x0046, getRAMsize(),  (byte)8, 1, null));
	    } else {
	            Result = new TMemoryDef(0x0000, 0x40,    (byte)8, 64, null);
		    Result.add(new TMemoryDef(0x0040, getRAMsize(),  (byte)8, 1, null));
	    }
	    	    
	    Result.add(new TMemoryDef(0x1800, 0x2C,    (byte)8, 64, null));
	    long Siz = getFLASHsize().longValue();
	    // Above 60000 bytes, flash is split around the 0x1800 region. 0x846 plus 0xFBA ends at
	    // 0x1800, and 0x182C plus 0xE784 ends at 0xFFB0.
	    if (Siz>60000) { 	          
	            Result.add(new TMemoryDef(0x846, 0xFBA,  (byte)8, 8, null));
	            Result.add(new TMemoryDef(0x182C, 0xE784,  (byte)8, 8, null)); }
	    else
	            Result.add(new TMemoryDef(0x10000-Siz, Siz-0x50,  (byte)8, 8, null)); 
	    Result.add(new TMemoryDef(0xFFB0, 0x0010,  (byte)8, 16, null));
	    Result.add(new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null));

	return Result;
	}


}
