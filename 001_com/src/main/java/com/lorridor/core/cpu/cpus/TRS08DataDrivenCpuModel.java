package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

/**
 * RS08 CPU model that reads its memory map from the CPU's _MemMapDef.xml file.
 *
 */
public class TRS08DataDrivenCpuModel extends TRS08_Pred {

	/**
	 * Loaded by initCPUmodel from the CPU's memory map file; stays null when that file is missing,
	 * and then the getters below fall back. _copy loads the copy's own definition from the same
	 * file.
	 */
	public TMemoryMapDefinition
		FMemoryMapDefinition; 

    public void _init() { if (_init_called) return; super._init();
    }

    public TRS08DataDrivenCpuModel() { 	super(); _init();
    }

	public void _copy(TRS08DataDrivenCpuModel _origin) { 
		super._copy(_origin);
		// The copy loads its own definition object from the same file as the origin.
		FMemoryMapDefinition = null;
		if (_origin.FMemoryMapDefinition != null)
			FMemoryMapDefinition = MemMapDef.loadMemMapDef(this.FPE_Sts_PrjNode, "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml", AddrRangeChange);
	}
	
	public Object _clone() {
		TRS08DataDrivenCpuModel dest = new TRS08DataDrivenCpuModel();
		dest._copy(this);
		return dest;
	}
	
    public TRS08DataDrivenCpuModel(final StringBuffer CompName, TPE_Sts PE_Sts) { 
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public TRS08DataDrivenCpuModel(final StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) { 
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	/**
	 * The map is released before the parent is destroyed and the field is cleared, so a later
	 * getter sees null.
	 */
	public void Destroy() {
		SysUtils.DestroyNotNil(FMemoryMapDefinition);
		FMemoryMapDefinition = null;
		super.Destroy();
	}
	
	public void initCPUmodel() {
        final StringBuffer RelFilName = new StringBuffer();

        super.initCPUmodel();

        RelFilName.setLength(0);
        // Path relative to the project's system files, e.g. a CPU database name of X gives
        // "CPUs\X_MemMapDef.xml".
        RelFilName.append("CPUs\\");
        RelFilName.append(getCpuDatabaseName());
        RelFilName.append("_MemMapDef.xml");
        if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, RelFilName.toString())) {
        	// The map must not be loaded yet, so initCPUmodel is expected to run once per
        	// instance.
        	DelphiSystem.Assert(FMemoryMapDefinition == null, "TRS08DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
            FMemoryMapDefinition = MemMapDef.loadMemMapDef(this.FPE_Sts_PrjNode, RelFilName.toString(), AddrRangeChange);
        } else {
            ((TErrorAdapter)(this.FPE_Sts_PrjNode.ErrAdapter)).addOwnerError(1281, this.getCpuDatabaseName(),
            		"Memory map definition file not found: " + RelFilName);
        }

	}
	
	/**
	 * Uses the address range from the loaded map; with no map it falls back to the parent's fixed
	 * 16 KB default.
	 */
	public TMemoryDef getTotalMemory() {
		TMemoryDef Result = null;

	    if (FMemoryMapDefinition != null){
	        Result = new TMemoryDef(FMemoryMapDefinition.AddressRange_Address64, FMemoryMapDefinition.AddressRange_Size, 
	        		FMemoryMapDefinition.AddressRange_NumBitsInAddressableUnit, 0, null);
	    }
	    else {// If FMemoryMapDefinition==nil -  Try read total memory  by super class
	        Result = super.getTotalMemory();
	    }
	    return Result;	
	}
	
	/**
	 * Returns null when no map was loaded, so callers must handle a null result.
	 */
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

	    if (FMemoryMapDefinition != null){
	        Result = FMemoryMapDefinition.getMemoryMap(this);
	    } else {
	        Result = null; 
	    }
	    return Result;	
	}	

}
