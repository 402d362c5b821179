/*
 * Builds the memory map for this THC9S08_Pred part. The map changes with the RAM and flash sizes
 * the superclass reports: large RAM moves the RAM start, and large flash is split into two fixed
 * ranges around the block at 0x1800. Constructors end in _init, and _clone uses _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08RE16_44 extends THC9S08_Pred
{

   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08RE16_44()
   {
     _init();
   }

   public void _copy(TMC9S08RE16_44 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08RE16_44 dest = new TMC9S08RE16_44();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08RE16_44(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08RE16_44(StringBuffer CompName, TPE_Sts PE_Sts,
              int NoBean)
   {
     super(new StringBuffer().append(CompName), PE_Sts, NoBean);

     _init();
   }

   public
   TMemoryDef getMemoryMap()
   {
     TMemoryDef Result = null;
     int Siz;
	 // With more than 2000 bytes of RAM, the first block shrinks to 0x46 bytes and RAM starts at
	 // 0x46 instead of 0x40.
	 if (getRAMsize() > 0x07D0) // RAM > 2000 bytes
	 {
      Result = new TMemoryDef(0x00,0x46, (byte) 8, 64, null);
      Result.add(new TMemoryDef(0x46,getRAMsize(), (byte) 8, 1, null));
	 }
	 else
	 {
      Result = new TMemoryDef(0x00,0x40, (byte) 8, 64, null);
      Result.add(new TMemoryDef(0x40,getRAMsize(), (byte) 8, 1, null));
	 }
      Result.add(new TMemoryDef(0x1800,0x2C, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
	  // Above 60000 bytes, flash cannot be a single range ending at 0xFFB0, because it would
	  // overlap the 0x1800 block.
	  if (Siz > 60000) // >60000 bytes
	  {
	    // 0x846 + 0xFBA = 0x1800, so this range stops right where the 0x2C-byte block added
	    // earlier begins.
	    Result.add(new TMemoryDef(0x846, 0xFBA, (byte) 8, 8, null));
	    // 0x182C + 0xE784 = 0xFFB0, so this range runs from the end of the 0x1800 block up to the
	    // vector block.
	    Result.add(new TMemoryDef(0x182C, 0xE784, (byte) 8, 8, null));
	  }
	  else
	  {
        Result.add(new TMemoryDef(0x10000-Siz, Siz-80, (byte) 8, 8, null));
	  }
      Result.add(new TMemoryDef(0xFFB0,0x10, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
