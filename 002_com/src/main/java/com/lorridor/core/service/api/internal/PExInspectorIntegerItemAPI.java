/*
 * Integer inspector item wrapper that reads value and bounds from the wrapped TIntgItem as
 * BigInteger.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.service.api.IPExInspectorIntegerItemAPI;

import java.math.BigInteger;

public class PExInspectorIntegerItemAPI extends PExInspectorItemAPI implements IPExInspectorIntegerItemAPI {


	public PExInspectorIntegerItemAPI(int access, TIntgItem itm) {
		super(access, itm);
	}
	
	@Override
	public BigInteger getBigIntValue() {
		return ((TIntgItem)item).getValue();
	}

	@Override
	public BigInteger getMinValue() {
		return ((TIntgItem)item).getMinValue();
	}

	@Override
	public BigInteger getMaxValue() {
		// A maximum below the minimum is returned as null; e.g. min 0, max -1 gives null, while
		// min 0, max 255 gives 255.
		if (((TIntgItem)item).getMaxValue().compareTo(((TIntgItem)item).getMinValue()) < 0) {
			return null;
		} else {
			return ((TIntgItem)item).getMaxValue();
		}
	}

	@Override
	@Deprecated
	public long getValue() {
		// BigInteger.longValue keeps only the low 64 bits, so values outside the long range come
		// back altered.
		return ((TIntgItem)item).getValue().longValue();
	}
}
