/*
 * Gives this T5683x variant a total memory of 0x1200000 and a fixed address map, built without
 * reading any property or adding external blocks. Data space holds RAM, a ROM block, peripherals
 * and the emulator block at 0xFFFF00. Program space holds flash from 0x1000000, a ROM block at
 * 0x1020000 and a RAM block ending at 0x1030000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8335 extends T5683x
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F8335(){ _init(); }
    public void _copy(T56F8335 _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F8335 dest = new T56F8335(); dest._copy(this); return dest; }

  public T56F8335(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); }

  public T56F8335(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x1200000L;
    Result.WordSize = (byte)16;

    return Result;
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0x000000L,0x001000L,(byte)16,1,null);//RAM ###
    Result.add(new TMemoryDef(0x001000L,0x001000L,(byte)16,8,null));//ROM BL1
    Result.add(new TMemoryDef(0x00F000L,0x001000L,(byte)16,0x40,null));//Peripherals
    Result.add(new TMemoryDef(0xFFFF00L,0x000100L,(byte)16,0x40,null));//Emulator
    // The flash length is fixed at 0x8000 instead of coming from getFLASHsize, so flash ends at
    // 0x1008000 and 0x1008000-0x1020000 stays unmapped.
    Result.add(new TMemoryDef(0x1000000L,0x008000L,(byte)16,8,null));//Flash
    Result.add(new TMemoryDef(0x1020000L,0x001000L,(byte)16,8,null));//ROM BL2
    Result.add(new TMemoryDef(0x102F800L,0x000800L,(byte)16,1,null));//RAM BL2
    return Result;
  }

 }
