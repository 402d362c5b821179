/*
 * Supplies the memory map of an HCS08 derivative whose flash layout depends on flash size and the
 * ECC property. An optional region just below 0x1800 is sized from getEPROMsize. The region list
 * is joined by linearize before it is returned, and the other members forward to
 * T_HCS08_ADC_IntExtClk.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08DE extends T_HCS08_ADC_IntExtClk
{
/*
======================================================================
 Class type constructors
*/

@Override
public void _init()
{
    if (_init_called)
    {
        return;
    }

    super._init();

    // This method constructs new instances of all internal
    // complex objects created by this class
}

// constructor
public TMC9S08DE()
{
    _init();
}

public void _copy(TMC9S08DE _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9S08DE dest;

    dest = new TMC9S08DE();
    dest._copy(this);
    return dest;

}

public TMC9S08DE(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9S08DE(String CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(CompName, PE_Sts, NoBean );
    _init();
}

@Override
public TMemoryDef getMemoryMap()
{
    TMemoryDef Result;
    long flashSize;

    Result = null;

    Result = new TMemoryDef(0x0, 0x80, (byte) 8, 0x40, null); // IO
    Result.add( new TMemoryDef(0x80, getRAMsize().longValue(), (byte) 8, 1, null));
    Result.add( new TMemoryDef(0x1800, 0x100, (byte) 8, 0x40, null)); // PAGE
    flashSize = getFLASHsize().longValue();

    // Each of the four flash variants ends at 0xffae, where the 18-byte entry begins.
    // 0x5400+0xabae, 0x1900+0xe6ae and 0xa800+0x57ae all give 0xffae, and the size-based variant
    // subtracts 82, which is 0x10000-0xffae.
    if ( flashSize > 60000) {
      if (getBoolPropValue("ECC"))
        Result.add( new TMemoryDef(0x5400, 0xabae, (byte) 8, 8, null));
      else {
        Result.add( new TMemoryDef(0x1900, 0xe6ae, (byte) 8, 8, null));
        Result.add( new TMemoryDef(0x1080, 0x380, (byte) 8, 8, null));
      }
     } else {
       if (getBoolPropValue("ECC"))
         Result.add( new TMemoryDef(0xa800, 0x57ae, (byte) 8, 8, null));
       else
         Result.add( new TMemoryDef(0x10000 - flashSize, flashSize - 82, (byte) 8, 8, null));
     }
    // flashSize is reused here for half the EPROM size. With 2048 bytes the region covers 1024
    // bytes from 0x1400 up to 0x1800, and a size of zero adds nothing.
    flashSize = getEPROMsize().longValue()/2;
    if (flashSize > 0) {
        Result.add( new TMemoryDef(0x1800 - flashSize, flashSize, (byte) 8, 0x20, null));
    }

    Result.add( new TMemoryDef(0xffae, 18, (byte) 8, 16, null));
    Result.add( new TMemoryDef(0xffc0, 64, (byte) 8, 8, null));

/* FLASH areas should not be aligned and therefore are JOINed */
  return Result.linearize(getCompType(),true);
}

}
