/*
 * Family base over TDSPwithPLLandFastInterrupt3 that sets A/D input clock limits and lays out
 * memory from the part's RAM and FLASH sizes.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F803x extends TDSPwithPLLandFastInterrupt3 {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F803x() {
    super();
    _init();
  }

  public void _copy(T56F803x _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F803x dest = new T56F803x();
    dest._copy(this);
    return dest;
  }

  /**
   * Only this constructor switches to the older PLL algorithm, after _init; the NoBean constructor
   * does not set it.
   */
  public T56F803x(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    FOldPLLalgorithm = true;
  }

  public T56F803x(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  /**
   * The limits are assigned before delegating so they are in place when the inherited model setup
   * runs.
   */
  public void initCPUmodel() {
    ADinputFreqLoLimitHz = 100000;
    ADinputFreqHiLimitHz = 5333334; //max 8 MHz allowed - division by 1.5 should be set by GUI
    super.initCPUmodel();
  }

  public TMemoryDef getTotalMemory() {
    return TMemoryDef.getTotalMemoryDescr(18874368, /*0x1200000*/ (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, getRAMsize().longValue(), (byte) 16, 1, null); //RAM
    Result.add(new TMemoryDef(0xf000, 4096, (byte) 16, 64, null)); //SFR
    Result.add(new TMemoryDef(0xffff00, 256, (byte) 16, 64, null)); //int vectors in SFR
    // FLASH is placed so that it ends exactly at 0x1008000, where the RAM shadow starts; for
    // example, 0x10000 words of FLASH would begin at 0xFF8000.
    Result.add(new TMemoryDef(0x1008000-getFLASHsize().longValue(), getFLASHsize().longValue(), (byte) 16, 8, null)); //FLASH below 1008000h
    Result.add(new TMemoryDef(0x1008000, getRAMsize().longValue(), (byte) 16, 1, null)); //RAM shadow
    return Result;
  }
}
