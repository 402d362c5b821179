/*
 * Models an RS08 CPU whose memory map comes from an XML definition file named after the CPU
 * database. initCPUmodel looks for the file and loads it into FMemoryMapDefinition, or reports an
 * owner error if it is absent. getTotalMemory and getMemoryMap read from the loaded definition;
 * without one, the first falls back to the parent's fixed 16384-unit, 8-bit range and the second
 * returns null. Cloning loads a fresh definition rather than sharing the origin's, and Destroy
 * releases it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

/** RS08 CPU model which loads its memory map definition from an XML file
 (CPUs\<database name>_MemMapDef.xml)
*/
public  class TRS08DataDrivenCpuModel extends TRS08_Pred
{

  /**
   * Stays null until initCPUmodel finds the definition file, and a null value selects the fallback
   * results.
   */
  public TMemoryMapDefinition FMemoryMapDefinition;

  public TRS08DataDrivenCpuModel()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(TRS08DataDrivenCpuModel _origin)
  {
    super._copy(_origin);
    // The clone loads its own definition object from the same file as the origin.
    FMemoryMapDefinition = null;
    // The path is rebuilt from the clone's own getCpuDatabaseName after super._copy, and no
    // existence check is made here.
    if (_origin.FMemoryMapDefinition != null)
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
  }

  public Object _clone()
  {
     TRS08DataDrivenCpuModel dest = new TRS08DataDrivenCpuModel();
     dest._copy(this);
     return(dest);
  }

  public TRS08DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public TRS08DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void Destroy()

  {
    // Released before the parent teardown, then cleared so the field does not point at a destroyed
    // object.
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null;

    super.Destroy();
  }

  // internal methods which sets default properties etc.
  public void /*override*/ initCPUmodel()
  {
    StringBuffer RelFilName = new StringBuffer(); // String

    super.initCPUmodel();
    RelFilName.setLength(0);
    RelFilName.append("CPUs\\");
    RelFilName.append(getCpuDatabaseName());
    RelFilName.append("_MemMapDef.xml");
    // When the file is missing, error 1281 is raised with the database name and the field stays
    // null.
    if (Idea2Text.sysfile_Exists(peSts, RelFilName.toString()))
    {
      // initCPUmodel may load only once per object, so a second call after a successful load fails
      // this assertion.
      DelphiSystem.Assert(FMemoryMapDefinition == null, "TRS08DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, RelFilName.toString(), AddrRangeChange);
    }
    else
      peSts.ErrAdapter.addOwnerError(1281 ,getCpuDatabaseName(), "Memory map definition file not found: " + RelFilName);
  }

  public TMemoryDef /*override*/ getTotalMemory()
  {
    TMemoryDef Result; // TMemoryDef;

    Result = null;
    if (FMemoryMapDefinition != null)
    {
      // The last two arguments, 0 and null, match those of the parent's default range.
      Result = new TMemoryDef(FMemoryMapDefinition.AddressRange_Address64, FMemoryMapDefinition.AddressRange_Size, FMemoryMapDefinition.AddressRange_NumBitsInAddressableUnit, 0, null);
    }
    else
      Result = super.getTotalMemory();
    return Result;
  }

  public TMemoryDef /*override*/ getMemoryMap()
  {
    TMemoryDef Result; // TMemoryDef;

    Result = null;
    if (FMemoryMapDefinition != null)
      Result = FMemoryMapDefinition.getMemoryMap(this);
    else
      Result = null;
    return Result;
  }
}
