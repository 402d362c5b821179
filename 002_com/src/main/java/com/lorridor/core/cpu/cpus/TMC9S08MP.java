/*
 * Builds a memory map from fixed low entries, a RAM block sized by getRAMsize, one flash block
 * sized by getFLASHsize, and fixed top entries. The chain is returned through linearize with the
 * component type.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08MP extends T_HCS08_ADC_IntExtClk {
	
  public TMC9S08MP()
  {
    _init();
  }

  public void _copy(TMC9S08MP _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
    TMC9S08MP dest = new TMC9S08MP();
    dest._copy(this);
    return dest;
  }

  public TMC9S08MP(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMC9S08MP(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void _init()
  {
    if ( _init_called )
      return  ;
    super._init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    long Siz;
    Result = new TMemoryDef(Long.valueOf(0), Long.valueOf(0x90), (byte) 8, 64, null);
    Result.add(new TMemoryDef(Long.valueOf(0x90), getRAMsize(), (byte) 8, 1, null));
    Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(192), (byte) 8, 64, null));
    Siz = getFLASHsize().longValue();
    // Flash sits at the top of the address space and stops 0x52 bytes short of it, at 0xFFAE,
    // where the next entry begins. With 16384 bytes of flash it starts at 49152 and spans 16302
    // bytes.
    Result.add(new TMemoryDef(Long.valueOf(65536 - Siz), Long.valueOf(Siz - 0x52), (byte) 8, 8, null));
    Result.add(new TMemoryDef(Long.valueOf(0xFFAE), Long.valueOf(18), (byte) 8, 16, null));
    Result.add(new TMemoryDef(Long.valueOf(0xFFC0), Long.valueOf(0x40), (byte) 8, 8, null));
    return Result.linearize(getCompType(), true);
  }
}
