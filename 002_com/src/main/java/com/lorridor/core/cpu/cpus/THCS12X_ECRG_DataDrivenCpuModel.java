/*
 * Adds to the MC9S12X ECRG PLL CPU model an optional memory-map definition, loaded from an XML
 * file named after the CPU database, and records which I/O ports have joined pull settings.
 * initCPUmodel loads the map when the file exists, and the memory queries at the end use it when
 * it is present. Each instance owns its own map: _copy loads a fresh one and Destroy frees it
 * before the parent is torn down. searchPeripheralIndex first runs the parent's search and then
 * fills the joined-pull index tables from each port's special registers.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class THCS12X_ECRG_DataDrivenCpuModel extends TMC9S12X_ECRGPLL
{
    /**
     * Stays null until initCPUmodel finds the map file.
     */
    public  TMemoryMapDefinition FMemoryMapDefinition;

    @Override public void _init()
    {
      if (_init_called) return;
      super._init();
    }

    public THCS12X_ECRG_DataDrivenCpuModel () { _init(); }

    // copies the state of another instance
    public void _copy(THCS12X_ECRG_DataDrivenCpuModel _origin)
    {
      super._copy(_origin);
      // The copy loads its own map from the same file, so Destroy on one instance leaves the
      // other's map intact.
      FMemoryMapDefinition = null;
      if (_origin.FMemoryMapDefinition != null)
          FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts,"CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml", AddrRangeChange);
    }

    @Override public Object _clone()
    {
      THCS12X_ECRG_DataDrivenCpuModel dest = new THCS12X_ECRG_DataDrivenCpuModel();
      dest._copy(this);
      return dest;
    }

  // -------------------------------------------------------------------------
  // Optional constructors
  public THCS12X_ECRG_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public THCS12X_ECRG_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // ---------------------------------------------------------------------------
  // -------------------------------------------------------------------------
  @Override public void Destroy()
    {
      // The map is freed before super.Destroy, and the field is cleared so a later Destroy finds
      // nothing to free.
      SysUtils.DestroyNotNil(FMemoryMapDefinition); FMemoryMapDefinition = null;
      super.Destroy();
    } /* Destroy */

// ---------------------------------------------------------------------------
    public void initCPUmodel()
    {
        super.initCPUmodel();

        if (Idea2Text.sysfile_Exists(peSts,"CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml"))
        {
            // initCPUmodel is expected to run once per instance; a second call finds the map
            // already loaded and fails this assertion.
            DelphiSystem.Assert(FMemoryMapDefinition == null,"THCS12X_ECRG_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
            FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts,"CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml", AddrRangeChange);
        }
    }
    public void searchPeripheralIndex()
    {
      String Val;
      int PInd,DPullInd,DEIntInd;
      TStringList Ports;
      TInt4WijVar ij;

      Val ="";

      super.searchPeripheralIndex();
      // This method owns the list of port names and destroys it at the end.
      Ports = getRes(TAnyDevice.CPU_DEVICES_IOport,TAnyDevice.CPU_DEVICES_Pin_PinSignal,null);
      // Both counters start at 1 because they index the .a tables from 1. FPinsPullSameMask is
      // indexed from 0, hence DPullInd - 1.
      DPullInd = 1;
      DEIntInd = 1;
      PInd = Ports.count();
      ij = new TInt4WijVar();
      // Ports are visited from last to first. With three ports the indices are 2, 1 and 0, so the
      // tables fill in reverse port order.
      while(PInd>= 1)
        {
          PInd--;
            // Find out if port pins have joined bits pull setting.
            Val = getSpecialRegisterByFunction(Ports.get(PInd), "PE_SPEC_PORT_JOINED_PULL_SETTING", true);

          // "#" marks a special register that is not implemented
          if(!"#".contentEquals(Val))
            {
              search(Ports.get(PInd), ij);
              FPortPullSameDevIndex.a[DPullInd].I=ij.i;
              FPortPullSameDevIndex.a[DPullInd].J=ij.j;
              // The register's text value is parsed as an integer and stored as a short mask for
              // this port's slot.
              FPinsPullSameMask[DPullInd - 1] = (short)SysUtils.StrToInt(Val);
              ++DPullInd;
            }
          // Find out if port pins have joined bits pull setting and edge sensitivity present.
          Val = getSpecialRegisterByFunction(Ports.get(PInd), "PE_SPEC_PORT_JOINED_PULL_SETTING_WITH_EDGE", true);

          // A port can appear in both tables. The edge table records only the device position, not
          // a mask.
          if(!"#".contentEquals(Val))
            {
              search(Ports.get(PInd), ij);
              FPortPullEIntDevIndex.a[DEIntInd].I=ij.i;
              FPortPullEIntDevIndex.a[DEIntInd].J=ij.j;
              ++DEIntInd;
            }

        }
        ij.Destroy();
        Ports.Destroy();
    }

    //  ---------------------------------------------------------------------------
    public TMemoryDef getTotalMemory()
    {
        TMemoryDef Result = null;

         // With no map file, the total range comes from the parent model.
         if (FMemoryMapDefinition != null)
            Result = FMemoryMapDefinition.getTotalAddressRange();
         else
            Result = super.getTotalMemory();

         return(Result);
    } /* getTotalMemory */

    //  ---------------------------------------------------------------------------
    public TMemoryDef getMemoryMap()
    {
        TMemoryDef Result = null;

         // Unlike getTotalMemory, there is no fallback to the parent here: without a map file,
         // callers get null.
         if (FMemoryMapDefinition != null)
            Result = FMemoryMapDefinition.getMemoryMap(this);
         else
            Result = null;

         return(Result);

    } /* getMemoryMap */
}
