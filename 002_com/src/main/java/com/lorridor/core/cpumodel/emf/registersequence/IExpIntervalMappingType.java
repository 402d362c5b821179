/*
 * Describes a mapping node with an input range from loInputValue to hiInputValue in steps of
 * inputValueStep. Its output bounds and step are given as log2 values, and it has an output offset
 * that can be unset. evaluate maps a property value forward, and evaluateReverse maps a register
 * value back.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.math.BigInteger;

public interface IExpIntervalMappingType extends IMappingNodeType {
	BigInteger getHiInputValue();
	void setHiInputValue(BigInteger value);

	BigInteger getHiOutputValueLog2();
	void setHiOutputValueLog2(BigInteger value);

	BigInteger getInputValueStep();
	void setInputValueStep(BigInteger value);

	BigInteger getLoInputValue();
	void setLoInputValue(BigInteger value);

	BigInteger getLoOutputValueLog2();
	void setLoOutputValueLog2(BigInteger value);

	BigInteger getOutputValueLog2Step();
	void setOutputValueLog2Step(BigInteger value);

	BigInteger getOutputValueOffset();
	void setOutputValueOffset(BigInteger value);
	void unsetOutputValueOffset();
	boolean isSetOutputValueOffset();

	ExpressionValue evaluate(Number inputValue);

	ExpressionValue evaluateReverse(ExpressionValue registerValue);
}
