/*
 * Supplies the memory map of an RS08 derivative with a fixed 0x80-byte region at 0x100 and a
 * second one at 0x200. The other members only forward construction, initialisation, copying and
 * cloning to TRS08_Pred.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class TMC9RS08LA_Pred extends TRS08_Pred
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
public TMC9RS08LA_Pred()
{
    _init();
}

public void _copy(TMC9RS08LA_Pred _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class

    return;
}

@Override
public Object _clone()
{
    TMC9RS08LA_Pred dest;

    dest = new TMC9RS08LA_Pred();
    dest._copy(this);
    return dest;

}

public TMC9RS08LA_Pred(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9RS08LA_Pred(String CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(CompName, PE_Sts, NoBean );
    _init();
}

@Override
public  TMemoryDef getMemoryMap()
{
  TMemoryDef Result;
  long flashSize;

  Result = null;


  flashSize = getFLASHsize().longValue();
  Result = new TMemoryDef(0, 0x00e, (byte) 8, 1, null);
  Result.add(new TMemoryDef(0x00e, 0x042, (byte) 8, 0x40, null));
  // 0x050 plus 0x070 ends at 0x0c0, exactly where the paging window begins, so the low regions sit
  // back to back.
  Result.add(new TMemoryDef(0x050, 0x070, (byte) 8, 1, null));
  Result.add(new TMemoryDef(BigInteger.valueOf(0xc0), BigInteger.valueOf(0x40), (byte) 8, 0x40, "Page", "Paging window"));
  Result.add(new TMemoryDef(0x100, 0x80, (byte) 8, 1, null));
  Result.add(new TMemoryDef(0x200, 0x80, (byte) 8, 0x40, null));
  // The flash block fills the space below the last six bytes. For a flashSize of 4096 it starts at
  // 0x3000 and spans 4090 bytes to 0x3ffa, and two 3-byte entries follow up to 0x4000.
  Result.add(new TMemoryDef(0x4000 - flashSize, flashSize - 6, (byte) 8, 8, null));
  Result.add(new TMemoryDef(0x4000 - 6, 3, (byte) 8, 16, null));
  Result.add(new TMemoryDef(0x4000 - 3, 3, (byte) 8, 8, null));
  return Result;
}


}
