/*
 * Lets the inherited CPU model take its memory layout from an XML file. After the base setup,
 * initCPUmodel looks for a file under CPUs named after the CPU database name. If the file exists,
 * it loads it into FMemoryMapDefinition and passes AddrRangeChange along. getTotalMemory and
 * getMemoryMap then answer from that definition, and otherwise fall back to the superclass. Copies
 * load their own definition, and Destroy releases it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

/** Variant of TMCF_PLL whose memory map is loaded from a CPU database XML file, if one exists */
public class TMCF_PLL_DataDrivenCpuModel extends TMCF_PLL
{
/**
 * Stays null when no memory map file exists for this CPU, and both memory getters then use the
 * inherited results.
 */
public TMemoryMapDefinition FMemoryMapDefinition;

/*override*/ /*virtual*/ public void _init()
{
if(_init_called) return;
super._init();
}

public TMCF_PLL_DataDrivenCpuModel()
{
_init();
}

public void _copy(final TMCF_PLL_DataDrivenCpuModel _origin)
{
super._copy(_origin);
// The copy loads its own definition object from the same file as the origin.
FMemoryMapDefinition = null;
// The definition is reloaded only when the origin had one, so copying a model without a file gives
// a copy without one too.
if (_origin.FMemoryMapDefinition != null)
  FMemoryMapDefinition = MemMapDef.loadMemMapDef(this.peSts, "CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml", this.AddrRangeChange);
}

/*override*/ /*virtual*/ public Object _clone()
{
TMCF_PLL_DataDrivenCpuModel dest = new TMCF_PLL_DataDrivenCpuModel();
dest._copy(this);
return dest;
}

public TMCF_PLL_DataDrivenCpuModel(final String CompName, final TPE_Sts PE_Sts)
{
super(CompName, PE_Sts);
_init();
}

public TMCF_PLL_DataDrivenCpuModel(final String CompName, final TPE_Sts PE_Sts, int NoBean)
{
super(CompName, PE_Sts, NoBean);
_init();
}

/*override*/ /*virtual*/ /*destructor*/ public void Destroy()
{
SysUtils.DestroyNotNil(FMemoryMapDefinition); FMemoryMapDefinition=null;
super./*override*/Destroy();
}

/*override*/ /*virtual*/ public void initCPUmodel()
{
super.initCPUmodel();
if (Idea2Text.sysfile_Exists(
        this.peSts, "CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml"))
    {
    // While a definition is held, initCPUmodel must not run again on the same instance with the
    // file present, or this assertion fails.
    DelphiSystem.Assert(FMemoryMapDefinition==null,
        "TMCF_PLL_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
    FMemoryMapDefinition =  MemMapDef.loadMemMapDef(
        this.peSts, "CPUs\\"+getCpuDatabaseName()+"_MemMapDef.xml", this.AddrRangeChange
        );
    }
}

/*override*/ /*virtual*/ public TMemoryDef getTotalMemory()
{
TMemoryDef   Result = null;
    if (this.FMemoryMapDefinition != null) {
        Result = this.FMemoryMapDefinition.
                getTotalAddressRange ();
    } else {
        Result = super./*override*/getTotalMemory();
    }
return Result;
}

/*override*/ /*virtual*/ public TMemoryDef getMemoryMap()
{
TMemoryDef Result = null;
        if (this.FMemoryMapDefinition != null) {
                Result = this.FMemoryMapDefinition.
                        getMemoryMap
                        (this);}
    else {
        Result = super./*override*/getMemoryMap();}
return Result;
}

}
