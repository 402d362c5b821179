package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.registersequence.IMappingInputType;
import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;
import java.math.BigInteger;

public interface INumeralProperty extends IModeledProperty, IConfigValue {
	IMappingInputType getExpression();
	void setExpression(IMappingInputType value);

	INumeralConfiguration getConfiguration();
	void setConfiguration(INumeralConfiguration value);

	BigInteger getDefault();
	void setDefault(BigInteger value);

	/**
	 * The value of the property that gives the register values set by the other requirements,
	 * or null when there is none.
	 */
	BigInteger computeUserValueForAutomatic();
}
