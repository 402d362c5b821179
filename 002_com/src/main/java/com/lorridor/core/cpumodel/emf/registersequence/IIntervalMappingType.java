/*
 * Describes a mapping node that relates an input range, from loInputValue to hiInputValue in steps
 * of inputValueStep, to an output range from loOutputValue to hiOutputValue in steps of
 * outputValueStep, all as BigInteger.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.math.BigInteger;

public interface IIntervalMappingType extends IMappingNodeType {
	BigInteger getHiInputValue();
	void setHiInputValue(BigInteger value);

	BigInteger getHiOutputValue();
	void setHiOutputValue(BigInteger value);

	BigInteger getInputValueStep();
	void setInputValueStep(BigInteger value);

	BigInteger getLoInputValue();
	void setLoInputValue(BigInteger value);

	BigInteger getLoOutputValue();
	void setLoOutputValue(BigInteger value);

	BigInteger getOutputValueStep();
	void setOutputValueStep(BigInteger value);
}
