/*
 * Defines the memory of a processor family on top of TDSPwithPLLandFastInterrupt3: a fixed total
 * of 0x1200000 and an address map whose RAM, flash and XRAM sizes come from getRAMsize and
 * getFLASHsize. No properties are read and no external blocks are added. The two-argument
 * constructor also sets FOldPLLalgorithm.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F82xx extends TDSPwithPLLandFastInterrupt3
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F82xx(){ _init(); }
    public void _copy(T56F82xx _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F82xx dest = new T56F82xx(); dest._copy(this); return dest; }

  public T56F82xx(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); FOldPLLalgorithm = true; }

  public T56F82xx(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x1200000L;
    Result.WordSize = (byte)16;

    return Result;
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0x0000L,getRAMsize(),(byte)16,1,null);//RAM ###
    Result.add(new TMemoryDef(0xF000L,0x1000L,(byte)16,0x40,null));//Peripherals
    Result.add(new TMemoryDef(0xFFFF00L,0x0100L,(byte)16,0x40,null));//Emulator
    // Flash is placed to end exactly at 0x1008000, so a 0x8000 flash starts at 0x1000000. XRAM is
    // sized like RAM and follows from 0x1008000.
    Result.add(new TMemoryDef(0x1008000L - getFLASHsize(),getFLASHsize(),(byte)16,8,null));//Flash
    Result.add(new TMemoryDef(0x1008000L,getRAMsize(),(byte)16,1,null));//XRAM
    return Result;
  }

 }
