/*
 * Describes one chip variant of the T5685x family: its total address space, a memory map whose
 * blocks depend on the ExtBus and PMemMode properties, and the chip-select pins registered when
 * the external bus is on.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56852 extends T5685x{

  public void _init() {
    if(_init_called) {
      return;
    }
    super._init();
  }

  public T56852() {
    _init();
  }



  public void _copy(T56852 _origin) {
    super._copy(_origin);
  }



  public Object _clone() {
    T56852 _dest;
    _dest = new T56852();
    _dest._copy(this);
    return _dest;
  }



  public T56852(StringBuffer CompName,TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
    // Only the two-argument constructor sets this address offset; the NoBean form leaves it as
    // inherited.
    AddrRangeChange.DeltaAddress=0x1000000L;
  }
  public T56852(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }


  /**
   * Reports 0x1200000 as the whole addressable size with a 16-bit word, whatever the property
   * values are.
   */
  public TMemoryDef getTotalMemory() {
    TMemoryDef Result=null;
    Result=new TMemoryDef();
    Result.Size=0x1200000L;
    Result.WordSize=16;
    return Result;
  }


  public TMemoryDef getMemoryMap() {
    TMemoryDef Result=null;
    boolean ExtBus;
    int BootMode;
    ExtBus=getBoolPropValue("ExtBus");
    BootMode=getEnumPropValue("PMemMode");

    // Blocks are added in ascending address order, and the ExtBus ranges fill the gaps exactly:
    // 0x1000 + 0x1FEC00 = 0x1FFC00, where the next fixed block starts, and 0x200000 + 0xDFFF00 =
    // 0xFFFF00.
    Result=new TMemoryDef(0x0L,0x1000L,(byte)16,1,null);

    if(ExtBus) {
      Result.add(new TMemoryDef(0x1000L,0x1FEC00L,(byte)16,32768,null));
    }

    Result.add(new TMemoryDef(0x1FFC00L,0x400L,(byte)16,64,null));

    if(ExtBus) {
      Result.add(new TMemoryDef(0x200000L,0xDFFF00L,(byte)16,32768,null));
    }

    Result.add(new TMemoryDef(0xFFFF00L,0x100L,(byte)16,64,null));

    // With PMemMode 3, one 0x1F0000 block covers the range from 0x1000000. Otherwise a 0x1800
    // block comes first and, with ExtBus, 0x1EE800 more follows, which also ends at 0x11F0000
    // (0x1001800 + 0x1EE800).
    if(BootMode==3) {
      Result.add(new TMemoryDef(0x1000000L,0x1F0000L,(byte)16,32768,null));
    }
    else {
      Result.add(new TMemoryDef(0x1000000L,0x1800L,(byte)16,1,null));
      if(ExtBus)
        Result.add(new TMemoryDef(0x1001800L,0x1EE800L,(byte)16,32768,null));
    }

    Result.add(new TMemoryDef(0x11F0000L,0x400L,(byte)16,2,null));
    addAllExternalBlocks(Result);

    return Result;
  }


  public void setConnectedPins() {
    super.setConnectedPins();

    // Chip-select pins are added only when ExtBus is on, each gated by its own CS property.
    if(getBoolPropValue("ExtBus") ) {
      if (getBoolPropValue("CS0") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)22);
      if (getBoolPropValue("CS1") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)23);
      if (getBoolPropValue("CS2") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)24);
      if (getBoolPropValue("CS3") ) ((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)20);
    }
  }
  
  
}
