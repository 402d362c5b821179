/*
 * A definition value that is either a fixed 64-bit integer from storage or a reference to a CPU
 * integer property read at run time. loadValueDef chooses the form, and getValue returns the
 * literal or queries the CPU under the name formed from the symbol and the index suffix.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

//------------------------------------------------------------------------	
//	 TMemMapDefBlock_IntValue	= Class( TMemMapDefBlock_Value )
//------------------------------------------------------------------------		
public class TMemMapDefBlock_IntValue extends TMemMapDefBlock_Value{
//----------------------------------------------------------------------------		
	long FValue;
//----------------------------------------------------------------------------		
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public void _copy(TMemMapDefBlock_IntValue _origin){
		super._copy(_origin);
		FValue = _origin.FValue;
	}
	@Override
	public Object _clone(){
		TMemMapDefBlock_IntValue dest = new TMemMapDefBlock_IntValue();
		dest._copy(this);
		return dest;
	}
	public TMemMapDefBlock_IntValue(){
		_init();
	}
	
	@Override
	public boolean loadValueDef(TAbstractStorage Strg, String Id){
		boolean Result;
		// Result starts false and is set only on success, so a key found neither as a reference
		// nor as a plain name yields false with FValue unchanged.
		Result = false;
		if (!super.loadValueDef(Strg, Id.toString())){
			if (Strg.isCorrectName(Id.toString())){
				// The current FValue is the fallback for loadInteger; the symbol is then cleared
				// so the literal wins over any earlier reference.
				FValue = Strg.loadInteger(Id.toString(), FValue);
				FPropertySymbol.setLength(0);
				Result = true;
			}
		}else Result = true; 
		return Result;
	
	}//end of function /MemMapCondProperty_IntValue/LoadValueDef
//----------------------------------------------------------------------------		
	public long getValue(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex){
		long Result = 0;
		// Unlike the boolean form, no isPropertyEnabled check is made before the property is read.
		if (isPropertyRef())
			Result = Cpu.getIntgPropValue(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString());
		else 
			Result = FValue; 
		return Result;
	
	}//end of function /MemMapCondProperty_IntValue/GetValue
//----------------------------------------------------------------------------		
} //end of TMemMapDefBlock_IntValue class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TMemMapDefBlock_IntValue class ----------------------------
//----------------------------------------------------------------------------		
//----------------------------------------------------------------------------
