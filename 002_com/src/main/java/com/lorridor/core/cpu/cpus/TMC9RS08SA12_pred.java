/*
 * Supplies the fixed memory map of an RS08 derivative, with the flash block placed from
 * getFLASHsize. The remaining members only forward construction, initialisation, copying and
 * cloning to TRS08_Pred without adding state.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class TMC9RS08SA12_pred extends TRS08_Pred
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
public TMC9RS08SA12_pred()
{
    _init();
}

public void _copy(TMC9RS08SA12_pred _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9RS08SA12_pred dest;

    dest = new TMC9RS08SA12_pred();
    dest._copy(this);
    return dest;

}

public TMC9RS08SA12_pred(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9RS08SA12_pred(String CompName,TPE_Sts PE_Sts,int NoBean)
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
        // 0x00e plus 0x022 gives 0x030, where the next region starts, and 0x030 plus 0x090 gives
        // 0x0c0, the start of the paging window.
        Result.add(new TMemoryDef(0x00e, 0x022, (byte) 8, 0x40, null));
        Result.add(new TMemoryDef(0x030, 0x090, (byte) 8, 1, null));
        Result.add(new TMemoryDef(BigInteger.valueOf(0xc0), BigInteger.valueOf(0x40), (byte) 8, 0x40, "Page", "Paging window"));
        Result.add(new TMemoryDef(0x200, 0x40, (byte) 8, 0x40, null));
        // The flash block always ends at 0x3ffa, under the two 3-byte entries. With 12288 bytes of
        // flash it starts at 0x1000 and covers 12282 bytes.
        Result.add(new TMemoryDef(0x4000 - flashSize, flashSize - 6, (byte) 8, 8, null));
        Result.add(new TMemoryDef(0x4000 - 6, 3, (byte) 8, 16, null));
        Result.add(new TMemoryDef(0x4000 - 3, 3, (byte) 8, 8, null));
        return Result;
    }

}
