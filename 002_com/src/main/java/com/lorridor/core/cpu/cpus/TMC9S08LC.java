/*
 * Builds a memory map from fixed low entries and a RAM block sized by getRAMsize, then picks one
 * of three fixed flash layouts by flash size. The finished chain is passed through linearize with
 * the component type before it is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LC extends T_HCS08_ADC_PLL {
	    
	    public void _init()
	    {
	      if ( _init_called )
	        return  ;
	      super._init() ;
	    }

	    public TMC9S08LC()
	    {
	      super();
	      _init();
	    }

	    public void _copy(TMC9S08LC _origin)
	    {
	      super._copy(_origin);
	    }

	    public Object _clone()
	    {
	      TMC9S08LC dest = new TMC9S08LC();
	      dest._copy( this);
	      return dest;
	    }

	    public TMC9S08LC(String CompName, TPE_Sts PE_Sts )
	    {
	      super(CompName, PE_Sts);
	      _init();
	    }

	    public TMC9S08LC(String CompName, TPE_Sts PE_Sts, int NoBean )
	    {
	      super(CompName, PE_Sts, NoBean);
	      _init();
	    }

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x60), (byte) 8, 64, null);
		Result.add(new TMemoryDef(Long.valueOf(0x60), getRAMsize(), (byte) 8, 1, null));
		Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x70), (byte) 8, 64, null));
		long Siz = getFLASHsize().longValue();
		// Sizes above 60000 get three flash blocks, and sizes of exactly 60000 or 25000 fall to
		// the middle branch. In every set the top block ends at 65456 (0xFFB0), where the fixed
		// entries below take over. A lower block starts at 6256, just past the 0x70-byte block at
		// 0x1800.
		if (Siz > 60000)
		{
			Result.add( new TMemoryDef(Long.valueOf(32768), Long.valueOf( 32688), (byte)8, 8, null)); 
			Result.add( new TMemoryDef(Long.valueOf(6256), Long.valueOf( 26512), (byte)8, 8, null)); 
			// Runs from 4192 to 6144, ending where the 0x1800 block begins.
			Result.add( new TMemoryDef(Long.valueOf(4192), Long.valueOf( 1952), (byte)8, 8, null)); 
		}
		else if (Siz < 25000)
		{
			Result.add(new TMemoryDef(Long.valueOf(49152), Long.valueOf(16304), (byte)8, 8, null));
			Result.add(new TMemoryDef(Long.valueOf(6256), Long.valueOf(4096), (byte)8, 8, null));
		}
		else
		{
			Result.add(new TMemoryDef(Long.valueOf(40960), Long.valueOf(24496), (byte)8, 8, null));
			Result.add(new TMemoryDef(Long.valueOf(6256), Long.valueOf(12288), (byte)8, 8, null));
		}
		Result.add(new TMemoryDef(Long.valueOf(0xFFB0), Long.valueOf(0x10), (byte) 8, 16, null));
		Result.add(new TMemoryDef(Long.valueOf(0xFFC0), Long.valueOf(0x40), (byte) 8, 8, null));

		return Result.linearize(getCompType(), true);
	}

}
