/*
 * Describes the memory layout of an RS08 KA-family CPU whose map depends on its Flash size; all
 * other behaviour is inherited from TMC9RS08KA_Pred. getMemoryMap chains TMemoryDef regions from
 * address 0 upward: I/O, RAM, an unused block, a paging window, Flash and vectors.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public  class TMC9RS08KA8_20 extends TMC9RS08KA_Pred { // CPU

public void _init()  
   {
     if(_init_called) return;
    super._init();
 }

public TMC9RS08KA8_20()
{
_init();
 }

public  void _copy(TMC9RS08KA8_20 _origin)
  {
  super._copy(_origin);
   }

public  Object _clone()
  { TMC9RS08KA8_20 dest = new TMC9RS08KA8_20();
  dest._copy(this); return dest; }

public TMC9RS08KA8_20(String CompName, TPE_Sts PE_Sts)       
            { super(CompName,PE_Sts);
    _init();}

         // overloaded

public TMC9RS08KA8_20(String CompName, TPE_Sts PE_Sts, int NoBean)  
         { super(CompName,PE_Sts,NoBean);
             _init(); }

         // overloaded

public TMemoryDef getMemoryMap()  
 {
  TMemoryDef Result;
   long Siz = 0;

  Siz = getFLASHsize().longValue();         // 	Size of Flash memory
  Result = new TMemoryDef(0x0000, 14, (byte) 8, 1, null); // I/O & Control space
  Result.add(new TMemoryDef(0x000E, 34, (byte) 8, 64, null)); // Peripheral space  (=RAM)

  // Sizes above 8000 bytes, such as 8192, get an unused block up to 0xC0 plus a second one from
  // 0x100 to 0x15F; smaller parts end the first unused block at 0xA0.
  if( Siz > 8000 )
  {
    Result.add( new TMemoryDef( 0x0030,  0x0090, (byte) 8, 1, null));        // Unused space
    Result.add( new TMemoryDef( BigInteger.valueOf(0x00C0), BigInteger.valueOf(0x0040) , (byte) 8, 64, "Page", "Paging window" )); // Paged Flash
    Result.add( new TMemoryDef( 0x0100,  0x0060, (byte) 8, 1, null));        // Unused space
  }
  else
  {
  Result.add( new TMemoryDef( 0x0030,  0x0070, (byte) 8, 1, null));        // Unused space
  Result.add( new TMemoryDef( BigInteger.valueOf(0x00C0), BigInteger.valueOf(0x0040), (byte) 8, 64, "Page" , "Paging window"  )); // Paged Flash
  }

  Result.add( new TMemoryDef( 0x0200,  0x0040, (byte) 8, 64, null));       // Flash space
  // Starts at 0x4000 minus the Flash size and stops 8 bytes short; for example, Siz 8192 gives
  // start 0x2000 and length 0x1FF8, ending at 0x3FF7 just before the 0x3FF8 entry.
  Result.add( new TMemoryDef( (0x0000+0x4000-Siz ), Siz-8, (byte) 8, 8,    null));       // Unused space; modulo 8 to allow word write (Init)
  Result.add( new TMemoryDef( 0x3FF8,  0x0005, (byte) 8, 16,    null));       // NVFTRIM, reserved, Vectors
  Result.add( new TMemoryDef( 0x3FFD,  0x0003, (byte) 8, 8,    null));       //  Vectors

 return Result;
}
}
