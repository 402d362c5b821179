/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, with RAM
 * starting at 64 and FLASH sized from getFLASHsize, and returns the linearized chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08FL extends T_HCS08_ADC_IntExtClk {
	public TMC9S08FL() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08FL _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08FL dest=new TMC9S08FL();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08FL(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08FL(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		
		_init();
	}
	
	public void _init() {
		// The _init_called check keeps the base initialisation from repeating when _init is called
		// again.
		if (_init_called) {
			return;
		}
		super._init();
	}
	
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		Result = new TMemoryDef((long)0, (long)64, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)64, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144, (long)128, (byte)8, 64, null));
		int Siz = (int)getFLASHsize();
		// With 8192 bytes of FLASH the block covers 57344..65453, and the 18- and 64-byte regions
		// after it reach 65536.
		Result.add(new TMemoryDef(65536-Siz,Siz-82,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65454,(long)18, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		Result = Result.linearize(getCompType(), true);
		
		return Result;
	}

}
