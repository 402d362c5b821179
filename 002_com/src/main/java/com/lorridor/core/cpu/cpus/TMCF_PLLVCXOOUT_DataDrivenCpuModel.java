/*
 * Swaps in a memory map read from a per-CPU "_MemMapDef.xml" file when such a file exists.
 * initCPUmodel loads it once, and getTotalMemory and getMemoryMap answer from it, falling back to
 * the superclass when none was loaded. A clone loads its own copy from the same path rather than
 * sharing the origin's object, and Destroy releases it before the superclass cleans up.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TMCF_PLLVCXOOUT_DataDrivenCpuModel extends TMCF_PLL_VCXOOUT_CPU {
  /**
   * Stays null until initCPUmodel finds the file, and stays null if the file is absent.
   */
  public TMemoryMapDefinition FMemoryMapDefinition;

  public TMCF_PLLVCXOOUT_DataDrivenCpuModel() {
      super();
      _init();
  }

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public void _copy(TMCF_PLLVCXOOUT_DataDrivenCpuModel _origin) {
    super._copy(_origin);
    // The clone loads its own memory map definition object from the same file as the origin.
    FMemoryMapDefinition = null;
    // A clone only gets a map when the origin has one, and it builds it with the clone's own peSts
    // and address-range handler.
    if (_origin.FMemoryMapDefinition != null)
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
  }

  public Object _clone() {
      TMCF_PLLVCXOOUT_DataDrivenCpuModel dest=new TMCF_PLLVCXOOUT_DataDrivenCpuModel();
      dest._copy(this);
      return dest;
  }
  
  public TMCF_PLLVCXOOUT_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
    return;
  }

  public TMCF_PLLVCXOOUT_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts,NoBean);
    _init();
    return;
  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null;
    super.Destroy();
    return;
  }

  public void initCPUmodel()
  {
    super.initCPUmodel();   
    if (Idea2Text.sysfile_Exists(peSts, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml")) {
      // The map must not be loaded yet, so calling initCPUmodel a second time with the file
      // present fails this assertion.
      DelphiSystem.Assert(FMemoryMapDefinition==null ,"TMCF_PLLVCXOOUT_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil"); /* crash if already assigned */
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
    }
    return;
  }

  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result = null;
    if (FMemoryMapDefinition != null)
      Result = FMemoryMapDefinition.getTotalAddressRange();
    else
      Result = super.getTotalMemory();
    return Result;
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;
    if (FMemoryMapDefinition != null)
      Result = FMemoryMapDefinition.getMemoryMap(this);
    else
      Result = super.getMemoryMap();
    return Result;
  }


}
