/*
 * A boolean definition value that, besides giving the boolean result, reports whether the CPU
 * property it refers to exists at all. It reuses all loading and copying from the boolean value
 * class and adds one check in getValue.
 */
package com.lorridor.core.cpu;

//----------------------------------------------------------------------------		
public class TMemMapDefBlock_ActiveValue extends TMemMapDefBlock_BoolValue{
//----------------------------------------------------------------------------		
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public TMemMapDefBlock_ActiveValue(){
		_init();
	}
	public void _copy(TMemMapDefBlock_ActiveValue _origin){
		super._copy(_origin);
	}
	@Override
	public Object _clone(){
		TMemMapDefBlock_ActiveValue dest = new TMemMapDefBlock_ActiveValue();
		dest._copy(this);
		return dest;
	}
	
	@Override
	public boolean getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex){
		boolean Result = false;
		// The boolean is resolved first, exactly as the parent does, so the existence check below
		// never changes the returned value.
		Result = super.getValue(Cpu, CurPropRefIndex);
			// The full property name is the symbol followed by the index suffix, e.g. symbol
			// "Active" with suffix "2" gives "Active2". The flag is only ever set to true here and
			// never cleared, so a true left by an earlier call stays true.
			if (isPropertyRef())
				if (Cpu.existsProperty(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString()))
					CurPropRefIndex.PropertyExists = true;
		return Result;
		
	}//end of function /MemMapCondProperty_ActiveValue/GetValue
//--------------------------------------------------------------------------------------------------------------------
} //end of TMemMapDefBlock_ActiveValue class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TMemMapDefBlock_ActiveValue class -------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
