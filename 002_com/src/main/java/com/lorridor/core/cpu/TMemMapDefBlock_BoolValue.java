/*
 * Holds a boolean memory-map value, either loaded as a literal from storage or read from a CPU
 * property, which counts as false while that property is disabled.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

public class TMemMapDefBlock_BoolValue extends TMemMapDefBlock_Value {
	/**
	 * Defaults to false and is the fallback passed to loadBoolean.
	 */
	boolean FValue;

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public void _copy(final TMemMapDefBlock_BoolValue _origin) {
		super._copy(_origin);
		this.FValue = _origin.FValue;
	}

	public Object _clone() {
		TMemMapDefBlock_BoolValue dest = new TMemMapDefBlock_BoolValue();
		dest._copy(this);
		return dest;
	}

	public TMemMapDefBlock_BoolValue() {
		super();
		_init();
	}

	/**
	 * Returns true if the base class handled Id, or if storage accepts the name and the boolean is
	 * loaded, which also empties the property symbol. Otherwise it returns false and leaves FValue
	 * unchanged.
	 */
	public boolean loadValueDef(TAbstractStorage Strg, String Id) {
		boolean Result;
		Result = false;
		if (!super.loadValueDef(Strg, Id)) {
			if (Strg.isCorrectName(Id)) {
				FValue = Strg.loadBoolean(Id, FValue);
				FPropertySymbol.setLength(0);
				Result = true;
			} else
				Result = false;
		} else
			Result = true;
		return Result;
	}

	/**
	 * A referenced property that is not enabled yields false without its value being read. For
	 * example, with symbol En and suffix 0, property En0 is checked first.
	 */
	public boolean getValue(TCpu Cpu, final TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex) {
		boolean Result;
		Result = false;
		if (isPropertyRef()) {
			if (Cpu.isPropertyEnabled(FPropertySymbol + CurPropRefIndex.SuffixIndexStr.toString()))
				Result = Cpu.getBoolPropValue(FPropertySymbol + CurPropRefIndex.SuffixIndexStr.toString());
			else
				Result = false;
		} else
			Result = FValue;
		return Result;
	}
}
