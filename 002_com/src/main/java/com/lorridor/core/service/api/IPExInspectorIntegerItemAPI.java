/*
 * Integer inspector item exposed as BigInteger values together with its minimum and maximum
 * bounds.
 */
package com.lorridor.core.service.api;

import java.math.BigInteger;

public interface IPExInspectorIntegerItemAPI extends IPExInspectorItemAPI {
	/*
	 * !! this method is OBSOLETE. Use getBigIntValue()
	 */
	@Deprecated
	public long getValue();

	public BigInteger getBigIntValue();

	public BigInteger getMinValue();

	public BigInteger getMaxValue();
}
