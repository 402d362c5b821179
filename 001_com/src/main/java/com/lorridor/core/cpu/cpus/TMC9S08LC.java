/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions, picking
 * one of three fixed FLASH layouts by size thresholds and returning the linearized chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LC extends T_HCS08_ADC_PLL {
	public TMC9S08LC() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08LC _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08LC dest=new TMC9S08LC();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08LC(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08LC(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		Result = new TMemoryDef((long)0,(long)96, (byte)8, 64, null);
		Result.add(new TMemoryDef((long)96,getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef((long)6144,(long)112, (byte)8, 64, null));
		int Siz = (int)getFLASHsize();
	    // Only the thresholds use the FLASH size; the region sizes are fixed. Above 60000 bytes,
	    // three regions end at 65456, 32768 and 6144, 61152 bytes in all.
	    if (Siz > 60000) {
		  Result.add(new TMemoryDef((long)32768,(long)32688, (byte)8, 8, null));
		  Result.add(new TMemoryDef((long)6256,(long)26512, (byte)8, 8, null));
		  Result.add(new TMemoryDef((long)4192,(long)1952, (byte)8, 8, null));
	    } else {
		  // Below 25000 bytes there are 16304 bytes at 49152 plus 4096 at 6256; otherwise 24496 at
		  // 40960 plus 12288 at 6256.
		  if (Siz < 25000) {
			Result.add(new TMemoryDef((long)49152,(long)16304, (byte)8, 8, null));
			Result.add(new TMemoryDef((long)6256,(long)4096, (byte)8, 8, null));
		  } else {
			Result.add(new TMemoryDef((long)40960,(long)24496, (byte)8, 8, null));
			Result.add(new TMemoryDef((long)6256,(long)12288, (byte)8, 8, null));
		  }
	    }	
		Result.add(new TMemoryDef((long)65456,(long)16, (byte)8, 16, null));
		Result.add(new TMemoryDef((long)65472, (long)64, (byte)8, 8, null));
	  
		// The chain given back by linearize is what callers receive.
		Result = Result.linearize(getCompType(), true);
		
		return Result;
	}

}
