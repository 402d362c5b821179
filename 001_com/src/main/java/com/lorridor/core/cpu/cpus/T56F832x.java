/*
 * Gives this T5683x-based family a total memory of 0x1200000 and a fixed address map. Data space
 * holds RAM, a ROM block, peripherals and the emulator block. Program space starts at 0x1000000
 * with flash, a second ROM block and a RAM block. Only the flash length varies, through
 * getFLASHsize; no properties are read and no external blocks are added.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F832x extends T5683x
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F832x(){ _init(); }
    public void _copy(T56F832x _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F832x dest = new T56F832x(); dest._copy(this); return dest; }

  public T56F832x(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); }

  public T56F832x(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x1200000L;
    Result.WordSize = (byte)16;

    return Result;
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0x0000L,0x1000L,(byte)16,1,null);//RAM ###
    Result.add(new TMemoryDef(0x1000L,0x1000L,(byte)16,8,null));//ROM BL1
    Result.add(new TMemoryDef(0xF000L,0x1000L,(byte)16,0x40,null));//Peripherals
    Result.add(new TMemoryDef(0xFFFF00L,0x0100L,(byte)16,0x40,null));//Emulator
    // The length is the flash size minus 0x2000, so a 0x10000 flash gives a 0xE000 block ending at
    // 0x100E000.
    Result.add(new TMemoryDef(0x1000000L,getFLASHsize()-0x2000L,(byte)16,8,null));//Flash
    Result.add(new TMemoryDef(0x1020000L,0x1000L,(byte)16,8,null));//ROM BL2
    // 0x102F800 + 0x800 ends this block at 0x1030000, the top of the program map.
    Result.add(new TMemoryDef(0x102F800L,0x0800L,(byte)16,1,null));//RAM BL2
    return Result;
  }

 }
