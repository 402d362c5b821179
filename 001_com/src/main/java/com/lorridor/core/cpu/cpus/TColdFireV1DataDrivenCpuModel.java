/*
 * Makes a ColdFire V1 CPU model take its memory layout from an XML definition file named after the
 * CPU database name, falling back to TMCF_V1 when none is loaded. initCPUmodel loads the file into
 * FMemoryMapDefinition, and getTotalMemory and getMemoryMap ask that definition while it is set.
 * Destroy releases it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TColdFireV1DataDrivenCpuModel extends TMCF_V1 {
    /**
     * Null until initCPUmodel or _copy loads a definition; while it is null, both memory queries
     * use the superclass.
     */
    public TMemoryMapDefinition FMemoryMapDefinition;
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public TColdFireV1DataDrivenCpuModel() {
        _init();
    }
    public void _copy(TColdFireV1DataDrivenCpuModel _origin) {
        super._copy(_origin);
        // The copy loads its own definition object from the same file as the origin.
        FMemoryMapDefinition = null;
        // An origin without a definition leaves the copy without one too. The path uses the
        // database name this instance reports after super._copy.
        if (_origin.FMemoryMapDefinition != null)
            FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
    }
    @Override
    public Object _clone() {
        TColdFireV1DataDrivenCpuModel dest = new TColdFireV1DataDrivenCpuModel();
        dest._copy(this);
        return dest;
    }
    public TColdFireV1DataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }
    public TColdFireV1DataDrivenCpuModel(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    public void Destroy() {
        SysUtils.DestroyNotNil(FMemoryMapDefinition);
        FMemoryMapDefinition=null;
        super.Destroy();
    }
    // loads memory map definition
    public  void initCPUmodel() {
        StringBuffer RelFilName = new StringBuffer();
        super.initCPUmodel();
        RelFilName.setLength(0);
        RelFilName.append("CPUs\\");
        RelFilName.append(getCpuDatabaseName());
        RelFilName.append("_MemMapDef.xml");
        // When the file is missing, error 1281 is recorded against the database name and the field
        // stays null, so the superclass maps are used.
        if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, RelFilName.toString())) {
            // The assert requires the field to be empty, so a definition is loaded at most once
            // per instance. AddrRangeChange is handed to the loader together with the project
            // node.
            DelphiSystem.Assert((FMemoryMapDefinition==null),"TColdFireV1DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
            FMemoryMapDefinition = MemMapDef.loadMemMapDef(FPE_Sts_PrjNode, RelFilName.toString(), AddrRangeChange);
        }
        else
            ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).addOwnerError( 1281, getCpuDatabaseName(), new StringBuffer().append( "Memory map definition file not found: ").append(RelFilName).toString());
    }
    public  TMemoryDef getTotalMemory(){
        TMemoryDef Result=null;
        if (FMemoryMapDefinition!=null) Result=FMemoryMapDefinition.getTotalAddressRange();
        else Result=super.getTotalMemory();
        return Result;
    }
    public  TMemoryDef getMemoryMap(){
        TMemoryDef Result=null;
        if (FMemoryMapDefinition!=null) Result=FMemoryMapDefinition.getMemoryMap(this);
        else Result=super.getMemoryMap();
        return Result;
    }
}
