/*
 * A definition value that is either a fixed string from storage or a reference to a CPU string
 * property read at run time. loadValueDef chooses the form and getValue returns the text. FValue
 * is a buffer owned by this object and is refilled in place rather than replaced.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

//------------------------------------------------------------------------	
//	 TMemMapDefBlock_StrValue	= Class( TMemMapDefBlock_Value )
//------------------------------------------------------------------------		
public class TMemMapDefBlock_StrValue extends TMemMapDefBlock_Value{
//--------------------------------------------------------------------------------------------------------------------	
	StringBuffer FValue;
//--------------------------------------------------------------------------------------------------------------------		
	@Override
	public void _init(){
		if (_init_called) return;
		super._init();
		// The buffer is created only after the parent has created its own, so both exist before
		// _copy or loadValueDef touch them.
		FValue = new StringBuffer();
	}
	public void _copy(TMemMapDefBlock_StrValue _origin){
		super._copy(_origin);
		// The origin's text is copied into this object's own buffer, so later changes to either
		// object do not show in the other.
		FValue.setLength(0);
		FValue.append(_origin.FValue);
	}
	@Override
	public Object _clone(){
		TMemMapDefBlock_StrValue dest = new TMemMapDefBlock_StrValue();
		dest._copy(this);
		return dest;
	}
	public TMemMapDefBlock_StrValue(){
		_init();
	}
	
	@Override
	public boolean loadValueDef(TAbstractStorage Strg, String Id){
		boolean Result = false;
		if (!super.loadValueDef(Strg, Id.toString())){
			if (Strg.isCorrectName(Id.toString())){
				// The current text is the fallback for loadString, so a failed read leaves the old
				// value in place after the buffer is refilled.
				String loadedValue = Strg.loadString(Id.toString(), FValue.toString());
				FValue.setLength(0); FValue.append(loadedValue);
				// Clearing the symbol makes isPropertyRef false, so getValue returns this literal
				// from now on.
				FPropertySymbol.setLength(0);
				Result = true;
			}
			else
				Result = false;
		} else Result = true; 
		return Result;
	
	}//end of function /MemMapCondProperty_StrValue/LoadValueDef
//--------------------------------------------------------------------------------------------------------------------
	public String getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex){
		// A new String is returned in both branches, so callers never receive FValue itself and
		// cannot change it through the result.
		StringBuffer Result = new StringBuffer();
		if (isPropertyRef()){
			Result.setLength(0);
			Result.append(Cpu.getStrgPropValue(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString()));
		}
		else{ 
			Result.setLength(0);
			Result.append(FValue);
		}
		return Result.toString();
	
	}//end of function /MemMapCondProperty_StrValue/GetValue
//--------------------------------------------------------------------------------------------------------------------
} //end of TMemMapDefBlock_StrValue class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TMemMapDefBlock_StrValue class ----------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
