/*
 * Lets a PLL CPU model take its memory layout from an XML memory map definition file named after
 * the CPU database. initCPUmodel loads that definition once, and only if the file exists.
 * getTotalMemory and getMemoryMap then answer from it, or fall back to the inherited layout when
 * nothing was loaded. _copy gives each clone its own loaded instance, and Destroy releases it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TMCF_PLL_DataDrivenCpuModel extends TMCF_PLL
{
  /**
   * Null until initCPUmodel finds the XML file; while non-null it replaces the inherited memory
   * layout, and this object releases it in Destroy.
   */
  public TMemoryMapDefinition FMemoryMapDefinition;
  public void _init()
  {
    if(_init_called) return;
    super._init();
  }
  public TMCF_PLL_DataDrivenCpuModel()
  {
    _init();
  }
  public void _copy(TMCF_PLL_DataDrivenCpuModel origin)
  {
    super._copy(origin);
    // The clone loads its own definition object from the same file as the origin.
    FMemoryMapDefinition = null ;
    // The reload happens only when the origin had a definition, so a clone of a model without the
    // file stays on the inherited layout.
    if (origin.FMemoryMapDefinition != null )
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(origin.FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(origin.getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
  }
  public Object _clone()
  {
    TMCF_PLL_DataDrivenCpuModel dest = new TMCF_PLL_DataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }
   public TMCF_PLL_DataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts )
  {
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
  }
   public TMCF_PLL_DataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }
  public void Destroy()
  {
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null ;
    super.Destroy();
  }
  public void initCPUmodel()
  {
    super.initCPUmodel();
    // The path is relative to the project node, as CPUs\<database name>_MemMapDef.xml; if the file
    // is absent the field stays null.
    if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString()))
    {
      // initCPUmodel must not load twice, because a second load would replace the held object
      // without destroying it.
      DelphiSystem.Assert(FMemoryMapDefinition == null , "TMCF_PLL_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode,new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
    }
  }
  /**
   * Either answer comes from the loaded definition or from the superclass, never a mix of the two.
   */
  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result;
    TMemoryDef tempVar = null ;
    Result = tempVar;
    if(FMemoryMapDefinition != null )
      Result = FMemoryMapDefinition.getTotalAddressRange();
    else
      Result = super.getTotalMemory();
    return Result;
  }
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    TMemoryDef tempVar = null ;
    Result = tempVar;
    if(FMemoryMapDefinition != null )
      Result = FMemoryMapDefinition.getMemoryMap(this);
    else
      Result = super.getMemoryMap();
    return Result;
  }
}
