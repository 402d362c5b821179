/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, sizing
 * RAM, EPROM and FLASH from the part's size getters.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08EL extends T_HCS08_ADC_IntExtClk {
	public TMC9S08EL() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08EL _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08EL dest=new TMC9S08EL();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08EL(StringBuffer CompName, TPE_Sts PE_Sts) {
		// The base gets a new buffer holding CompName's text, not the caller's buffer.
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08EL(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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
		// Half of getEPROMsize sits just below 6144; 1024 gives 512 bytes at 5632, and a size of 0
		// or 1 adds nothing.
		int Siz = (int)(getEPROMsize() / 2);
		if (Siz > 0) {
			Result.add(new TMemoryDef(6144-Siz, Siz, (byte)8, 32, null));			
		}
		Result.add(new TMemoryDef((long)6144, (long)256, (byte)8, 64, null));
		Siz = (int)getFLASHsize();
		// FLASH ends where the next region starts: 16384 bytes gives start 49152, length 16302,
		// end 65454.
		Result.add(new TMemoryDef(65536-Siz,Siz-82,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65454,(long)18, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		return Result;
	}

}
