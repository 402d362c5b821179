/*
 * Lays out memory for a T_HCS08_ADC_IntExtClk part: a 0x80-byte block, RAM at 0x80, a 0x60-byte
 * block at 0x1800, flash ending at 0xFFAE, then blocks at 0xFFAE and 0xFFC0. Constructors call
 * _init last, and _clone delegates the copy to _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08SG_SH extends T_HCS08_ADC_IntExtClk
{

   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08SG_SH()
   {
     _init();
   }

   public void _copy(TMC9S08SG_SH _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08SG_SH dest = new TMC9S08SG_SH();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08SG_SH(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     // Copying CompName into a new buffer keeps the caller's StringBuffer separate from this
     // object.
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08SG_SH(StringBuffer CompName, TPE_Sts PE_Sts,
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
	  
      Result = new TMemoryDef(0x00,0x80, (byte) 8, 64, null);
      Result.add(new TMemoryDef(0x80,getRAMsize(), (byte) 8, 1, null));
      Result.add(new TMemoryDef(0x1800,0x60, (byte) 8, 64, null));

	  Siz = (int)getFLASHsize();
      // Subtracting 82 keeps flash below 0xFFAE; Siz 4096 gives start 0xF000 and length 4014.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-82, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFAE,0x12, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
