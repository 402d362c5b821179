/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions; its FLASH
 * is split into a first 1024-byte block and a second block covering the rest up to the top
 * regions.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08JS extends T_HCS08_ADC_IntExtClk {
	public TMC9S08JS() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08JS _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		// _clone makes a fresh instance with the no-argument constructor, then copies this one's
		// state into it through _copy.
		TMC9S08JS dest=new TMC9S08JS();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08JS(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08JS(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		int Siz = (int)getFLASHsize();
		Result = new TMemoryDef((long)0, (long)128, (byte)8, 64, null);
		Result.add(new TMemoryDef(128, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144, (long)96, (byte)8, 64, null));
		Result.add(new TMemoryDef((long)6240, (long)256, (byte)8, 1, null));
		Result.add(new TMemoryDef((long)8544, (long)4096, (byte)8, 256, null));
		Result.add(new TMemoryDef(65536-Siz, 1024, (byte)8, 8, null)); //Map Flash Block1
		//Map Flash Block2
		Siz = Siz-1024;	
		// Block2 starts where Block1 ends; 8192 bytes gives Block1 at 57344 and Block2 at 58368
		// with 7086 bytes, ending at 65454.
		Result.add(new TMemoryDef(65536-Siz, Siz-82, (byte)8, 8, null));
		Result.add(new TMemoryDef((long)65454,(long)18, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));

		return Result;
	}

}
