/*
 * Adds a memory map to THC9S08_Pred. The low blocks cover 0x00–0x8F, RAM follows at 0x90, then a
 * 0x2C-byte block sits at 0x1800, and flash ends at the 0xFFB0 block. Constructors end in _init,
 * and _clone fills a new object through _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08SZK16 extends THC9S08_Pred
{

   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08SZK16()
   {
     _init();
   }

   public void _copy(TMC9S08SZK16 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08SZK16 dest = new TMC9S08SZK16();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08SZK16(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08SZK16(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
   {
     super(new StringBuffer().append(CompName), PE_Sts, NoBean);

     _init();
   }

   public
   TMemoryDef getMemoryMap()
   {
     TMemoryDef Result = null;
     int Siz;
	  
      Result = new TMemoryDef(0x00,0x50, (byte) 8, 64, null);
      // The second block runs from 0x50 to 0x8F, which is why RAM starts at 0x90.
      Result.add(new TMemoryDef(0x50,0x40, (byte) 8, 64, null));
      Result.add(new TMemoryDef(0x90,getRAMsize(), (byte) 8, 1, null));
      Result.add(new TMemoryDef(0x1800,0x2C, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
      // Siz 16384 gives flash from 0xC000 with length 16304, ending at 0xFFB0, where the next
      // block starts.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-80, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFB0,0x10, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
