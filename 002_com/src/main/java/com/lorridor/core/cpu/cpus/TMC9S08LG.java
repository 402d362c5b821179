/*
 * Builds a memory map from fixed low entries, a RAM block sized by getRAMsize, a fixed top flash
 * block, and one lower flash block chosen by flash size. It returns the chain through linearize
 * with the component type. The constructors and _clone use the inherited _init and _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LG extends T_HCS08_ADC_IntExtClk {
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TMC9S08LG() {
		super();
		_init();
	}

	public void _copy(TMC9S08LG _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08LG dest = new TMC9S08LG();
		dest._copy(this);
		return dest;
	}

	public TMC9S08LG(String CompName, TPE_Sts PE_Sts ) {
		super(CompName, PE_Sts);
		_init();
	}
	
	public TMC9S08LG(String CompName, TPE_Sts PE_Sts, int NoBean ) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x60), (byte) 8, 64, null);
		Result.add(new TMemoryDef(Long.valueOf(0x60), getRAMsize(), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x820), Long.valueOf(0x3D), (byte) 8, 64, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x7B), (byte) 8, 64, null));
		// Runs from 0xC000 for 16302 bytes to 0xFFAE, where the fixed top entries start.
		Result.add(new TMemoryDef(Long.valueOf(0xC000), Long.valueOf(16302), (byte) 8, 8, null));
		// Either branch ends its block at 0xC000, meeting the block above. Above 18432 bytes it is
		// 16 KB from 0x8000; otherwise it is 2 KB from 0xB800.
		if (getFLASHsize().longValue() > 18432)
		{
			Result.add( new TMemoryDef(Long.valueOf( 32768), Long.valueOf( 0x4000), (byte)8, 8, null));
		}
		else
		{
			Result.add( new TMemoryDef(Long.valueOf( 47104), Long.valueOf( 0x0800), (byte)8, 8, null));
		}
		Result.add( new TMemoryDef(Long.valueOf( 0xFFAE), Long.valueOf( 0x12), (byte)8, 16, null));
	      Result.add( new TMemoryDef(Long.valueOf( 0xFFC0), Long.valueOf( 0x40), (byte)8, 8, null));
	      return Result.linearize(getCompType(), true);
	}

}
