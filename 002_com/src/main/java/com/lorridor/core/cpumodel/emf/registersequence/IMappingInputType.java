/*
 * The input of a mapping: an expression node with one single-valued slot for each kind of operand,
 * namely a property value, a constant, the eight operator kinds and a nested mapping. Each slot
 * has a getter and a setter, so the input holds one expression rather than a list.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IMappingInputType extends IExpressionNodeType {
	IExpressionInputType getPropertyValue();
	void setPropertyValue(IExpressionInputType value);

	IExpressionConstType getConst();
	void setConst(IExpressionConstType value);

	IExpressionAddType getAdd();
	void setAdd(IExpressionAddType value);

	IExpressionSubType getSub();
	void setSub(IExpressionSubType value);

	IExpressionMulType getMul();
	void setMul(IExpressionMulType value);

	IExpressionDivType getDiv();
	void setDiv(IExpressionDivType value);

	IExpressionBitwiseAndType getBitwiseAnd();
	void setBitwiseAnd(IExpressionBitwiseAndType value);

	IExpressionBitwiseOrType getBitwiseOr();
	void setBitwiseOr(IExpressionBitwiseOrType value);

	IExpressionRightShiftType getRightShift();
	void setRightShift(IExpressionRightShiftType value);

	IExpressionLeftShiftType getLeftShift();
	void setLeftShift(IExpressionLeftShiftType value);

	IMapping getMapping();
	void setMapping(IMapping value);
}
