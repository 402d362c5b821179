/*
 * Boolean inspector item built on an enum item: enum index 0 means true and index 1 means false. A
 * negative index, meaning none chosen, falls back to FDefault. The type spec must therefore offer
 * at least two entries. loadItem and saveItem persist the default and the popup flag, while
 * loadState and saveState persist the current value.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TBoolItem extends TEnumBoolItem_Pred {
	
	/**
	 * Reported while no index is set. saveItem overwrites it with the current value.
	 */
	public boolean FDefault;
	/**
	 * Selects the edit sign icon through setPopup.
	 */
	public boolean FPopup;

	@Override
	public void _init() {
		if(_init_called) return;
		
		super._init();

	}
	
	public TBoolItem() { _init(); }

	public void _copy(TBoolItem _origin) {
		super._copy(_origin);

		FDefault = _origin.FDefault;
		FPopup = _origin.FPopup;
	}
	
	@Override
	public Object _clone() {
		TBoolItem dest = new TBoolItem();
		dest._copy(this);
		return dest;
	}

	public TBoolItem(TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void init() {
		super.init();
		FEditSignFlags = 10;
		setEditLine(false);
	}
	@Override
	public void assign(TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TBoolItem) {
			FDefault = ((TBoolItem)Source).FDefault;
			FPopup = ((TBoolItem)Source).FPopup;
		}
	}

	public boolean getInternValue()  {
		boolean Result = false;
		// With FIndex -1 the default is returned; index 0 gives true, and 1 or any higher index
		// gives false.
		if (FIndex < 0) Result = FDefault;
		else Result = FIndex == 0;
		return Result;
	}

	public boolean getValue()  {
		return getInternValue();
	}

	public void setValue(boolean Value)  {
		// Inverse of getInternValue, so a value set here reads back unchanged.
		if (Value) setIndex(0); else setIndex(1);
	}

	@Override
	public String setRequiredValue(String Value) {
		StringBuffer Result = new StringBuffer();
		// The "#Bool:yes" and "#Bool:no" tokens are handled here and return an empty string. Any
		// other value goes to the enum handling, and its result is returned.
		if ("#Bool:yes".contentEquals(Value)) {
			setValue(true);
			Result.setLength(0);
		}
		else
			if ("#Bool:no".contentEquals(Value)) {
				setValue(false);
				Result.setLength(0);
			}
		else 
        {
			Result.setLength(0); Result.append(super.setRequiredValue(Value.toString()));
		}	
		return Result.toString();
	}

	public void setPopup(boolean Value) {
		// The icon is changed and a repaint requested only on an actual change of the flag.
		if (FPopup!=Value) {
			FPopup = Value;
			setEditSignIndex(InspItms.BOOLITEM_POPUP_2_ICON[Value?1:0]);
			invalidate();
		}
	}

	@Override
	public void setTypeSpec(TTypeSpec TypeSpec) {
		// A null type spec passes through. An enum spec with no items or fewer than two is logged
		// and rejected, since indexes 0 and 1 must exist.
		if ((TypeSpec != null) && 
		((((TEnumSpec)TypeSpec).FItems == null) || (((TEnumSpec)TypeSpec).FItems.count() < 2))) {
			Utils_Console.logConsole_CDE(new StringBuffer("Error in boolean type: ").append(Insp.get_TypeSpecName(getPE_Sts(),TypeSpec
					)).append(" for item: ").append(getItemNameSymbol()).toString());
			throw ExceptionDelphi.Create("Not a BOOL typespec");
		}
		super.setTypeSpec(TypeSpec);
	}

	@Override
	public void loadState(TAbstractStorage Strg) {
		super.loadState(Strg);
		// Without a type spec the index cannot be set, so the loaded boolean is stored as its
		// yes/no text instead. The current value is the fallback when loading.
		if ((FTypeSpec==null) && Strg.isCorrectName("Value")) {
			FLoadedEnumValueWithoutTypeSpec.setLength(0); FLoadedEnumValueWithoutTypeSpec.append(InspItms.BOOL_2_YN
				[Strg.loadBoolean("Value", getValue())?1:0]);
		} else setValue(Strg.loadBoolean("Value",getValue()));
	}

	@Override
	public void saveState(TAbstractStorage Strg) {
		super.saveState(Strg);
		Strg.saveBoolean("Value",getInternValue());
	}

	@Override
	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		FDefault = Strg.loadBoolean("DefaultValue",FDefault);
		setPopup(Strg.loadBoolean("Popup",FPopup));
		// Loading an item definition resets the current value to the loaded default.
		setValue(FDefault);
	}

	@Override
	public void saveItem(TAbstractStorage Strg) {
		super.saveItem(Strg);
		// The current value is saved as the default, so a later loadItem starts from it.
		FDefault = getValue();
		Strg.saveBoolean("DefaultValue",FDefault);
		Strg.saveBoolean("Popup",FPopup);
	}

	@Override
	public String getDefinedSymbols(boolean Html, int MaxLines) {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0); Result.append(super.getDefinedSymbols(Html,MaxLines));
		if (Html) Result.append("<BR/>"); else Result.append('\r');
		// Adds a line that reads "%get(,Bool)=" followed by the yes or no string for the current
		// value.
		Result.append("%get(,Bool)="); Result.append(PEtypes.BOOL_TO_YESNO_STR[getValue()?1:0]);
		return Result.toString();
	}

	@Override
	public void makeDefines() {
		// In this mode FSymbol is defined with an empty body only when the value is true and the
		// symbol is non-empty; false defines nothing.
		if (FGetTextValueIndex) {
			if (getValue()) {
				if (FSymbol.length()!=0){
				    ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(),"");
				}
			}
		} else {
			super.makeDefines();
		}
	}

	@Override
	public PEtypes.TAutoConnectResult autoconnect(TStringList ResList,boolean SetEvenBad,boolean SetAnotherGoodFromList, boolean KeepReadOnly) {
		PEtypes.TAutoConnectResult Result = super.autoconnect(ResList,SetEvenBad,SetAnotherGoodFromList,KeepReadOnly);
		// If the item is still in error after autoconnect and is editable, the value is flipped
		// and the result reported as acrSET.
		if (get_Error() && !getReadOnly()) { setValue(!getValue()); Result = PEtypes.TAutoConnectResult.acrSET; }
		return Result;
	}	

}
