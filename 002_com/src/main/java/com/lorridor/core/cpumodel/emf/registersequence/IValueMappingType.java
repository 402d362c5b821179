/*
 * A mapping entry that pairs one input value with one output value, both BigInteger.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.math.BigInteger;

public interface IValueMappingType extends IMappingNodeType {
	BigInteger getInputValue();
	void setInputValue(BigInteger value);

	BigInteger getOutputValue();
	void setOutputValue(BigInteger value);
}
