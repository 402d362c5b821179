/*
 * Describes one DSP part on top of TDSP80x: its data and program address layout and a
 * variant-dependent PLL output ceiling; all other behaviour is inherited.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56F802 extends TDSP80x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F802() {
    super();
    _init();
  }

  public void _copy(T56F802 _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F802 dest = new T56F802();
    dest._copy(this);
    return dest;
  }

  /**
   * Only this constructor sets the address-range delta to 65536, which matches the 0x10000 base
   * where the program-space entries of the memory map start; the NoBean constructor does not set
   * it.
   */
  public T56F802(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    AddrRangeChange.DeltaAddress = BigInteger.valueOf(65536);
  }

  public T56F802(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }




  public TMemoryDef getTotalMemory() {
    return TMemoryDef.getTotalMemoryDescr(131072, /*0x020000*/ (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0x0000, 1024, (byte) 16, 1, null); //RAM
    Result.add(new TMemoryDef(0xc00, 1024, (byte) 16, 64, null)); //SFR
    Result.add(new TMemoryDef(0x1000, 2048, (byte) 16, 8, null)); //EEPROM
    Result.add(new TMemoryDef(0xff80, 128, (byte) 16, 64, null)); //PeriFuncBase
    
    // The vectors take 4 words from 0x10000 and FLASH takes the next 8188, so together they fill
    // 8192 words ending just below 0x12000.
    Result.add(new TMemoryDef(0x10000, 4, (byte) 16, 8, null)); //int vectors until boot loader
    Result.add(new TMemoryDef(0x10004, 8188, (byte) 16, 8, null)); //FLASH
    
    Result.add(new TMemoryDef(0x17c00, 1024, (byte) 16, 1, null)); //RAM shadow
    Result.add(new TMemoryDef(0x18000, 2048, (byte) 16, 8, null)); //EEPROM shadow
    return Result;
  }

  /**
   * The ceiling is reassigned on every call, before the inherited PLL search, so a change of
   * variant never leaves the previous limit in place.
   */
  public boolean setPLLclock(double Clock, double Precision) {
		boolean IsSecondPage = "56F802TA60".contentEquals(getCpuVariantInternalName());
	   FmaxPLLclk_FOUT = IsSecondPage ? 120 : 240;  //MC otuput freq
	   return super.setPLLclock(Clock, Precision);
  }
  
}
