/*
 * Builds the address map of this processor variant as a chain of TMemoryDef blocks and inherits
 * everything else from T56F8367. getMemoryMap reads the ExtBus flag. Only when ExtBus is set does
 * it also read the DMemMode, PMemMode and ExtPMemMode enum properties. The data-space layout
 * follows DMemMode and the program-space layout follows the combined program mode, and external
 * blocks are appended after both.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8167 extends T56F8367
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F8167(){ _init(); }
    public void _copy(T56F8167 _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F8167 dest = new T56F8167(); dest._copy(this); return dest; }

  public T56F8167(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); }

  public T56F8167(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    int X_MemMode  = 0;
    int P_MemMode  = 0;

    boolean ExtBus = getBoolPropValue("ExtBus");

    // Without the external bus both modes are forced to 0, so the property values are ignored and
    // only the internal layouts below apply.
    if(!ExtBus) {
      X_MemMode = 0;
      P_MemMode = 0;
    } else {
      X_MemMode = getEnumPropValue("DMemMode");
      P_MemMode = getEnumPropValue("PMemMode");
      // A nonzero PMemMode is offset by ExtPMemMode: PMemMode 1 with ExtPMemMode 0 stays in the
      // mode-1 branch, while ExtPMemMode 1 makes it 2 and selects the last branch.
      if(P_MemMode!=0)
        P_MemMode = P_MemMode + getEnumPropValue("ExtPMemMode");
    }

    // The external block runs from 0x010000 for 0xFEFF00 and ends at 0xFFFF00, exactly where the
    // 0x100-long emulator block starts. That block ends at 0x1000000, the base of every
    // program-space block below.
    if(X_MemMode==0) {   // MB, DB, OCEB (0xF000 - 0xFFFF)
      Result = new TMemoryDef(0x000000L,0x004000L,(byte)16,1,null); //RAM ?
        if(ExtBus)
      Result.add(new TMemoryDef(0x008000L,0x007000L,(byte)16,0x008000,null));//RAM ???
      Result.add(new TMemoryDef(0x00F000L,0x001000L,(byte)16,0x40,null));//Peripherals
          if(ExtBus)
      Result.add(new TMemoryDef(0x010000L,0xFEFF00L,(byte)16,0x008000,null));//XAB1/2 combined
      Result.add(new TMemoryDef(0xFFFF00L,0x000100L,(byte)16,0x40,null));//Emulator
    } else {  // MB, DB, OCEB (0x8000 - 0xFFFF)
      Result = new TMemoryDef(0x000000L,0x00F000L,(byte)16,0x008000,null);//RAM/ROM ???
      Result.add(new TMemoryDef(0x00F000L,0x001000L,(byte)16,0x40,null));//Peripherals
      Result.add(new TMemoryDef(0x010000L,0xFEFF00L,(byte)16,0x008000,null));//XAB1/2 combined
      Result.add(new TMemoryDef(0xFFFF00L,0x000100L,(byte)16,0x40,null));//Emulator
    }

    // Mode 0 maps 0x1000000-0x1044000 in two blocks. Mode 1 splits the first 0x40000 into 0x10000
    // plus 0x30000, and modes above 1 replace it all with two 0x100000 blocks ending at 0x1200000.
    if(P_MemMode==0) {  // Program Memory CB2
      Result.add(new TMemoryDef(0x1000000L,0x040000L,(byte)16,8,null));//ROM
      Result.add(new TMemoryDef(0x1040000L,0x004000L,(byte)16,8,null));//ROM
      if(ExtBus)
      Result.add(new TMemoryDef(0x1050000L,0x1B0000L,(byte)16,0x008000,null));//RAM ???
    } else if(P_MemMode==1) {
      Result.add(new TMemoryDef(0x1000000L,0x010000L,(byte)16,0x008000,null));//RAM ???
      Result.add(new TMemoryDef(0x1010000L,0x030000L,(byte)16,8,null));//ROM
      Result.add(new TMemoryDef(0x1040000L,0x004000L,(byte)16,8,null));//ROM
      Result.add(new TMemoryDef(0x1050000L,0x1B0000L,(byte)16,0x008000,null));//RAM ???
    } else if(P_MemMode>1) {
      Result.add(new TMemoryDef(0x1000000L,0x100000L,(byte)16,0x008000,null));//RAM ???
      Result.add(new TMemoryDef(0x1100000L,0x100000L,(byte)16,0x008000,null));//RAM ???
    }

    // Called after every fixed block is added, so Result already holds the full internal layout
    // when external blocks join it.
    addAllExternalBlocks(Result);
    return Result;
  }

 }
