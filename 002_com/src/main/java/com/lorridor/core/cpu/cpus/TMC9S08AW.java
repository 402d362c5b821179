/*
 * Supplies the memory map of an HCS08 derivative, with RAM sized by getRAMsize and flash laid out
 * downward from 0x10000. The other members only forward to T_HCS08_ADC_PLL.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08AW extends T_HCS08_ADC_PLL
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
public TMC9S08AW()
{
    _init();
}

public void _copy(TMC9S08AW _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9S08AW dest;

    dest = new TMC9S08AW();
    dest._copy(this);
    return dest;

}

public TMC9S08AW(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9S08AW(String CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(CompName, PE_Sts, NoBean );
    _init();
}

@Override
public TMemoryDef getMemoryMap()
{
    long flashSize;
    TMemoryDef Result;
    Result = null;


    Result = new TMemoryDef(0x0, 0x70, (byte) 8, 0x40, null); // IO
    // RAM starts right after the 0x70-byte IO region.
    Result.add( new TMemoryDef(0x70, getRAMsize().longValue(), (byte) 8, 1, null));
    flashSize = getFLASHsize().longValue();

    // Above 50000 bytes, 3984 bytes (0xf90) of flash sit at 0x870 and end at 0x1800, so they are
    // taken off the size placed below 0x10000. For example, 61440 bytes leaves 57456, which starts
    // at 0x1f90 and spans 57376 bytes to 0xffb0, where the 16-byte and 64-byte entries close the
    // space.
    if (flashSize > 50000) {
      Result.add( new TMemoryDef(0x870, 0xf90, (byte) 8, 8, null));
      flashSize -= 3984;
    }
    Result.add( new TMemoryDef(0x1800, 0x60, (byte) 8, 0x40, null)); // PAGE
    Result.add( new TMemoryDef(0x10000 - flashSize, flashSize - 80, (byte) 8, 8, null));
    Result.add( new TMemoryDef(0xffb0, 0x10, (byte) 8, 16, null));
    Result.add( new TMemoryDef(0xffc0, 64, (byte) 8, 8, null));

  return Result;
}

}
