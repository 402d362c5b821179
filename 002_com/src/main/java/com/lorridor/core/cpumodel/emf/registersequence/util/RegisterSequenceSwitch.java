package com.lorridor.core.cpumodel.emf.registersequence.util;

import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAssert;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.IConflict;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintExpression;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintItem;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.emf.registersequence.ICount;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionAddType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionConstType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionDivType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionMulType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionSubType;
import com.lorridor.core.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.lorridor.core.cpumodel.emf.registersequence.IImply;
import com.lorridor.core.cpumodel.emf.registersequence.IIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IIsConnected;
import com.lorridor.core.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.lorridor.core.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IIsRegisterSet;
import com.lorridor.core.cpumodel.emf.registersequence.IMapping;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IMappingNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.INot;
import com.lorridor.core.cpumodel.emf.registersequence.IOneOf;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.ISetClearMask;
import com.lorridor.core.cpumodel.emf.registersequence.IValueMappingType;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage
 * @generated
 */
public class RegisterSequenceSwitch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static IRegisterSequencePackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RegisterSequenceSwitch() {
		if (modelPackage == null) {
			modelPackage = IRegisterSequencePackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				IAllOf allOf = (IAllOf)theEObject;
				T result = caseAllOf(allOf);
				if (result == null) result = caseConstraintExpression(allOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IAnyOf anyOf = (IAnyOf)theEObject;
				T result = caseAnyOf(anyOf);
				if (result == null) result = caseConstraintExpression(anyOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IAssert assert_ = (IAssert)theEObject;
				T result = caseAssert(assert_);
				if (result == null) result = caseConstraintItem(assert_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				IAssign assign = (IAssign)theEObject;
				T result = caseAssign(assign);
				if (result == null) result = caseSetClearMask(assign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IConfigurationSequenceType configurationSequenceType = (IConfigurationSequenceType)theEObject;
				T result = caseConfigurationSequenceType(configurationSequenceType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				IConfigurationStepType configurationStepType = (IConfigurationStepType)theEObject;
				T result = caseConfigurationStepType(configurationStepType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				IConflict conflict = (IConflict)theEObject;
				T result = caseConflict(conflict);
				if (result == null) result = caseConstraintItem(conflict);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IConstAssign constAssign = (IConstAssign)theEObject;
				T result = caseConstAssign(constAssign);
				if (result == null) result = caseAssign(constAssign);
				if (result == null) result = caseSetClearMask(constAssign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IConstraintExpression constraintExpression = (IConstraintExpression)theEObject;
				T result = caseConstraintExpression(constraintExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IConstraintItem constraintItem = (IConstraintItem)theEObject;
				T result = caseConstraintItem(constraintItem);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IConstraintsType constraintsType = (IConstraintsType)theEObject;
				T result = caseConstraintsType(constraintsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				ICount count = (ICount)theEObject;
				T result = caseCount(count);
				if (result == null) result = caseConstraintExpression(count);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IDisallow disallow = (IDisallow)theEObject;
				T result = caseDisallow(disallow);
				if (result == null) result = caseSetClearMask(disallow);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IExpIntervalMappingType expIntervalMappingType = (IExpIntervalMappingType)theEObject;
				T result = caseExpIntervalMappingType(expIntervalMappingType);
				if (result == null) result = caseMappingNodeType(expIntervalMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				IExprAssign exprAssign = (IExprAssign)theEObject;
				T result = caseExprAssign(exprAssign);
				if (result == null) result = caseAssign(exprAssign);
				if (result == null) result = caseSetClearMask(exprAssign);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				IExpressionAddType expressionAddType = (IExpressionAddType)theEObject;
				T result = caseExpressionAddType(expressionAddType);
				if (result == null) result = caseExpressionNodeType(expressionAddType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				IExpressionBitwiseAndType expressionBitwiseAndType = (IExpressionBitwiseAndType)theEObject;
				T result = caseExpressionBitwiseAndType(expressionBitwiseAndType);
				if (result == null) result = caseExpressionNodeType(expressionBitwiseAndType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				IExpressionBitwiseOrType expressionBitwiseOrType = (IExpressionBitwiseOrType)theEObject;
				T result = caseExpressionBitwiseOrType(expressionBitwiseOrType);
				if (result == null) result = caseExpressionNodeType(expressionBitwiseOrType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				IExpressionConstType expressionConstType = (IExpressionConstType)theEObject;
				T result = caseExpressionConstType(expressionConstType);
				if (result == null) result = caseExpressionNodeType(expressionConstType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				IExpressionDivType expressionDivType = (IExpressionDivType)theEObject;
				T result = caseExpressionDivType(expressionDivType);
				if (result == null) result = caseExpressionNodeType(expressionDivType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				IExpressionInputType expressionInputType = (IExpressionInputType)theEObject;
				T result = caseExpressionInputType(expressionInputType);
				if (result == null) result = caseExpressionNodeType(expressionInputType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				IExpressionLeftShiftType expressionLeftShiftType = (IExpressionLeftShiftType)theEObject;
				T result = caseExpressionLeftShiftType(expressionLeftShiftType);
				if (result == null) result = caseExpressionNodeType(expressionLeftShiftType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				IExpressionMulType expressionMulType = (IExpressionMulType)theEObject;
				T result = caseExpressionMulType(expressionMulType);
				if (result == null) result = caseExpressionNodeType(expressionMulType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				IExpressionNodeType expressionNodeType = (IExpressionNodeType)theEObject;
				T result = caseExpressionNodeType(expressionNodeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				IExpressionRightShiftType expressionRightShiftType = (IExpressionRightShiftType)theEObject;
				T result = caseExpressionRightShiftType(expressionRightShiftType);
				if (result == null) result = caseExpressionNodeType(expressionRightShiftType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				IMappingNodeType mappingNodeType = (IMappingNodeType)theEObject;
				T result = caseMappingNodeType(mappingNodeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				IExpressionSubType expressionSubType = (IExpressionSubType)theEObject;
				T result = caseExpressionSubType(expressionSubType);
				if (result == null) result = caseExpressionNodeType(expressionSubType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				IFunctionalPropertyRefType functionalPropertyRefType = (IFunctionalPropertyRefType)theEObject;
				T result = caseFunctionalPropertyRefType(functionalPropertyRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				IImply imply = (IImply)theEObject;
				T result = caseImply(imply);
				if (result == null) result = caseConstraintExpression(imply);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				IIntervalMappingType intervalMappingType = (IIntervalMappingType)theEObject;
				T result = caseIntervalMappingType(intervalMappingType);
				if (result == null) result = caseMappingNodeType(intervalMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				IIsConnected isConnected = (IIsConnected)theEObject;
				T result = caseIsConnected(isConnected);
				if (result == null) result = caseConstraintExpression(isConnected);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				IIsEnumPropertySet isEnumPropertySet = (IIsEnumPropertySet)theEObject;
				T result = caseIsEnumPropertySet(isEnumPropertySet);
				if (result == null) result = caseConstraintExpression(isEnumPropertySet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				IIsFunctionalPropertyConfigured isFunctionalPropertyConfigured = (IIsFunctionalPropertyConfigured)theEObject;
				T result = caseIsFunctionalPropertyConfigured(isFunctionalPropertyConfigured);
				if (result == null) result = caseConstraintExpression(isFunctionalPropertyConfigured);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				IIsNumeralPropertySet isNumeralPropertySet = (IIsNumeralPropertySet)theEObject;
				T result = caseIsNumeralPropertySet(isNumeralPropertySet);
				if (result == null) result = caseConstraintExpression(isNumeralPropertySet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				IIsRegisterSet isRegisterSet = (IIsRegisterSet)theEObject;
				T result = caseIsRegisterSet(isRegisterSet);
				if (result == null) result = caseConstraintExpression(isRegisterSet);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				IMapping mapping = (IMapping)theEObject;
				T result = caseMapping(mapping);
				if (result == null) result = caseExpressionNodeType(mapping);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				IMappingInputType mappingInputType = (IMappingInputType)theEObject;
				T result = caseMappingInputType(mappingInputType);
				if (result == null) result = caseExpressionNodeType(mappingInputType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				INot not = (INot)theEObject;
				T result = caseNot(not);
				if (result == null) result = caseConstraintExpression(not);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				IOneOf oneOf = (IOneOf)theEObject;
				T result = caseOneOf(oneOf);
				if (result == null) result = caseConstraintExpression(oneOf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				ISetClearMask setClearMask = (ISetClearMask)theEObject;
				T result = caseSetClearMask(setClearMask);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				IValueMappingType valueMappingType = (IValueMappingType)theEObject;
				T result = caseValueMappingType(valueMappingType);
				if (result == null) result = caseMappingNodeType(valueMappingType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllOf(IAllOf object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Any Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Any Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAnyOf(IAnyOf object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assert</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Assert</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssert(IAssert object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAssign(IAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Sequence Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Configuration Sequence Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConfigurationSequenceType(IConfigurationSequenceType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Configuration Step Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Configuration Step Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConfigurationStepType(IConfigurationStepType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conflict</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conflict</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConflict(IConflict object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Const Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Const Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstAssign(IConstAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraint Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintExpression(IConstraintExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraint Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraint Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintItem(IConstraintItem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constraints Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constraints Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstraintsType(IConstraintsType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Count</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Count</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCount(ICount object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Disallow</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Disallow</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDisallow(IDisallow object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Exp Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Exp Interval Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpIntervalMappingType(IExpIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expr Assign</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expr Assign</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExprAssign(IExprAssign object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Add Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Add Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionAddType(IExpressionAddType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise And Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Bitwise And Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionBitwiseAndType(IExpressionBitwiseAndType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Bitwise Or Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Bitwise Or Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionBitwiseOrType(IExpressionBitwiseOrType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Const Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Const Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionConstType(IExpressionConstType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Div Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Div Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionDivType(IExpressionDivType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Input Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionInputType(IExpressionInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Left Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Left Shift Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionLeftShiftType(IExpressionLeftShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Mul Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Mul Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionMulType(IExpressionMulType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Node Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionNodeType(IExpressionNodeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Right Shift Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Right Shift Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionRightShiftType(IExpressionRightShiftType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Node Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping Node Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappingNodeType(IMappingNodeType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression Sub Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression Sub Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpressionSubType(IExpressionSubType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Functional Property Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Functional Property Ref Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseFunctionalPropertyRefType(IFunctionalPropertyRefType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Imply</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Imply</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseImply(IImply object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Interval Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Interval Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIntervalMappingType(IIntervalMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Connected</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Connected</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsConnected(IIsConnected object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Enum Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Enum Property Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsEnumPropertySet(IIsEnumPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Functional Property Configured</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Functional Property Configured</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsFunctionalPropertyConfigured(IIsFunctionalPropertyConfigured object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Numeral Property Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Numeral Property Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsNumeralPropertySet(IIsNumeralPropertySet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Is Register Set</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Is Register Set</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIsRegisterSet(IIsRegisterSet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMapping(IMapping object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mapping Input Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mapping Input Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMappingInputType(IMappingInputType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Not</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Not</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseNot(INot object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>One Of</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>One Of</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOneOf(IOneOf object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Set Clear Mask</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Set Clear Mask</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSetClearMask(ISetClearMask object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Value Mapping Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Value Mapping Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseValueMappingType(IValueMappingType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //RegisterSequenceSwitch
