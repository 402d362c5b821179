/*
 * Gives a T_HCS08_ADC_IntExtClk part its memory map: a 0x80-byte low block, RAM from 0x80, a
 * 0x60-byte block at 0x1800, flash below 0xFFAE, and two top blocks. Constructors end in _init,
 * and _clone copies state with _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S08SF extends T_HCS08_ADC_IntExtClk
{

   public void _init()
   {
     // A set _init_called makes the method return early, so super._init() is not repeated.
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S08SF()
   {
     _init();
   }

   public void _copy(TMC9S08SF _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S08SF dest = new TMC9S08SF();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S08SF(StringBuffer CompName, TPE_Sts PE_Sts)
   {
     super(new StringBuffer().append(CompName), PE_Sts);

     _init();
   }

   public
   TMC9S08SF(StringBuffer CompName, TPE_Sts PE_Sts,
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
      // For Siz 8192 flash runs from 0xE000 for 8110 bytes, stopping at 0xFFAE, the start of the
      // following block.
      Result.add(new TMemoryDef(0x10000-Siz, Siz-82, (byte) 8, 8, null));
      Result.add(new TMemoryDef(0xFFAE,0x12, (byte) 8, 16, null));
      Result.add(new TMemoryDef(0xFFC0,0x40, (byte) 8, 8, null));

     return Result;
   }

};
