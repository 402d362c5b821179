/*
 * Lets a CPU model take its memory layout from a data file named after the CPU database,
 * CPUs\<name>_MemMapDef.xml, when that file exists. initCPUmodel loads the definition after the
 * parent setup, and getTotalMemory and getMemoryMap answer from it. While no definition is loaded,
 * both defer to the parent. _copy reloads the file so each object owns its own definition, which
 * Destroy frees.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TGenericDataDrivenCpuModel extends TGenericDataDrivenCpuModel_Pred4ADC
{

  public TMemoryMapDefinition FMemoryMapDefinition;
  public void _init()
  {
    if( _init_called )
      return;
    super._init();
  }

  public TGenericDataDrivenCpuModel()
  {
    _init();
  }

  public void _copy( TGenericDataDrivenCpuModel _origin )
  {
    super._copy( _origin );
    // The copy loads its own definition object from the same file as the origin.
    FMemoryMapDefinition = null;
    // The copy loads only if the origin had a definition; the path uses this object's database
    // name, already copied by super._copy.
    if( _origin.FMemoryMapDefinition != null )
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts,new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
  }

  @Override
  public Object _clone()
  {
    TGenericDataDrivenCpuModel dest = new TGenericDataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }

  public TGenericDataDrivenCpuModel( String CompName, TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TGenericDataDrivenCpuModel( String CompName,
                                      TPE_Sts PE_Sts,
                                      int NoBean )
  {
    super( CompName,
           PE_Sts,
           NoBean );
    _init();
  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null;
    super.Destroy();
  }

  public void initCPUmodel()
  {
    // The parent setup runs first, because the file name depends on getCpuDatabaseName.
    super.initCPUmodel();/* call predecessor */
// load memory map definition (if available)
    if( Idea2Text.sysfile_Exists(peSts,new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString()) ) {
      // The definition must not be loaded yet, so a second call on one object fails this
      // assertion.
      DelphiSystem.Assert( FMemoryMapDefinition == null, "TGenericDataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil" );
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts,new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(),AddrRangeChange);
    }
  }

  public TMemoryDef getTotalMemory()
  {
    TMemoryDef Result = null;
    // A null definition means no file was found, so the parent's range is used.
    if( FMemoryMapDefinition != null )
      Result = FMemoryMapDefinition.getTotalAddressRange();
    else
      Result = super.getTotalMemory();
    return Result;
  }

  @Override
  public TMemoryDef getMemoryMap()
  {
    if( FMemoryMapDefinition != null ) {
      // The model itself is passed, so the definition can build the map against it.
      return FMemoryMapDefinition.getMemoryMap(this);
    }
    else
      return super.getMemoryMap();
  }

}
