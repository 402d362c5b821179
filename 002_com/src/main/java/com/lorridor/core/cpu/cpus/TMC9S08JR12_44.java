/*
 * Builds a memory map as a chain of TMemoryDef address ranges, from fixed addresses plus the RAM
 * and flash sizes reported by the inherited getters. The constructors and _clone go through _init
 * and _copy so that a copy carries the inherited state.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08JR12_44 extends THC9S08_Pred {

	    public void _init()
	    {
	      if ( _init_called )
	        return  ;
	      super._init() ;
	    }

	    public TMC9S08JR12_44()
	    {
	      _init();
	    }

	    public void _copy(TMC9S08JR12_44 _origin)
	    {
	      super._copy(_origin);
	    }

	    public Object _clone()
	    {
	      TMC9S08JR12_44 dest = new TMC9S08JR12_44();
	      dest._copy( this);
	      return dest;
	    }

	    public TMC9S08JR12_44(String CompName, TPE_Sts PE_Sts )
	    {
	      super(CompName, PE_Sts);
	      _init();
	    }
	    
	    public TMC9S08JR12_44(String CompName, TPE_Sts PE_Sts, int NoBean )
	    {
	      super(CompName, PE_Sts, NoBean);
	      _init();
	    }
	  
	    public TMemoryDef getMemoryMap()
	    {
	      TMemoryDef Result = null;
	      Result = new TMemoryDef( Long.valueOf(0), Long.valueOf(0x50), (byte)8, 64, null);
	      Result.add( new TMemoryDef(Long.valueOf(0x60), getRAMsize(), (byte)8, 1, null));
	      Result.add( new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x2C), (byte)8, 64, null));
	      long Siz = getFLASHsize().longValue();
		  // Flash is placed so that its top meets 0xFFB0, where the next entry starts. With 12288
		  // bytes of flash it starts at 53248 and spans 12208 bytes, ending at 65456.
		  Result.add( new TMemoryDef(Long.valueOf( 65536 - Siz), Siz - 80, (byte)8, 8, null));
	      Result.add( new TMemoryDef(Long.valueOf(0xFFB0), Long.valueOf(0x10), (byte)8, 16, null));
	      Result.add( new TMemoryDef(Long.valueOf(0xFFC0), Long.valueOf(0x40), (byte)8, 8, null));
	      return Result;
	    }
}
