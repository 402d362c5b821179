/*
 * Gives its parent CPU model an optional memory-map definition read from the XML file "CPUs\\<CPU
 * database name>_MemMapDef.xml", and scans port special registers to fill the joined-pull index
 * tables. The definition is loaded in initCPUmodel when the file exists, reloaded by _copy, used
 * by getTotalMemory and getMemoryMap, and released by Destroy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class THCS12_CPMU_DataDrivenCpuModel extends TMC9S12P128_HAHY {

  /**
   * Stays null when no such file exists for the CPU database, before initCPUmodel runs, and after
   * Destroy.
   */
  public TMemoryMapDefinition FMemoryMapDefinition ;

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public THCS12_CPMU_DataDrivenCpuModel() {
    _init();
  }

  public void _copy(THCS12_CPMU_DataDrivenCpuModel _origin) {
    super._copy(_origin);
    // The copy loads its own FMemoryMapDefinition object from the same file as the origin.
    FMemoryMapDefinition = null;
    // The field was cleared just above, so a copy of an origin without a map ends up without one;
    // otherwise the file name is built after super._copy, using this object's getCpuDatabaseName.
    if (_origin.FMemoryMapDefinition != null)
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode, new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(), AddrRangeChange);
  }

  public Object _clone() {
    THCS12_CPMU_DataDrivenCpuModel dest = new THCS12_CPMU_DataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }

  public THCS12_CPMU_DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public THCS12_CPMU_DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public void Destroy() {
    
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition = null;
    super.Destroy();
  }
  public void initCPUmodel() {
    super.initCPUmodel();
    if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString()  ) ) {
      // Requires the field to be empty, so loading happens once per object.
      DelphiSystem.Assert(FMemoryMapDefinition == null, "mhcs12_pred.THCS12_CPMU_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
      FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode, new StringBuffer().append("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString() , AddrRangeChange );
    }
  }
  public void  searchPeripheralIndex () {
    StringBuffer Val = new StringBuffer();
    super.searchPeripheralIndex();
    TStringList Ports = getRes(Devices.CPU_DEVICES_IOport, Devices.CPU_DEVICES_Pin_PinSignal, null);
    // Both index tables are filled from slot 1 and the mask array from slot 0, hence DPullInd - 1
    // below.
    int DPullInd = 1, DEIntInd = 1, PInd = Ports.count();
    TInt4WijVar ij = new TInt4WijVar();
    
    // Scans ports from the end of the list back to index 0; with three ports where only the last
    // two have a pull setting, the last port lands in a[1] and mask[0], the middle one in a[2] and
    // mask[1].
    while (PInd>0) {
      PInd--;
      Val.setLength(0);
      Val.append(getSpecialRegisterByFunction(Ports.get(PInd), new StringBuffer().append("PE_SPEC_").append("PORT_JOINED_PULL_SETTING").toString() , true));
      // A "#" result skips the port and leaves the counter unchanged.
      if (!"#".contentEquals(Val)) {
        search(Ports.get(PInd), ij);
        FPortPullSameDevIndex.a[DPullInd].I = ij.i;
        FPortPullSameDevIndex.a[DPullInd].J = ij.j;
        // The register text is parsed as an integer and narrowed to short.
        FPinsPullSameMask[DPullInd - 1] = (short)SysUtils.StrToInt(Val.toString());
        DPullInd++;
      }
      Val.setLength(0);
      Val.append(getSpecialRegisterByFunction(Ports.get(PInd), new StringBuffer().append("PE_SPEC_").append("PORT_JOINED_PULL_SETTING_WITH_EDGE").toString() , true));
      if (!"#".contentEquals(Val)) {
        search(Ports.get(PInd), ij);
        FPortPullEIntDevIndex.a[DEIntInd].I = ij.i;
        FPortPullEIntDevIndex.a[DEIntInd].J = ij.j;
        DEIntInd++;
      }
    }
    ij.Destroy();
    Ports.Destroy();
  }
  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    
    // Falls back to the parent's total memory when no definition was loaded.
    if (FMemoryMapDefinition != null) Result = FMemoryMapDefinition.getTotalAddressRange();
    else Result = super.getTotalMemory();
    return Result;
  }
  public TMemoryDef getMemoryMap() { 
          TMemoryDef Result = null;
     if (FMemoryMapDefinition != null) Result = FMemoryMapDefinition.getMemoryMap(this);
    else Result = null;
    return Result;
    }
}
