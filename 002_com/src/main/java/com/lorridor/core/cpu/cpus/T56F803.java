/*
 * Builds the memory map of a TDSP80x-based part whose layout depends on the external bus setting
 * and two memory-mode properties, one for data space and one for program space. Without the
 * external bus both modes are forced to 0 and the mode properties are not read.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56F803 extends TDSP80x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F803() {
    super();
    _init();
  }

  public void _copy(T56F803 _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F803 dest = new T56F803();
    dest._copy(this);
    return dest;
  }

  /**
   * The 65536 delta equals the 0x10000 base of the program-space blocks in the memory map; the
   * NoBean constructor does not set it.
   */
  public T56F803(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    AddrRangeChange.DeltaAddress = BigInteger.valueOf(65536);
  }

  public T56F803(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }




  public TMemoryDef getTotalMemory() {
    //Memory total communication with Core
    return TMemoryDef.getTotalMemoryDescr(131072, /*0x020000*/ (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    int X_MemMode = 0;
    int P_MemMode = 0;
    boolean ExtBus = getBoolPropValue("ExtBus");
    if (!ExtBus) {
      X_MemMode = 0;
      P_MemMode = 0;
    }
    else {
      X_MemMode = getEnumPropValue("DMemMode");
      P_MemMode = getEnumPropValue("PMemMode");
    }

    if (X_MemMode == 0) { //IntRAM
      Result = new TMemoryDef(0x0000, 2048, (byte) 16, 1, null); //RAM
      Result.add(new TMemoryDef(0xc00, 1024, (byte) 16, 64, null)); //SFR
      Result.add(new TMemoryDef(0x1000, 4096, (byte) 16, 8, null)); //EEPROM
      // External RAM spans 0xdf80 words from 0x2000, ending exactly at 0xff80 where the
      // PeriFuncBase block begins.
      if (ExtBus) Result.add(new TMemoryDef(0x2000, 0xdf80, (byte) 16, 0x8000, null)); //ExtRAM
      Result.add(new TMemoryDef(0xff80, 128, (byte) 16, 64, null)); //PeriFuncBase
    }
    else { //ExtRAM
      // One block covers everything from 0x0000 up to 0xff80, so no internal RAM, SFR or EEPROM
      // entries are added in this mode.
      Result = new TMemoryDef(0x0000, 0xff80, (byte) 16, 0x8000, null); //ExtRAM
      Result.add(new TMemoryDef(0xff80, 128, (byte) 16, 64, null)); //PeriFuncBase
    }

    if (P_MemMode == 0) { //DNV Mem
      Result.add(new TMemoryDef(0x10000, 4, (byte) 16, 8, null)); //int vectors until boot loader
      Result.add(new TMemoryDef(0x10004, 0x7dfc, (byte) 16, 8, null)); //FLASH from 10004h to 17dffh
      Result.add(new TMemoryDef(0x17e00, 512, (byte) 16, 1, null)); //RAM512 shadow
      Result.add(new TMemoryDef(0x18000, 2048, (byte) 16, 8, null)); //EEPROM shadow
    }
    else if (P_MemMode == 1) { //FLASH Mem
      Result.add(new TMemoryDef(0x10000, 4, (byte) 16, 8, null)); //int vectors until boot loader
      Result.add(new TMemoryDef(0x10004, 0x7dfc, (byte) 16, 8, null)); //FLASH from 10004h to 17dffh
      Result.add(new TMemoryDef(0x17e00, 512, (byte) 16, 1, null)); //RAM512 shadow
      // 0x18000 plus 0x8000 reaches 0x20000, the 131072-word total reported by getTotalMemory.
      if (ExtBus) Result.add(new TMemoryDef(0x18000, 0x8000, (byte) 16, 0x8000, null)); //ExtPAGE
    }
    else { //MEM EXT
      // Any PMemMode value other than 0 or 1 maps the whole 64K program range from 0x10000 as
      // external.
      Result.add(new TMemoryDef(0x10000, 0x10000, (byte) 16, 0x8000, null)); //ExtMEM
    }
    // Extra external blocks are appended only after the fixed layout is complete.
    addAllExternalBlocks(Result);
    return Result;
  }

  public void setConnectedPins() {
    super.setConnectedPins();
  }
}
