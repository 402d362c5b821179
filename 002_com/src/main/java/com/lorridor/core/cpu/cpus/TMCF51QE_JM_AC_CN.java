/*
 * Builds the memory map for this CPU. One flash block spans the whole getFLASHsize, split into
 * three regions, followed by RAM at 0x800000, a 16-byte block at 0xC00000 and 32 KB at 0xFF8000.
 * External-bus memory is added after these.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMCF51QE_JM_AC_CN extends TMCF_V1
{

  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TMCF51QE_JM_AC_CN() {
    _init();
  }

  public void _copy(TMCF51QE_JM_AC_CN _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
    TMCF51QE_JM_AC_CN result = new TMCF51QE_JM_AC_CN();
    result._copy(this);
    return result;
  }

  public TMCF51QE_JM_AC_CN(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCF51QE_JM_AC_CN(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef result = null;
    boolean AnyExtBlckAdded = false;

    result = new TMemoryDef(0, 1020, (byte) 8, 8, null);
    result.add(new TMemoryDef(1020, 20, (byte) 8, 16, null));
    // The remainder after the 1020-byte and 20-byte regions: 65536 bytes of flash leaves 64496
    // bytes here.
    result.add(new TMemoryDef(1040, getFLASHsize().longValue() - 1040, (byte) 8, 8, null));
    result.add(new TMemoryDef(0x800000, getRAMsize().longValue(), (byte) 8, 1, null));
    result.add(new TMemoryDef(0xC00000, 16, (byte) 8, 64, null));
    result.add(new TMemoryDef(0xFF8000, 0x8000, (byte) 8, 64, null));

    SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(result);
    SYSTEM_PBOOLEAN anyExtBlckAddedRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
    // The holders let the call replace the map and set the flag. The map is linearized only when
    // external blocks were added.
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
