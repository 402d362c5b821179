/*
 * A definition value holding a position in a fixed table of names, set either from text in storage
 * or from the text of a CPU property. The constructor fills the name table and the fallback index,
 * loadValueDef turns stored text into FEnumIndex, and getIndexFromText returns that index or
 * converts the property's text each time it is called.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;

//------------------------------------------------------------------------	
//	 TMemMapDefBlock_EnumValue	= Class( TMemMapDefBlock_Value )
//------------------------------------------------------------------------		
public class TMemMapDefBlock_EnumValue extends TMemMapDefBlock_Value{
//--------------------------------------------------------------------------------------------------------------------	
	TConvArray FConvArray;
	/**
	 * Index passed as the fallback to every text-to-index conversion. It is not copied into
	 * FEnumIndex, so until a value is loaded FEnumIndex stays 0.
	 */
	int FDefaultEnumIndex;
	int FEnumIndex;
//--------------------------------------------------------------------------------------------------------------------		
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public TMemMapDefBlock_EnumValue(){
		_init();
	}
	public void _copy(TMemMapDefBlock_EnumValue _origin){
		super._copy(_origin);
		// The conversion table is cloned, so the copy and the origin each hold their own.
		FConvArray = _origin.FConvArray == null ? null : (TConvArray)_origin.FConvArray._clone();
		FDefaultEnumIndex = _origin.FDefaultEnumIndex;
		FEnumIndex = _origin.FEnumIndex;
	}
	@Override
	public Object _clone(){
		TMemMapDefBlock_EnumValue dest = new TMemMapDefBlock_EnumValue();
		dest._copy(this);
		return dest;
	}
	/**
	 * The table gets one entry per given name at the same position, so a name's array index is the
	 * enum index it stands for. The no-argument constructor leaves FConvArray null; it serves
	 * _clone, where _copy then supplies the table.
	 */
	public TMemMapDefBlock_EnumValue(int ADefaultEnumIndex, StringBuffer[] AConvArray){
		int Ind=0, alen=0;
		_init();
		alen = AConvArray.length;
		FConvArray = new TConvArray();
		FConvArray.setLen(alen);
			// Each entry is emptied before the name is appended, so only the given text remains;
			// walking from the last index down gives the same result as walking up.
			for(Ind=alen-1;Ind>=0;Ind--){
				FConvArray.a[Ind].setLength(0);
				FConvArray.a[Ind].append(AConvArray[Ind]);
			}//end for
		FDefaultEnumIndex = ADefaultEnumIndex;
	}//end of function /MemMapCondProperty_EnumValue/Create
//--------------------------------------------------------------------------------------------------------------------
	public void Destroy(){
		// The table is emptied and released before the parent cleanup runs; FConvArray is null
		// afterwards, so loadValueDef and getIndexFromText need the table and cannot be used on
		// this object again.
		FConvArray.setLen(0);
		FConvArray.Destroy();
		FConvArray = null;
		super.Destroy();
	}//end of function /MemMapCondProperty_EnumValue/Destroy
//--------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean loadValueDef(TAbstractStorage Strg, String Id){
		boolean Result = false;
		if (!super.loadValueDef(Strg, Id.toString())){
			if (Strg.isCorrectName(Id.toString())){
				// The stored text, or "" when it cannot be read, is handed with the name table and
				// FDefaultEnumIndex to string2enum_index, whose result becomes FEnumIndex.
				FEnumIndex = Utils_Text.string2enum_index(Strg.loadString(Id.toString(), ""), FConvArray.a, FDefaultEnumIndex);
				FPropertySymbol.setLength(0);
				Result = true;
			}
			else
				Result = false;
		} else Result = true; 
		return Result;
	
	}//end of function /MemMapCondProperty_EnumValue/LoadValueDef
//--------------------------------------------------------------------------------------------------------------------
	public int getIndexFromText(TCpu Cpu, TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex){
		int Result = 0;
		// For a reference the property's text is converted again on every call, so a change to the
		// property shows up at once; otherwise the index loaded earlier is returned.
		if (isPropertyRef())
			Result = Utils_Text.string2enum_index(Cpu.getTextPropValue(new StringBuffer().append(FPropertySymbol).append(CurPropRefIndex.SuffixIndexStr).toString()).toString(),
			 FConvArray.a, FDefaultEnumIndex);
		else 
			Result = FEnumIndex; 
		return Result;
	
	}//end of function /MemMapCondProperty_EnumValue/GetIndexFromText
//--------------------------------------------------------------------------------------------------------------------
} //end of TMemMapDefBlock_EnumValue class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TMemMapDefBlock_EnumValue class ---------------------------
//--------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------
