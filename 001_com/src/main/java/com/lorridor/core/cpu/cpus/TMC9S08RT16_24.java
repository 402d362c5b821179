/*
 * Supplies the memory map for a THC9S08_Pred part, in ascending address order: two 64-flagged low
 * blocks, RAM at 0x60, a 0x60-byte block at 0x1800, flash, and two top blocks. Constructors
 * complete through _init, and _clone relies on _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08RT16_24 extends THC9S08_Pred
{

   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08RT16_24()
   {
     _init();
   }

   public void _copy(TMC9S08RT16_24 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08RT16_24 dest = new TMC9S08RT16_24();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08RT16_24(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     // The superclass gets its own copy of CompName, not the caller's buffer.
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08RT16_24(StringBuffer CompName, TPE_Sts PE_Sts,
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
	  
      Result = new TMemoryDef(0x00,0x40, (byte) 8, 64, null);
	  // This covers 0x40–0x5F so RAM can begin at 0x60.
	  Result.add(new TMemoryDef(0x40,0x20, (byte) 8, 64, null));
      Result.add(new TMemoryDef(0x60,getRAMsize(), (byte) 8, 1, null));
      Result.add(new TMemoryDef(0x1800,0x60, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
      // For Siz 8192 flash starts at 0xE000 with length 8112, which makes it end at 0xFFB0.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-80, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFB0,0x10, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
