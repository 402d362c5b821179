/*
 * Holds a memory-map value of type BigInteger that is either a literal loaded from storage or read
 * from a CPU property at lookup time.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;

import java.math.BigInteger;

public class TMemMapDefBlock_BigIntValue extends TMemMapDefBlock_Value {

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public void _copy(final TMemMapDefBlock_BigIntValue _origin) {
		super._copy(_origin);
		// BigInteger is immutable, so the copy can share the same instance.
		this.FValue = _origin.FValue;
	}

	public Object _clone() {
		TMemMapDefBlock_BigIntValue dest = new TMemMapDefBlock_BigIntValue();
		dest._copy(this);
		return dest;
	}

	public TMemMapDefBlock_BigIntValue() {
		super();
		_init();
	}

	/**
	 * Stays zero until storage supplies a value. It is also the default passed to loadBigInteger.
	 */
	BigInteger FValue = BigInteger.ZERO;

	// OVERRIDE
	public boolean loadValueDef(TAbstractStorage Strg, String Id) {
		boolean Result;
		Result = super.loadValueDef(Strg, Id);
		if (!Result) {
			if (Strg.isCorrectName(Id)) {
				Result = true;
				FValue = Strg.loadBigInteger(Id, FValue);
				FPropertySymbol.setLength(0);
			} else
				Result = false;
		}
		return Result;
	}

	/**
	 * For a property reference, the property name is the symbol followed by the current suffix
	 * index. For example, symbol Size with suffix 2 reads property Size2. Otherwise the stored
	 * literal is returned.
	 */
	public BigInteger getValue(TCpu Cpu, final TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex) {
		BigInteger Result;
		if (isPropertyRef()) {
			Result = Cpu.getBigIntgPropValue(FPropertySymbol.toString() + CurPropRefIndex.SuffixIndexStr.toString());
		} else
			Result = FValue;
		return Result;
	}
}
