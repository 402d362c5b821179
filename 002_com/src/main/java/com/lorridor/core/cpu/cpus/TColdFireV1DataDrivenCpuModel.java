/*
 * Builds a ColdFire V1 CPU model whose memory map and total address range come from an XML
 * definition file named after the CPU database name. initCPUmodel loads that file once into
 * FMemoryMapDefinition. getMemoryMap and getTotalMemory read from it, and fall back to the
 * inherited results when nothing was loaded. Copying reloads the definition from the same file,
 * and Destroy releases it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TColdFireV1DataDrivenCpuModel extends TMCF_V1 {


public TColdFireV1DataDrivenCpuModel() {
    _init();
};

public void _init() {
    // Returns early once _init_called is set, so the _init calls made at each constructor level do
    // not repeat initialization.
    if (_init_called) return;
    super._init();
  };

public void _copy(TColdFireV1DataDrivenCpuModel _origin ) {
    super._copy(_origin);
    // The clone loads its own definition object from the same file as the origin.
    FMemoryMapDefinition = null;
    // Loads only when the origin had a definition, so a clone of a model without the file also
    // falls back to the inherited maps.
    if (_origin.FMemoryMapDefinition != null)
        FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
};

public Object _clone() {
    TColdFireV1DataDrivenCpuModel dest =  new TColdFireV1DataDrivenCpuModel();
    dest._copy(this);
    return dest;
    };
public TColdFireV1DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
};

public TColdFireV1DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName,PE_Sts,NoBean);
    _init();
};

/**
 * Stays null until initCPUmodel finds the definition file; while null, both memory getters return
 * the inherited results.
 */
public TMemoryMapDefinition FMemoryMapDefinition;

public void Destroy() {
    // Released and then cleared before super.Destroy, so the getters see null afterwards.
    SysUtils.DestroyNotNil(FMemoryMapDefinition);
    FMemoryMapDefinition=null;
    super.Destroy();
};

public void initCPUmodel(){

    StringBuffer RelFilName = new StringBuffer();

    super.initCPUmodel();

    // The path is relative, e.g. database name Name gives CPUs\Name_MemMapDef.xml.
    RelFilName.setLength( 0);
    RelFilName.append("CPUs\\");
    RelFilName.append(getCpuDatabaseName());
    RelFilName.append("_MemMapDef.xml");
    // If the file is missing, owner error 1281 is recorded and the field stays null.
    if (Idea2Text.sysfile_Exists(peSts, RelFilName.toString()) ) {
        // initCPUmodel must run only once per object, because a second call with a loaded
        // definition fails this assertion.
        DelphiSystem.Assert( FMemoryMapDefinition == null,"TColdFireV1DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
        FMemoryMapDefinition = MemMapDef.loadMemMapDef(peSts, RelFilName.toString(), AddrRangeChange);
    }
    else
        peSts.ErrAdapter.addOwnerError(1281, getCpuDatabaseName(),"Memory map definition file not found: " + RelFilName);



} //initCPUmodel

/**
 *************************************************************************************************
 GetTotalMemory --
 *************************************************************************************************
 */
public TMemoryDef getTotalMemory() { // virtual.
    TMemoryDef Result;
    Result=null;
    // Total range comes from the loaded definition, otherwise from TMCF_V1.
    if ( FMemoryMapDefinition != null)
        Result = FMemoryMapDefinition.getTotalAddressRange();
    else
        Result =  super.getTotalMemory();
    return Result;
}

/**
 *************************************************************************************************
 GetMemoryMap --
 *************************************************************************************************
 */
public TMemoryDef getMemoryMap() { // virtual
    TMemoryDef Result;
    Result = null;
    // The definition receives this model as the CPU it builds the map for.
    if ( FMemoryMapDefinition != null)
        Result = FMemoryMapDefinition.getMemoryMap(this);
    else
        Result =  super.getMemoryMap();
    return Result;
}


} //class
