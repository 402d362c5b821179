/*
 * Describes a T5685x variant: its total memory size, a memory map that depends on the ExtBus and
 * PMemMode properties, and the chip-select pins it marks as connected when the external bus is
 * enabled.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56853
  extends T5685x
{
  public void _init()
  {
    if (_init_called) {
      return;
    }
    super._init();
  }
  public T56853() {
    _init();
  }
  
  public void _copy(T56853 _origin) {
    super._copy(_origin);
  }
  
  public Object _clone() {
    T56853 dest = new T56853();
    dest._copy(this);
    return dest;
  }
  
  public T56853(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);_init();
    // Only this constructor sets the address delta; 16777216 is the start of the
    // PMemMode-dependent block in getMemoryMap.
    AddrRangeChange.DeltaAddress = BigInteger.valueOf(16777216L);
  }
  
  public T56853(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);_init();
  }
  
  public TMemoryDef getTotalMemory()
  {
    return TMemoryDef.getTotalMemoryDescr(18874368L, (byte)16);
  }
  
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    boolean ExtBus = getBoolPropValue("ExtBus");
    int BootMode = getEnumPropValue("PMemMode");
    // Blocks are added in ascending address order. With ExtBus set, they join without gaps
    // (2097152 + 14679808 = 16776960, where the next block starts); without it, the external
    // ranges are left out.
    Result = new TMemoryDef(0L, 4096L, (byte)16, 1, null);
    if (ExtBus)
      Result.add(new TMemoryDef(4096L, 2092032L, (byte)16, 32768, null));
    Result.add(new TMemoryDef(2096128L, 1024L, (byte)16, 64, null));
    if (ExtBus)
      Result.add(new TMemoryDef(2097152L, 14679808L, (byte)16, 32768, null));
    Result.add(new TMemoryDef(16776960L, 256L, (byte)16, 64, null));
    // PMemMode 3 maps one block up to 18808832. Any other value maps 12288 from 16777216 and, with
    // ExtBus, a block from 16789504 of 2019328 that ends at the same 18808832.
    if (BootMode == 3) {
      Result.add(new TMemoryDef(16777216L, 2031616L, (byte)16, 32768, null));
    } else {
      Result.add(new TMemoryDef(16777216L, 12288L, (byte)16, 1, null));
      if (ExtBus) {
        Result.add(new TMemoryDef(16789504L, 2019328L, (byte)16, 32768, null));
      }
    }
    Result.add(new TMemoryDef(18808832L, 1024L, (byte)16, 2, null));
    addAllExternalBlocks(Result);
    return Result;
  }
  

  public void setConnectedPins()
  {
    super.setConnectedPins();
    // Chip-select pins are added only while ExtBus is on, one for each enabled CS0..CS3 property.
    if (getBoolPropValue("ExtBus")) {
      if (getBoolPropValue("CS0"))
        peSts.CHIP_select.addPin((short)75);
      if (getBoolPropValue("CS1"))
        peSts.CHIP_select.addPin((short)76);
      if (getBoolPropValue("CS2"))
        peSts.CHIP_select.addPin((short)77);
      if (getBoolPropValue("CS3")) {
        peSts.CHIP_select.addPin((short)78);
      }
    }
  }
}
