/*
 * Adds A/D input limits and a memory layout to TDSPwithPLLandFastInterrupt3: getMemoryMap builds
 * its blocks from getRAMsize() and getFLASHsize(), and initCPUmodel sets the A/D input frequency
 * range before the superclass model setup runs.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F803x extends TDSPwithPLLandFastInterrupt3{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F803x(){
    _init();
  }

  public void _copy(T56F803x _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F803x dest = new T56F803x();
    dest._copy(this);
    return dest;
  }

  public T56F803x(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
    // Only the two-argument constructor sets FOldPLLalgorithm; the NoBean constructor leaves the
    // inherited value.
    FOldPLLalgorithm = true;
  }

  public T56F803x(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public void initCPUmodel()
  {
    // These are set before super.initCPUmodel(), so the limits (100000 to 5333334 Hz) are already
    // in place while the superclass setup runs.
    ADinputFreqLoLimitHz = 100000;
    ADinputFreqHiLimitHz = 5333334;
    super.initCPUmodel();
  }

  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result;
    Result = null;
    Result = new TMemoryDef();
    Result.Size = 0x1200000;
    Result.WordSize = 16;
    return Result;
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    Result = null;
    Result = new TMemoryDef(0x000000, getRAMsize(), (byte)16, 1, null);
    Result.add(new TMemoryDef(0x00f000, 0x001000, (byte)16, 64, null));
    Result.add(new TMemoryDef(0xffff00, 0x000100, (byte)16, 64, null));
    // This block is placed so that it ends exactly at 0x1008000, where the next block starts; a
    // FLASH size of 0x8000, for instance, puts its start at 0x1000000.
    Result.add(new TMemoryDef(0x1008000 - getFLASHsize(), getFLASHsize(), (byte)16, 8, null));
    Result.add(new TMemoryDef(0x1008000, getRAMsize(), (byte)16, 1, null));
    return Result;
  }
}
