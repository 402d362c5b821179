/*
 * A definition value that is either a fixed boolean read from storage or a reference to a CPU
 * boolean property resolved at run time. loadValueDef decides which form applies, and getValue
 * later returns the stored boolean or the property's current value.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

//------------------------------------------------------------------------	
//	 TMemMapDefBlock_BoolValue	= Class( TMemMapDefBlock_Value )
//------------------------------------------------------------------------		
public class TMemMapDefBlock_BoolValue extends TMemMapDefBlock_Value{
//--------------------------------------------------------------------------------------------------------------------	
	boolean FValue;
//--------------------------------------------------------------------------------------------------------------------		
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public void _copy(TMemMapDefBlock_BoolValue _origin){
		super._copy(_origin);
		FValue = _origin.FValue;
	}
	@Override
	public Object _clone(){
		TMemMapDefBlock_BoolValue dest = new TMemMapDefBlock_BoolValue();
		dest._copy(this);
		return dest;
	}
	public TMemMapDefBlock_BoolValue(){
		_init();
	}
	
	/**
	 * The parent first looks for the key Id + "_PropertyRef"; if that succeeds the value becomes a
	 * property reference and true is returned. Otherwise the plain key Id is tried, and if it is
	 * missing false is returned with every field left as it was.
	 */
	@Override
	public boolean loadValueDef(TAbstractStorage Strg, String Id){
		boolean Result = false;
		if (!super.loadValueDef(Strg, Id.toString())){
			if (Strg.isCorrectName(Id.toString())){
				// The current FValue is passed as the fallback for loadBoolean, and the symbol is
				// cleared next so isPropertyRef turns false and getValue returns this literal.
				FValue = Strg.loadBoolean(Id.toString(), FValue);
				FPropertySymbol.setLength(0);
				Result = true;
			}
			else
				Result = false;
		} else Result = true; 
		return Result;
	
	}//end of function /MemMapCondProperty_BoolValue/LoadValueDef
//--------------------------------------------------------------------------------------------------------------------
	public boolean getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex) {
		boolean Result = false;
		// A referenced property that is disabled yields false rather than its stored value; the
		// name is built the same way for both the check and the read.
		if (isPropertyRef()){
			if (Cpu.isPropertyEnabled(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString()))
				Result = Cpu.getBoolPropValue(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString());
			else
				Result = false;
		} else
			Result = FValue;
		return Result;
	
	}//end of function /MemMapCondProperty_BoolValue/GetValue
//--------------------------------------------------------------------------------------------------------------------	
} //end of TMemMapDefBlock_BoolValue class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TMemMapDefBlock_BoolValue class ---------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
