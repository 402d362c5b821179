/*
 * Describes this variant on top of T5682x: which package pins are tied to supply, ground and other
 * fixed connections, a total memory size of 0x20000, and an address map chosen by the ExtBus flag
 * and the DMemMode and PMemMode enum properties. getMemoryMap forces both modes to 0 when ExtBus
 * is off. It lays out data space below 0x10000 and program space from 0x10000 upward, then appends
 * external blocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F826 extends T5682x
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F826(){ _init(); }
    public void _copy(T56F826 _origin){ super._copy(_origin);  }
    /**
     * Builds a default instance and copies this one's state into it through _copy, so the clone
     * keeps this subclass type.
     */
    public Object _clone(){ T56F826 dest = new T56F826(); dest._copy(this); return dest; }

  /**
   * CompName's text is copied into a fresh StringBuffer before going to the parent, so the
   * caller's buffer is not passed on. Only this constructor sets DeltaAddress, to 0x10000, the
   * same value at which the program-space blocks start.
   */
  public T56F826(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); AddrRangeChange.DeltaAddress=0x10000L; }

  /**
   * Unlike the two-argument constructor, this one does not touch DeltaAddress.
   */
  public T56F826(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  /**
   * Registers 8 pins on VCC_device, 8 on GND_device and 12 on OTHER_device. It does not call
   * super.setConnectedPins(), so only these pins are added for this variant. Each device must be a
   * TCpuOtherConnections, or the cast throws ClassCastException.
   */
  public void setConnectedPins()
  {

    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)5 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)20 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)30 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)57 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)59 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)64 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)80 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addPin( (short)94 );

    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)6 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)19 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)31 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)58 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)60 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)63 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)81 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addPin( (short)95 );

    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)1 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)2 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)3 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)4 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)25 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)45 );

    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)61 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)62 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)65 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)98 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)99 );
    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)100 );
  }

  /**
   * Only Size and WordSize are set. 0x20000 equals the end of the highest program block, 0x10000 +
   * 0x10000 in PMemMode 2.
   */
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


    // With ExtBus on, the external block 0x2000 + 0xDF80 ends at 0xFF80, where the 0x80-long
    // emulator block starts and then ends at 0x10000. The range 0x1400-0x1800 gets no block.
    if(X_MemMode==0) {   // MB, DB, OCEB (0xB000 - 0xFFFF)
      Result = new TMemoryDef(0x0000L,0x1000L,(byte)16,1,null);//RAM ?
        Result.add(new TMemoryDef(0x1000L,0x0400L,(byte)16,0x40,null));//Peripherals
        Result.add(new TMemoryDef(0x1800L,0x0800L,(byte)16,8,null));//Boot ROM (for BUTLdr only)
      if(ExtBus) Result.add(new TMemoryDef(0x2000L,0xDF80L,(byte)16,0x008000,null));//XAB1/2 combined
        Result.add(new TMemoryDef(0xFF80L,0x0080L,(byte)16,0x40,null));//Emulator
    } else {  // MB, DB, OCEB (0x8000 - 0xFFFF)
      Result = new TMemoryDef(0x0000L,0xFF80L,(byte)16,0x008000,null);//RAM/ROM ???
      Result.add(new TMemoryDef(0xFF80L,0x0080L,(byte)16,0x40,null));//Emulator
    }

    // The four blocks run back to back: 0x10000 + 0x4 = 0x10004, + 0x7DFC = 0x17E00, + 0x200 =
    // 0x18000, + 0x800 = 0x18800.
    if(P_MemMode==0) {  // Program Memory CB2
      Result.add(new TMemoryDef(0x010000L,0x000004L,(byte)16,8,null));
      Result.add(new TMemoryDef(0x010004L,0x007DFCL,(byte)16,8,null));
      Result.add(new TMemoryDef(0x017E00L,0x000200L,(byte)16,1,null));
      Result.add(new TMemoryDef(0x018000L,0x000800L,(byte)16,8,null));//Flash OCEB space
    } else if(P_MemMode==1) {
      Result.add(new TMemoryDef(0x010000L,0x000004L,(byte)16,8,null));
      Result.add(new TMemoryDef(0x010004L,0x007DFCL,(byte)16,8,null));
      Result.add(new TMemoryDef(0x017E00L,0x000200L,(byte)16,1,null));
      // The upper 0x8000 block, reaching 0x20000, is added only when ExtBus is set.
      if(ExtBus) Result.add(new TMemoryDef(0x018000L,0x008000L,(byte)16,0x008000,null));//OCEB
    } else if(P_MemMode==2) {
      // One block covers the whole 0x10000-0x20000 range; a PMemMode other than 0, 1 or 2 adds no
      // program block at all.
      Result.add(new TMemoryDef(0x010000L,0x010000L,(byte)16,0x8000,null));
    }

    // Runs after the fixed blocks, so external blocks are added to the complete internal layout.
    addAllExternalBlocks(Result);
    return Result;
  }

 }
