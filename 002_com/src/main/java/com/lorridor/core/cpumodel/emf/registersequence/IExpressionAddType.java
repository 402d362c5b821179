/*
 * Describes an add expression node whose operands sit in one feature map, getExpressionNode. Each
 * typed getter returns one kind of operand, from property values and constants to nested operator
 * nodes and mappings.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IExpressionAddType extends IExpressionNodeType {
	FeatureMap getExpressionNode();

	EList<IExpressionInputType> getPropertyValue();

	EList<IExpressionConstType> getConst();

	EList<IExpressionAddType> getAdd();

	EList<IExpressionSubType> getSub();

	EList<IExpressionMulType> getMul();

	EList<IExpressionDivType> getDiv();

	EList<IExpressionBitwiseAndType> getBitwiseAnd();

	EList<IExpressionBitwiseOrType> getBitwiseOr();

	EList<IExpressionRightShiftType> getRightShift();

	EList<IExpressionLeftShiftType> getLeftShift();

	EList<IMapping> getMapping();
}
