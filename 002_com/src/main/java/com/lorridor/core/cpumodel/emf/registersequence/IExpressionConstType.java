/*
 * A constant expression node that holds one NumberFormat value.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IExpressionConstType extends IExpressionNodeType {
	NumberFormat getValue();
	void setValue(NumberFormat value);
}
