package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08DV extends T_HCS08_ADC_IntExtClk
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
public TMC9S08DV()
{
    _init();
}

public void _copy(TMC9S08DV _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9S08DV dest;

    dest = new TMC9S08DV();
    dest._copy(this);
    return dest;

}

public TMC9S08DV(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9S08DV(String CompName,TPE_Sts PE_Sts,int NoBean)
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

    Result = new TMemoryDef(0x0, 0x80, (byte) 8, 0x40, null); /* IO */
    Result.add(new TMemoryDef(0x80, getRAMsize().longValue(), (byte) 8, 1, null));
    Result.add(new TMemoryDef(0x1800, 0x100, (byte) 8, 0x40, null)); /* PAGE */
    flashSize = getFLASHsize().longValue();
    if (flashSize > 60000) {
      Result.add( new TMemoryDef(0x1900, 0xe6ae, (byte) 8, 8, null));
      // The second block runs from 0xc80 to 0x17ef, ending 16 bytes under the PAGE area at 0x1800.
      Result.add( new TMemoryDef(0xc80, 0xb70, (byte) 8, 8, null));
    } else {
    // This block ends at 0xffae, so the 18-byte entry at 0xffae and the 64-byte entry at 0xffc0
    // follow with no gap. With flashSize 0x8000 it starts at 0x8000 and spans 0x7fae bytes.
    Result.add( new TMemoryDef(0x10000 - flashSize, flashSize - 82, (byte) 8,8, null)); /* ROM */
    }
    Result.add( new TMemoryDef(0xffae, 18, (byte) 8, 16, null));
    Result.add( new TMemoryDef(0xffc0, 64, (byte) 8, 8, null));

/* FLASH areas should not be aligned and therefore are JOINed */
    return Result.linearize(getCompType(),true);
}
}
