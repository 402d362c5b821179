/*
 * Describes this derivative's address space as a chain of 8-bit-wide TMemoryDef regions; FLASH and
 * ROM share one upper block, and a part without FLASH gets a different fourth argument for its
 * upper regions.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08G extends T_HCS08_ADC_PLL {
	public TMC9S08G() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08G _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08G dest=new TMC9S08G();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08G(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08G(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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

		Result = new TMemoryDef(0L, 128L, (byte)8, 64, null);
		Result.add(new TMemoryDef(128L, getRAMsize(), (byte)8, 1, null));
		// FLASH and ROM sizes are added, so the upper block covers whichever of the two the part
		// has.
		int Siz = (int)(getFLASHsize()+getROMsize());
		// Above 32768 bytes, 1920 bytes go to the region 4224..6143 and the upper block shrinks by
		// that much; 49152 in total gives 47232 bytes starting at 18304.
		if (Siz > 32768) {
			Result.add(new TMemoryDef(4224L, 1920L, (byte)8, 8, null));
			Siz -= 1920;
		}
		Result.add(new TMemoryDef(6144l, 44l, (byte)8, 64, null));
		// With no FLASH the same addresses are used, but the upper block and the top 64 bytes take
		// 2 instead of 8 as the fourth argument.
		if (getFLASHsize() > 0) {
			Result.add(new TMemoryDef(65536-Siz,Siz-80,(byte)8, 8, null));			
			Result.add(new TMemoryDef(65456L, 16L, (byte)8, 16, null));
			Result.add(new TMemoryDef(65472L, 64L, (byte)8, 8, null));
		} else {
			Result.add(new TMemoryDef(65536-Siz,Siz-80,(byte)8, 2, null));			
			Result.add(new TMemoryDef(65456L, 16L, (byte)8, 16, null));
			Result.add(new TMemoryDef(65472L, 64L, (byte)8, 2, null));
		}
		
		return Result;
	}

}
