/*
 * Builds the memory layout of an RS08 derivative for the component model. getMemoryMap chains
 * TMemoryDef regions from address zero up to 0x4000, and the flash block is sized from
 * getFLASHsize. The constructors, _init, _copy and _clone only forward to TRS08_Pred, since the
 * class adds no fields.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class TMC9RS08KA_Pred extends TRS08_Pred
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
public TMC9RS08KA_Pred()
{
    _init();
}

public void _copy(TMC9RS08KA_Pred _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9RS08KA_Pred dest;

    dest = new TMC9RS08KA_Pred();
    // The clone is built with the no-argument constructor and then filled by _copy, so whatever
    // the parent's _copy carries reaches the new object.
    dest._copy(this);
    return dest;

}

public TMC9RS08KA_Pred(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9RS08KA_Pred(String CompName,TPE_Sts PE_Sts,int NoBean)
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


    flashSize =  getFLASHsize().longValue();
    Result = new TMemoryDef(0, 0x00e, (byte) 8, 1, null);
    Result.add(new TMemoryDef(0x00e, 0x012, (byte) 8, 0x40, null));
    // The low regions sit back to back: 0x00e plus 0x012 gives 0x020, where this region starts.
    Result.add(new TMemoryDef(0x020, 0x030, (byte) 8, 1, null));
    Result.add( new TMemoryDef(BigInteger.valueOf(0xc0), BigInteger.valueOf(0x40), (byte) 8, 0x40, "Page", "Paging window"));
    Result.add( new TMemoryDef(0x200, 0x40, (byte) 8, 0x40, null));
    // The flash block ends where the 5-byte entry at 0x3ff8 begins. For a flashSize of 2048 it
    // starts at 0x3800 and spans 2040 bytes, and the 5-byte and 3-byte entries after it close the
    // map at 0x4000.
    Result.add( new TMemoryDef(0x4000 - flashSize, flashSize - 8, (byte) 8, 8, null));
    Result.add( new TMemoryDef(0x3ff8, 5, (byte) 8, 16, null));
    Result.add( new TMemoryDef(0x3ffd, 3, (byte) 8, 8, null ));

    return Result;
}

}
