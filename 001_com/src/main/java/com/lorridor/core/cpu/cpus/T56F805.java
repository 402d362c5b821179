/*
 * Describes a TDSP80x part with a total memory of 0x20000 16-bit words and a memory map that
 * depends on configuration properties. getMemoryMap reads ExtBus and, only when that is set, the
 * DMemMode and PMemMode enums. DMemMode shapes the blocks below 0x10000 and PMemMode shapes those
 * from 0x10000 up. addAllExternalBlocks then appends further blocks to the same list.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F805 extends TDSP80x{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F805(){
    _init();
  }

  public void _copy(T56F805 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F805 dest = new T56F805();
    dest._copy(this);
    return dest;
  }

  public T56F805(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
    // 65536 equals 0x10000, the address where getMemoryMap starts the blocks chosen by PMemMode;
    // only the two-argument constructor sets it.
    AddrRangeChange.DeltaAddress = 65536;
  }

  public T56F805(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result;
    Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x20000;
    Result.WordSize = 16;
    return Result;
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    Result = null;
    int X_MemMode;
    int P_MemMode;
    boolean ExtBus;
    X_MemMode = -1;
    P_MemMode = -1;
    ExtBus = (getBoolPropValue("ExtBus"));
    // Without the external bus, both modes are forced to 0, so the mode properties are never read
    // and the ExtBus-only blocks are skipped.
    if (ExtBus == false)
    {
      X_MemMode = 0;
      P_MemMode = 0;
    }
    else
    {
      X_MemMode = getEnumPropValue("DMemMode");
      P_MemMode = getEnumPropValue("PMemMode");
    }
    switch (X_MemMode)
    {
      case 0:
      {
        Result = new TMemoryDef(0x000000, 0x000800, (byte)16, 1, null);
        Result.add(new TMemoryDef(0x000c00, 0x000400, (byte)16, 64, null));
        Result.add(new TMemoryDef(0x001000, 0x001000, (byte)16, 8, null));
        // This block fills the gap from 0x2000 up to 0xFF80 (0x2000 + 0xDF80), where the last data
        // block begins.
        if (ExtBus)
          Result.add(new TMemoryDef(0x002000, 0x00df80, (byte)16, 32768, null));
        Result.add(new TMemoryDef(0xff80, 0x000080, (byte)16, 64, null));
        break;
      }
      default:
      {
        Result = new TMemoryDef(0x000000, 0xFF80, (byte)16, 32768, null);
        Result.add(new TMemoryDef(0xff80, 0x000080, (byte)16, 64, null));
      }
    }
    // Mode 0 ends its blocks at 0x18800. Mode 1 instead adds a block from 0x18000 to 0x20000 when
    // ExtBus is set. Any other value maps 0x10000..0x20000 as a single block.
    switch (P_MemMode)
    {
      case 0:
      {
        Result.add(new TMemoryDef(0x010000, 0x000004, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x010004, 0x007dfc, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x017e00, 0x000200, (byte)16, 1, null));
        Result.add(new TMemoryDef(0x018000, 0x000800, (byte)16, 8, null));
        break;
      }
      case 1:
      {
        Result.add(new TMemoryDef(0x010000, 0x000004, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x010004, 0x007dfc, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x017e00, 0x000200, (byte)16, 1, null));
        if (ExtBus)
          Result.add(new TMemoryDef(0x018000, 0x008000, (byte)16, 32768, null));
        break;
      }
      default:
      {
        Result.add(new TMemoryDef(0x010000, 0x010000, (byte)16, 32768, null));
      }
    }
    addAllExternalBlocks(Result);
    return Result;
  }

  public void setConnectedPins()
  {
    super.setConnectedPins();
  }
}
