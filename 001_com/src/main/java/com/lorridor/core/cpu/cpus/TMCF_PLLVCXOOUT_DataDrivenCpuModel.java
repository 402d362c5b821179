/*
 * Extends a PLL CPU model with a memory map described by a per-CPU XML file. initCPUmodel loads
 * that definition when the file exists. getTotalMemory and getMemoryMap answer from the definition
 * and fall back to the inherited behaviour when none was loaded.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TMCF_PLLVCXOOUT_DataDrivenCpuModel extends TMCF_PLL_VCXOOUT_CPU
{
  /**
   * Loaded memory-map definition, or null when the CPU has no definition file; this object
   * releases it in Destroy.
   */
  public TMemoryMapDefinition FMemoryMapDefinition;

public void _init(){
  if (_init_called) return; 
  super._init();
}

public TMCF_PLLVCXOOUT_DataDrivenCpuModel()
{
  _init();
}

public void _copy(TMCF_PLLVCXOOUT_DataDrivenCpuModel _origin)
{
  super._copy(_origin);
  // The copy loads its own definition object from the same file as the origin.
  FMemoryMapDefinition = null;
  // A definition is loaded only when the origin had one, so a copy of a model without the file
  // stays on the inherited memory map.
  if (_origin.FMemoryMapDefinition != null)
  {
    FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
  }
}

public Object _clone() 
{
  TMCF_PLLVCXOOUT_DataDrivenCpuModel dest = new TMCF_PLLVCXOOUT_DataDrivenCpuModel();
  dest._copy(this);
  return dest;
}

  public TMCF_PLLVCXOOUT_DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts)
  {
    super(new StringBuffer().append(CompName),PE_Sts);
	_init();
  }

  public TMCF_PLLVCXOOUT_DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
	_init();
  }
public void Destroy()
  {
    // The definition is released and the field cleared before the superclass teardown.
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null;
	super.Destroy();
  }

public void initCPUmodel()
  {
    super.initCPUmodel();
    if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString()))
    {
      // The assertion checks that no definition is loaded yet, so a second call on the same object
      // with the file present trips it.
      DelphiSystem.Assert((FMemoryMapDefinition == null), "TMCF_PLLVCXOOUT_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
    }
  }

  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result = null;

    // With no definition loaded, both memory queries use the superclass results.
    if (FMemoryMapDefinition != null)
    {
      Result = FMemoryMapDefinition.getTotalAddressRange();
    }
    else
    {
      Result = super.getTotalMemory();
    }
    return Result;
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result = null;

    if (FMemoryMapDefinition != null)
    {
      Result = FMemoryMapDefinition.getMemoryMap(this);
    }
    else
    {
      Result = super.getMemoryMap();
    }
    return Result;
  }

}
