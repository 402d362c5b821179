/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, with RAM
 * and FLASH sized from the part's getters, then passes the chain through linearize.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08EN extends T_HCS08_ADC_IntExtClk {
	public TMC9S08EN() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08EN _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08EN dest=new TMC9S08EN();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08EN(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08EN(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		
		_init();
	}
	
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}
	
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		Result = new TMemoryDef((long)0, (long)128, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)128, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144, (long)256, (byte)8, 64, null));
		int Siz = (int)getFLASHsize();
		// Subtracting 82 leaves room for the 18- and 64-byte regions above, so 16384 bytes gives
		// 49152..65453 and the chain reaches 65536 with no gap.
		Result.add(new TMemoryDef(65536-Siz,Siz-82,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65454,(long)18, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		// The linearize result replaces the built chain, so callers see only what it returns.
		Result = Result.linearize(getCompType(), true);
		
		return Result;
	}	

}
