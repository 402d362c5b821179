/*
 * Models a T_HCS08_ADC_IntExtClk part whose only own logic is the memory map. That map puts a
 * 0x60-byte block, then RAM, then a block at 0x1800, then flash that grows downward from the top
 * vectors. Constructors finish with _init, and _clone copies state through _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08QG extends T_HCS08_ADC_IntExtClk
{
   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08QG()
   {
     _init();
   }

   public void _copy(TMC9S08QG _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08QG dest = new TMC9S08QG();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08QG(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     // Copying CompName into a new StringBuffer keeps later edits to the caller's buffer out of
     // this object.
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08QG(StringBuffer CompName, TPE_Sts PE_Sts,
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
	  
      Result = new TMemoryDef(0x00,0x60, (byte) 8, 64, null);
      Result.add(new TMemoryDef(0x60,getRAMsize(), (byte) 8, 1, null));
      Result.add(new TMemoryDef(0x1800,0x50, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
      // For Siz 4096 the flash block starts at 0xF000 with length 4014, ending at 0xFFAE where the
      // next block starts.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-82, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFAE,0x12, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));
     return Result;
   }
};
