/*
 * Peripheral item that is always read-only and required, whose value must name a resource on the
 * target CPU. init fixes its access sets, and checkValueOnProcessor adds the resource check after
 * the parent's checks. loadItem sets read-only again after loading. makeDefines turns the CPU's
 * register bunch for the value into one address define per register.
 */
package com.lorridor.core.inspector.items;

import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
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
		FAccess.clear(); FAccess.addAll(TAnyDevice.CPU_DEVICES_Visible);
		FNotAccess.clear(); FNotAccess.addAll(TAnyDevice.CPU_DEVICES_NotDummyItem);
		setItemReadOnly(true);
		setPrphRequired(true);
		setReadOnly(true);
	    FTrueGetItemsCacheAble=false;
}

@Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
	super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
	// The resource check runs only when the parent found no error and a target CPU exists, so it
	// adds at most one error.
	if ((!ValueValidationIssue.containsError(validationIssues)) &&
	    (CpuComponents.getTgtCpuFromItem(this) != null) &&
	    (!CpuComponents.getTgtCpuFromItem(this).existRes(Value.toString()))
	)  validationIssues.add(new ValueValidationIssue("Requested resource is not on target CPU"));
}

public void loadItem(TAbstractStorage Strg)
{
	super.loadItem(Strg);
	// Read-only is set again after super.loadItem, so it holds whatever the stored flags were.
	setItemReadOnly(true);
	setReadOnly(true);
}

public void makeDefines(TMP_Bindings mpBinding)
	{
		int Ind = 0;
		TRegisterBunch RB = new TRegisterBunch();
		boolean HasBunch = false;
		super.makeDefines(mpBinding);
		TCpu tmpCpu=CpuComponents.getTgtCpuFromItem(this);
		if (tmpCpu != null) {
		  // getRegisterBunch fills RB and reports whether the value has a bunch; without one, only
		  // the parent's defines exist.
		  HasBunch = tmpCpu.getRegisterBunch(getText(), RB);
		  if(HasBunch) {
			  // Registers are defined from last to first, and each define is FSymbol_ followed by
			  // the register name. Name index Ind-1 is paired with address index Ind, so with
			  // Cnt=2, Names[1] gets Addresses.a[2] and Names[0] gets Addresses.a[1].
			  for( Ind=RB.Cnt ; Ind > 0 ; Ind-- ) {
		    	mpBinding.addDefine(new StringBuffer().append(FSymbol).append('_').append(RB.Names.get(Ind-1)).toString(), String.valueOf(RB.Addresses.a[Ind]) );
		      }
		  }
		}
	}
}
