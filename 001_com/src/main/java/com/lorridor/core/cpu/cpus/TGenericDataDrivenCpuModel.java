/*
 * Adds to a data-driven CPU model an optional memory map read from "CPUs\<database
 * name>_MemMapDef.xml" in the project. initCPUmodel loads the map only when that file exists.
 * getTotalMemory and getMemoryMap then answer from the loaded definition, or fall back to the
 * inherited results when none was loaded. _copy gives a copy its own loaded definition, and
 * Destroy releases it.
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
		if(_init_called)
			return;
		super._init();
	}

	public  TGenericDataDrivenCpuModel(){
		super();
		_init();
	}

	public  void _copy(TGenericDataDrivenCpuModel _origin){
		super._copy(_origin);
		// The copy loads its own definition object from the same file as the origin.
		FMemoryMapDefinition = null;
		// Only a source that has a definition passes one on; otherwise the copy keeps null and
		// uses the inherited memory results.
		if (_origin.FMemoryMapDefinition != null)
			FMemoryMapDefinition = MemMapDef.loadMemMapDef( FPE_Sts_PrjNode , "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml" ,  AddrRangeChange);
	}

	public  Object _clone(){
		TGenericDataDrivenCpuModel _dest = new TGenericDataDrivenCpuModel();
		((TGenericDataDrivenCpuModel)_dest)._copy(this);
		return _dest;
	}

	public  TGenericDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public  TGenericDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}

	public  void Destroy()
	{
		SysUtils.DestroyNotNil(FMemoryMapDefinition);
		FMemoryMapDefinition = null;
		super.Destroy();
	}

	public  void initCPUmodel()
	{
		super.initCPUmodel();
		// Without the file, FMemoryMapDefinition stays null, and both getters then use the
		// inherited model.
		if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode,"CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml"))
		{
			// The definition may be loaded only once per object; a second initCPUmodel call with
			// the file present trips this assertion.
			DelphiSystem.Assert(FMemoryMapDefinition == null,"TGenericDataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil");
			FMemoryMapDefinition = MemMapDef.loadMemMapDef( FPE_Sts_PrjNode , "CPUs\\" + getCpuDatabaseName() + "_MemMapDef.xml" ,  AddrRangeChange);

		}
	}

	public  TMemoryDef getTotalMemory()
	{
		TMemoryDef Result = null;

		if (FMemoryMapDefinition != null)
			Result= FMemoryMapDefinition.getTotalAddressRange();
		else
			Result= super.getTotalMemory();
		return Result;
	}

	public  TMemoryDef getMemoryMap()
	{
		TMemoryDef Result = null;

		if (FMemoryMapDefinition != null)
			Result = FMemoryMapDefinition.getMemoryMap(this);
		else
			Result = super.getMemoryMap();
		return Result;
	}

}
