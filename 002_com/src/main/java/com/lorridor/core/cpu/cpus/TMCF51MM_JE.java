/*
 * Builds the memory map for this CPU. Flash is split into two equal blocks placed back to back,
 * followed by a BootROM, RAM, a 16-byte block and a 32 KB area at 0xFF8000. External-bus memory is
 * added last, and the map is linearized only if any was found.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMCF51MM_JE extends TMCF_V1
{

  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TMCF51MM_JE() {
    _init();
  }

  public void _copy(TMCF51MM_JE _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
    TMCF51MM_JE result = new TMCF51MM_JE();
    result._copy(this);
    return result;
  }

  public TMCF51MM_JE(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCF51MM_JE(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef result = null; TMemoryDef BootROM;
    boolean AnyExtBlckAdded = false;
    long BlckSize = getFLASHsize().longValue() / 2;

    // first flash block
    result = new TMemoryDef(0, 1020, (byte) 8, 8, null);
    // This block's middle region is 24 bytes, so its last region starts at 1044; the second block
    // keeps 20 and 1040.
    result.add(new TMemoryDef(1020, 24, (byte) 8, 16, null));
    result.add(new TMemoryDef(1044, BlckSize - 1044, (byte) 8, 8, null));

    // second flash block
    result.add(new TMemoryDef(BlckSize, 1020, (byte) 8, 8, null));
    result.add(new TMemoryDef(BlckSize + 1020, 20, (byte) 8, 16, null));
    result.add(new TMemoryDef(BlckSize + 1040, BlckSize - 1040, (byte) 8, 8, null));

    BootROM = new TMemoryDef(0x300000, 0x2000, (byte) 8, 256, null); BootROM.MemName = "BootROM"; result.add(BootROM);


    result.add(new TMemoryDef(0x800000, getRAMsize().longValue(), (byte) 8, 1, null));
    result.add(new TMemoryDef(0xC00000, 16, (byte) 8, 64, null));
    // 0xFF8000 + 0x8000 reaches 0x1000000, the top of the address space used here.
    result.add(new TMemoryDef(0xFF8000, 0x8000, (byte) 8, 64, null));

    SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(result);
    SYSTEM_PBOOLEAN anyExtBlckAddedRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    addMemory_ExtBus_Masked(resultRef, true, anyExtBlckAddedRef);
    result = (TMemoryDef) resultRef.val;
    AnyExtBlckAdded = anyExtBlckAddedRef.val;
    if (AnyExtBlckAdded) {
      addAllExternalBlocks(result);
      result = result.linearize(getCompType(), true);
      }
    return result;
  }

}
