package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;

public class TDummyItem extends TPrphItem{

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TDummyItem() {
		_init();
	}
	
	public void _copy(TDummyItem _origin)
	{
		super._copy((TPrphItem)_origin);
	    
	}
	
	public Object _clone()
	{
		TDummyItem dest = new TDummyItem();
		dest._copy(this);
		return dest;
	}

	public TDummyItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void init()
	{
		super.init();
		System.arraycopy(   Devices.CPU_DEVICES_Visible,0,FAccess,0,32  );
		System.arraycopy(   Devices.CPU_DEVICES_NotDummyItem,0,FNotAccess,0,32  );
		setItemReadOnly(true);
		setPrphRequired(true);
		setReadOnly(true);
	    FTrueGetItemsCacheAble=false;
}

public void checkValue(String Value)
{
	super.checkValue(Value.toString());
	// The CPU resource test runs only when the inherited check found no error and a target CPU
	// exists.
	if ((!getWasError()) &&
	    (CpuComponents.getTgtCpuFromItem(this) != null) &&
	    (!CpuComponents.getTgtCpuFromItem(this).existRes(Value.toString()))
	)  addError("Requested resource is not on target CPU");
}

public void loadItem(TAbstractStorage Strg)
{
	super.loadItem(Strg);
	// The read-only flags are set again after loading, so stored flags cannot make this item
	// editable.
	setItemReadOnly(true);
	setReadOnly(true);
}

public void makeDefines()
	{
		int Ind = 0;
		TRegisterBunch RB = new TRegisterBunch();
		boolean HasBunch = false;
		super.makeDefines();
		TCpu tmpCpu=CpuComponents.getTgtCpuFromItem(this);
		if (tmpCpu != null) {
		  HasBunch = tmpCpu.getRegisterBunch(getText(), RB);
		  if(HasBunch) {
			  // Defines are emitted as FSymbol_Name = address, in reverse order. Names is read at
			  // Ind-1 but Addresses.a at Ind, so with Cnt 2 the pairs are Names[1]/a[2] and
			  // Names[0]/a[1].
			  for( Ind=RB.Cnt ; Ind > 0 ; Ind-- ) {
		    	((TMacroProcessor)(FList.PE_Sts.MP)).addPrgDefine(new StringBuffer().append(FSymbol).append('_').append(RB.Names.get(Ind-1)).toString(), String.valueOf(RB.Addresses.a[Ind]) );
		      }
		  }
		}
	}
}
