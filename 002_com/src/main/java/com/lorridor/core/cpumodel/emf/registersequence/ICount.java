/*
 * Declares a constraint expression with NumberFormat min and max bounds over child expressions,
 * which are exposed through a FeatureMap and through one typed list per kind. ICount is among
 * those child types, so counts can nest.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface ICount 
  extends IConstraintExpression {

  FeatureMap getConstraintExpressionElement();

  EList<IOneOf> getOneOf();

  EList<IAnyOf> getAnyOf();

  EList<IAllOf> getAllOf();

  EList<ICount> getCount();

  EList<INot> getNot();

  EList<IImply> getImply();

  EList<IIsRegisterSet> getIsRegisterSet();

  EList<IIsConnected> getIsConnected();

  EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet();

  EList<IIsEnumPropertySet> getIsEnumPropertySet();

  EList<IIsNumeralPropertySet> getIsNumeralPropertySet();

  NumberFormat getMax();
  void setMax(NumberFormat value);

  NumberFormat getMin();
  void setMin(NumberFormat value);

}
