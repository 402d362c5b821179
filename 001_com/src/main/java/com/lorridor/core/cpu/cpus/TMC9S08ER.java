/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, with RAM
 * starting at 96 and FLASH sized from getFLASHsize, and returns the linearized chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08ER extends T_HCS08_ADC_IntExtClk {
	public TMC9S08ER() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08ER _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08ER dest=new TMC9S08ER();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08ER(StringBuffer CompName, TPE_Sts PE_Sts) {
		// The base gets a new buffer holding CompName's text, not the caller's buffer.
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08ER(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		Result = new TMemoryDef((long)0, (long)96, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)96, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144, (long)148, (byte)8, 64, null));
		int Siz = (int)getFLASHsize();
		// Here 83 bytes are held back because the next region starts at 65453 with 19 bytes; 16384
		// bytes of FLASH gives 49152 plus 16301, ending at 65453.
		Result.add(new TMemoryDef(65536-Siz,Siz-83,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65453,(long)19, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		Result = Result.linearize(getCompType(), true);
		
		return Result;
	}

}
