package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08DN extends T_HCS08_ADC_IntExtClk
{
/*
======================================================================
 Class type constructors
*/

 @Override
 public void _init()
 {
   if (_init_called)
     return;

   super._init();

   // This method constructs new instances of all internal
   // complex objects created by this class
 }

 // constructor
 public TMC9S08DN()
 {
   _init();
 }

 public void _copy(TMC9S08DN _origin)
 {
   super._copy(_origin);

   // This method copies values of all member variables defined in this class

   return;
 }

 @Override
 public Object _clone()
 {
   TMC9S08DN dest;

   dest = new TMC9S08DN();
   dest._copy(this);
   return dest;
 }

 public TMC9S08DN(String CompName, TPE_Sts PE_Sts)
 {
   super(CompName, PE_Sts);
   _init();
 }

 public TMC9S08DN(String CompName, TPE_Sts PE_Sts, int NoBean)
 {
   super(CompName, PE_Sts, NoBean);
   _init();
 }


/*
======================================================================
 Class methods - public
*/

/*------ Bean ROM/RAM Map Methods ---------------------------*/

@Override
public TMemoryDef  getMemoryMap()
{
 TMemoryDef Result;
 long flashSize;

     Result = null;

     Result = new TMemoryDef(0, 0x80, (byte) 8, 0x40, null); /* IO */
     Result.add(new TMemoryDef(128, getRAMsize().longValue(), (byte) 8, 1, null));
     Result.add(new TMemoryDef(0x1800, 0x100, (byte) 8, 0x40, null)); /* PAGE */
     flashSize = getFLASHsize().longValue();
     // Above 60000 of flash, the main block spans 0x1900 to 0xffad and a second block spans 0x880
     // to 0x13ef.
     if (flashSize > 60000) {
        Result.add(new TMemoryDef(0x1900, 0xe6ae, (byte) 8, 8, null));
        Result.add(new TMemoryDef(0x880, 0xb70, (byte) 8, 8, null));
     } else {
        // This block ends at 0xffae, 82 bytes under 0x10000. With flashSize 0x8000 it starts at
        // 0x8000 and spans 0x7fae bytes.
        Result.add(new TMemoryDef(0x10000 - flashSize, flashSize - 82, (byte) 8, 8, null)); /* ROM */
     }
     // Half the EPROM size is placed just below 0x1800; zero or less adds nothing. For example,
     // 0x200 gives 0x100 bytes at 0x1700.
     flashSize = getEPROMsize().longValue()/2;

     if (flashSize > 0) {
       Result.add(new TMemoryDef(0x1800 - flashSize, flashSize, (byte) 8, 0x20, null));
     }
     Result.add(new TMemoryDef(0xffae, 18, (byte) 8, 16, null));
     Result.add(new TMemoryDef(0xffc0, 64, (byte) 8, 8, null));

/* FLASH areas should not be aligned and therefore are JOINed */
 return Result.linearize(getCompType(),true);
}

}
