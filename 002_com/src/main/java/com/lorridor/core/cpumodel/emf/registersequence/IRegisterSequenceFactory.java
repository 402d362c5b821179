/*
 * Declares the EMF factory for the register-sequence model, with create methods that range from
 * logical combinators such as AllOf, AnyOf, OneOf, Not, Imply and Count, through register and
 * property checks, to mappings. Its expression nodes are named after the add, sub, mul, div,
 * bitwise and shift operations that ExpressionValue implements. createConstraintsType yields the
 * IConstraintsType type that PropertyConfigurationTypeImpl holds as its constraints.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.emf.registersequence.impl.RegisterSequenceFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface IRegisterSequenceFactory 
  extends EFactory {

  /**
   * Interface constant set once, when the interface is initialized, from
   * RegisterSequenceFactoryImpl.init(); every use of eINSTANCE shares that one object.
   */
  IRegisterSequenceFactory eINSTANCE = RegisterSequenceFactoryImpl.init();

  IAllOf createAllOf();

  IAnyOf createAnyOf();

  IAssert createAssert();

  IConfigurationSequenceType createConfigurationSequenceType();

  IConfigurationStepType createConfigurationStepType();

  IConflict createConflict();

  IConstAssign createConstAssign();

  IConstraintsType createConstraintsType();

  ICount createCount();

  IDisallow createDisallow();

  IExpIntervalMappingType createExpIntervalMappingType();

  IExprAssign createExprAssign();

  IExpressionAddType createExpressionAddType();

  IExpressionBitwiseAndType createExpressionBitwiseAndType();

  IExpressionBitwiseOrType createExpressionBitwiseOrType();

  IExpressionConstType createExpressionConstType();

  IExpressionDivType createExpressionDivType();

  IExpressionInputType createExpressionInputType();

  IExpressionLeftShiftType createExpressionLeftShiftType();

  IExpressionMulType createExpressionMulType();

  IExpressionRightShiftType createExpressionRightShiftType();

  IMappingNodeType createMappingNodeType();

  IExpressionSubType createExpressionSubType();

  IFunctionalPropertyRefType createFunctionalPropertyRefType();

  IImply createImply();

  IIntervalMappingType createIntervalMappingType();

  IIsConnected createIsConnected();

  IIsEnumPropertySet createIsEnumPropertySet();

  IIsFunctionalPropertyConfigured createIsFunctionalPropertyConfigured();

  IIsNumeralPropertySet createIsNumeralPropertySet();

  IIsRegisterSet createIsRegisterSet();

  IMapping createMapping();

  IMappingInputType createMappingInputType();

  INot createNot();

  IOneOf createOneOf();

  IValueMappingType createValueMappingType();

  IRegisterSequencePackage getRegisterSequencePackage();

}
