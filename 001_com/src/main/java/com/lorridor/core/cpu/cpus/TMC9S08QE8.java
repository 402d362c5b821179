/*
 * Describes one HCS08 part by reusing all behaviour of T_HCS08_ADC_IntExtClk and adding a memory
 * map laid out from the RAM and flash sizes that the superclass reports. Every constructor ends in
 * _init, and _clone pairs the no-argument constructor with _copy so a duplicate gets the same
 * state.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08QE8 extends T_HCS08_ADC_IntExtClk
{

   public void _init()
   {
     // Once _init_called is set, the method returns early, so a repeated call never runs
     // super._init() twice.
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08QE8()
   {
     _init();
   }

   public void _copy(TMC9S08QE8 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08QE8 dest = new TMC9S08QE8();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08QE8(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     // A fresh buffer holding a copy of CompName is passed, so the superclass never shares the
     // caller's StringBuffer.
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08QE8(StringBuffer CompName, TPE_Sts PE_Sts,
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
      // Flash ends exactly where the 82-byte block at 0xFFAE begins; for Siz 8192 it starts at
      // 0xE000 with length 8110, reaching 0xFFAE.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-82, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFAE,0x12, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
