/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, with an
 * extra low region and a fixed upper block size on parts with more than 32768 bytes of FLASH.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08JM extends T_HCS08_ADC_IntExtClk {
	public TMC9S08JM() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08JM _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08JM dest=new TMC9S08JM();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08JM(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08JM(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		Result = new TMemoryDef((long)0, (long)176, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)176, getRAMsize(), (byte)8, 1, null));
		int Siz = (int)getFLASHsize();
		if (Siz > 32768) {
			// 4272 plus 1872 ends at 6144, where the next region starts.
			Result.add(new TMemoryDef(4272L, 1872L, (byte)8, 8, null));
			// Siz is fixed at 59040 so the upper block starts at 6496, right after the 256-byte
			// region at 6240, and ends at 65454.
			Siz = 59040;
		}	
		Result.add(new TMemoryDef((long)6144, (long)96, (byte)8, 64, null));
		Result.add(new TMemoryDef((long)6240, (long)256, (byte)8, 1, null));
		Result.add(new TMemoryDef(65536-Siz,Siz-82,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65454,(long)18, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		return Result;
	
	}

}
