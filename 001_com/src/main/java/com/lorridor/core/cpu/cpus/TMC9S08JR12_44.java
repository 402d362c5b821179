/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, with RAM
 * sized by getRAMsize from 96 and FLASH by getFLASHsize, without linearizing.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08JR12_44 extends THC9S08_Pred {
	public TMC9S08JR12_44() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08JR12_44 _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08JR12_44 dest=new TMC9S08JR12_44();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08JR12_44(StringBuffer CompName, TPE_Sts PE_Sts) {
		// The base gets a new buffer holding CompName's text, not the caller's buffer.
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08JR12_44(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		Result = new TMemoryDef((long)0, (long)80, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)96, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144, (long)44, (byte)8, 64, null));
		int Siz = (int)getFLASHsize();
		// Holding back 80 bytes fits the 16- and 64-byte regions above: 4096 bytes of FLASH gives
		// 61440..65455.
		Result.add(new TMemoryDef(65536-Siz,Siz-80,(byte)8, 8, null));
		Result.add(new TMemoryDef((long)65456,(long)16, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
		
		return Result;
	}

}
