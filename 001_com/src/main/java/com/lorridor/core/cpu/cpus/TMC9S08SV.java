/*
 * Defines the memory map of a T_HCS08_ADC_IntExtClk part. The first block is only 0x40 bytes, so
 * RAM starts at 0x40, and the block at 0x1800 is 0x80 bytes. Flash is placed below the 82-byte
 * block at 0xFFAE. Constructors end in _init, and _clone uses _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08SV extends T_HCS08_ADC_IntExtClk
{
   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08SV()
   {
     _init();
   }

   public void _copy(TMC9S08SV _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08SV dest = new TMC9S08SV();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08SV(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     // A separate StringBuffer copy of CompName is passed up.
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08SV(StringBuffer CompName, TPE_Sts PE_Sts,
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
      Result.add(new TMemoryDef(0x40,getRAMsize(), (byte) 8, 1, null));
      Result.add(new TMemoryDef(0x1800,0x80, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
      // For Siz 32768 flash starts at 0x8000 with length 32686, reaching exactly 0xFFAE.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-82, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFAE,0x12, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
