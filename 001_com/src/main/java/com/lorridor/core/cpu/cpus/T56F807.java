/*
 * Describes a TDSP80x part with a total memory of 0x20000 16-bit words and a property-driven
 * memory map. getMemoryMap reads ExtBus and, only when that is set, DMemMode and PMemMode;
 * otherwise both modes are taken as 0. The data blocks below 0x10000 follow DMemMode, and the
 * blocks from 0x10000 to 0x20000 follow PMemMode. addAllExternalBlocks then appends further blocks
 * to the list.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F807 extends TDSP80x{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F807(){
    _init();
  }

  public void _copy(T56F807 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F807 dest = new T56F807();
    dest._copy(this);
    return dest;
  }

  public T56F807(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
    // 65536 equals 0x10000, where the PMemMode blocks begin; the NoBean constructor leaves
    // DeltaAddress as inherited.
    AddrRangeChange.DeltaAddress = 65536;
  }

  public T56F807(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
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
    // Any DMemMode other than 0 replaces the separate blocks with one block from 0 to 0xFF80. Both
    // branches add the block at 0xFF80, so this space always reaches 0x10000.
    switch (X_MemMode)
    {
      case 0:
      {
        Result = new TMemoryDef(0x000000, 0x001000, (byte)16, 1, null);
        Result.add(new TMemoryDef(0x001000, 0x000800, (byte)16, 64, null));
        Result.add(new TMemoryDef(0x002000, 0x002000, (byte)16, 8, null));
        // 0x4000 + 0xBF80 = 0xFF80, so this block fills the space up to the last data block.
        if (ExtBus)
          Result.add(new TMemoryDef(0x004000, 0x00bf80, (byte)16, 32768, null));
        Result.add(new TMemoryDef(0xff80, 0x000080, (byte)16, 64, null));
        break;
      }
      default:
      {
        Result = new TMemoryDef(0x000000, 0xFF80, (byte)16, 32768, null);
        Result.add(new TMemoryDef(0xff80, 0x000080, (byte)16, 64, null));
      }
    }
    // Mode 0 covers 0x10000 to 0x20000 in five pieces. Mode 1 shifts its blocks down to end at
    // 0x18000 and, with ExtBus, adds 0x18000 to 0x20000. Mode 2 maps the whole range as one block.
    // Any other value adds nothing here.
    switch (P_MemMode)
    {
      case 0:
      {
        Result.add(new TMemoryDef(0x010000, 0x000004, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x010004, 0x007ffc, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x018000, 0x007000, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x01f000, 0x000800, (byte)16, 1, null));
        Result.add(new TMemoryDef(0x01f800, 0x000800, (byte)16, 8, null));
        break;
      }
      case 1:
      {
        Result.add(new TMemoryDef(0x010000, 0x000004, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x010004, 0x006ffc, (byte)16, 8, null));
        Result.add(new TMemoryDef(0x017000, 0x000800, (byte)16, 1, null));
        Result.add(new TMemoryDef(0x017800, 0x000800, (byte)16, 8, null));
        if (ExtBus)
          Result.add(new TMemoryDef(0x018000, 0x008000, (byte)16, 32768, null));
        break;
      }
      case 2:
      {
        Result.add(new TMemoryDef(0x010000, 0x010000, (byte)16, 32768, null));
        break;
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
