/*
 * Describes a T5682x variant with a total memory of 0x20000 and an address map chosen by the
 * ExtBus flag and the DMemMode and PMemMode enum properties, both treated as 0 when ExtBus is off.
 * In data mode 0 a 0x1000 block sits at 0x2000 and the external data block starts at 0x4000. Pin
 * connections come entirely from the parent.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F827 extends T5682x
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F827(){ _init(); }
    public void _copy(T56F827 _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F827 dest = new T56F827(); dest._copy(this); return dest; }

  /**
   * Only this constructor sets DeltaAddress to 0x10000 and ADinputFreqHiLimitHz to 2500000.
   */
  public T56F827(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); AddrRangeChange.DeltaAddress=0x10000L; ADinputFreqHiLimitHz=2500000L; }

  public T56F827(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x20000L;
    Result.WordSize = (byte)16;
    return Result;
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    int X_MemMode  = 0;
    int P_MemMode  = 0;

    boolean ExtBus = getBoolPropValue("ExtBus");

    if(!ExtBus) {
      X_MemMode = 0;
      P_MemMode = 0;
    } else {
      X_MemMode = getEnumPropValue("DMemMode");
      P_MemMode = getEnumPropValue("PMemMode");
    }


    // Mode 0 leaves 0x1400-0x2000 and 0x3000-0x4000 unmapped. With ExtBus on, the block 0x4000 +
    // 0xBF80 ends at 0xFF80, where the emulator block starts.
    if(X_MemMode==0) {   // MB, DB, OCEB (0xB000 - 0xFFFF)
      Result = new TMemoryDef(0x0000L,0x1000L,(byte)16,1,null);//RAM ?
        Result.add(new TMemoryDef(0x1000L,0x0400L,(byte)16,0x40,null));//Peripherals
        Result.add(new TMemoryDef(0x2000L,0x1000L,(byte)16,8,null));//Boot ROM (for BUTLdr only)
      if(ExtBus) Result.add(new TMemoryDef(0x4000L,0xBF80L,(byte)16,0x008000,null));//XAB1/2 combined
        Result.add(new TMemoryDef(0xFF80L,0x0080L,(byte)16,0x40,null));//Emulator
    } else {  // MB, DB, OCEB (0x8000 - 0xFFFF)
      Result = new TMemoryDef(0x0000L,0xFF80L,(byte)16,0x008000,null);//RAM/ROM ???
      Result.add(new TMemoryDef(0xFF80L,0x0080L,(byte)16,0x40,null));//Emulator
    }

    // 0x10000 + 0x7C00 = 0x17C00, plus 0x400 = 0x18000, plus 0x8000 = 0x20000, so modes 0 and 2
    // both fill program space up to the 0x20000 reported by getTotalMemory.
    if(P_MemMode==0) {  // Program Memory CB2
      Result.add(new TMemoryDef(0x010000L,0x007C00L,(byte)16,8,null));//Flash OCEB ROM
      Result.add(new TMemoryDef(0x017C00L,0x000400L,(byte)16,1,null));//XRAM 1KB
      Result.add(new TMemoryDef(0x018000L,0x008000L,(byte)16,8,null));//Flash OCEB space
    } else if(P_MemMode==1) {
      Result.add(new TMemoryDef(0x010000L,0x007C00L,(byte)16,8,null));//Flash OCEB ROM
      Result.add(new TMemoryDef(0x017C00L,0x000400L,(byte)16,1,null));//XRAM 1KB
      if(ExtBus) Result.add(new TMemoryDef(0x018000L,0x008000L,(byte)16,0x008000,null));//OCEB
    } else if(P_MemMode==2) {
      Result.add(new TMemoryDef(0x010000L,0x010000L,(byte)16,0x8000,null));
    }

    addAllExternalBlocks(Result);
    return Result;
  }

  /**
   * Adds no pins of its own and only delegates to T5682x.
   */
  public void setConnectedPins()
  {
    super.setConnectedPins();
  }
 }
