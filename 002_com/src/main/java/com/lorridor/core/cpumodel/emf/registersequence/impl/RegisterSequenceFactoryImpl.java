package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IAllOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAnyOf;
import com.lorridor.core.cpumodel.emf.registersequence.IAssert;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.IConflict;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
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
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.IValueMappingType;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class RegisterSequenceFactoryImpl extends EFactoryImpl implements
		IRegisterSequenceFactory {
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public static IRegisterSequenceFactory init() {
		try {
	    IRegisterSequenceFactory theRegisterSequenceFactory = (IRegisterSequenceFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.elnerix.com/LorriDor/ConfigurationAndConstraints.xsd"); //$NON-NLS-1$
			if (theRegisterSequenceFactory != null) {
				return theRegisterSequenceFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new RegisterSequenceFactoryImpl();
	}

	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public RegisterSequenceFactoryImpl() {
		super();
	}

	/**
	 * Creates a model object for the given class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case 0:
			return createAllOf();
		case 1:
			return createAnyOf();
		case 2:
			return createAssert();
		case 4:
			return createConfigurationSequenceType();
		case 5:
			return createConfigurationStepType();
		case 6:
			return createConflict();
		case 7:
			return createConstAssign();
		case 10:
			return createConstraintsType();
		case 11:
			return createCount();
		case 12:
			return createDisallow();
		case 13:
			return createExpIntervalMappingType();
		case 14:
			return createExprAssign();
		case 15:
			return createExpressionAddType();
		case 16:
			return createExpressionBitwiseAndType();
		case 17:
			return createExpressionBitwiseOrType();
		case 18:
			return createExpressionConstType();
		case 19:
			return createExpressionDivType();
		case 20:
			return createExpressionInputType();
		case 21:
			return createExpressionLeftShiftType();
		case 22:
			return createExpressionMulType();
		case 24:
			return createExpressionRightShiftType();
		case 26:
			return createExpressionSubType();
		case 27:
			return createFunctionalPropertyRefType();
		case 28:
			return createImply();
		case 29:
			return createIntervalMappingType();
		case 30:
			return createIsConnected();
		case 31:
			return createIsEnumPropertySet();
		case 32:
			return createIsFunctionalPropertyConfigured();
		case 33:
			return createIsNumeralPropertySet();
		case 34:
			return createIsRegisterSet();
		case 35:
			return createMapping();
		case 36:
			return createMappingInputType();
		case 37:
			return createNot();
		case 38:
			return createOneOf();
		case 40:
			return createValueMappingType();
		case 25:
			return createMappingNodeType();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Creates a value of the given data type from its string form. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
		case 41:
			return createConflictLevelFromString(eDataType, initialValue);
		case 42:
			return createConflictLevelObjectFromString(eDataType, initialValue);
		case 43:
			return createNumberFromString(eDataType, initialValue);
		case 44:
			return createNumIdentifierFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Converts a value of the given data type to its string form. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
		case 41:
			return convertConflictLevelToString(eDataType, instanceValue);
		case 42:
			return convertConflictLevelObjectToString(eDataType, instanceValue);
		case 43:
			return convertNumberToString(eDataType, instanceValue);
		case 44:
			return convertNumIdentifierToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IAllOf createAllOf() {
		AllOfImpl allOf = new AllOfImpl();
		return allOf;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IAnyOf createAnyOf() {
		AnyOfImpl anyOf = new AnyOfImpl();
		return anyOf;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IAssert createAssert() {
		AssertImpl assert_ = new AssertImpl();
		return assert_;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IConfigurationSequenceType createConfigurationSequenceType() {
		ConfigurationSequenceTypeImpl configurationSequenceType = new ConfigurationSequenceTypeImpl();
		return configurationSequenceType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IConfigurationStepType createConfigurationStepType() {
		ConfigurationStepTypeImpl configurationStepType = new ConfigurationStepTypeImpl();
		return configurationStepType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IConflict createConflict() {
		ConflictImpl conflict = new ConflictImpl();
		return conflict;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IConstAssign createConstAssign() {
		ConstAssignImpl constAssign = new ConstAssignImpl();
		return constAssign;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IConstraintsType createConstraintsType() {
		ConstraintsTypeImpl constraintsType = new ConstraintsTypeImpl();
		return constraintsType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public ICount createCount() {
		CountImpl count = new CountImpl();
		return count;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IDisallow createDisallow() {
		DisallowImpl disallow = new DisallowImpl();
		return disallow;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpIntervalMappingType createExpIntervalMappingType() {
		ExpIntervalMappingTypeImpl expIntervalMappingType = new ExpIntervalMappingTypeImpl();
		return expIntervalMappingType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExprAssign createExprAssign() {
		ExprAssignImpl exprAssign = new ExprAssignImpl();
		return exprAssign;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionAddType createExpressionAddType() {
		ExpressionAddTypeImpl expressionAddType = new ExpressionAddTypeImpl();
		return expressionAddType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionBitwiseAndType createExpressionBitwiseAndType() {
		ExpressionBitwiseAndTypeImpl expressionBitwiseAndType = new ExpressionBitwiseAndTypeImpl();
		return expressionBitwiseAndType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionBitwiseOrType createExpressionBitwiseOrType() {
		ExpressionBitwiseOrTypeImpl expressionBitwiseOrType = new ExpressionBitwiseOrTypeImpl();
		return expressionBitwiseOrType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionConstType createExpressionConstType() {
		ExpressionConstTypeImpl expressionConstType = new ExpressionConstTypeImpl();
		return expressionConstType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionDivType createExpressionDivType() {
		ExpressionDivTypeImpl expressionDivType = new ExpressionDivTypeImpl();
		return expressionDivType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionInputType createExpressionInputType() {
		ExpressionInputTypeImpl expressionInputType = new ExpressionInputTypeImpl();
		return expressionInputType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionLeftShiftType createExpressionLeftShiftType() {
		ExpressionLeftShiftTypeImpl expressionLeftShiftType = new ExpressionLeftShiftTypeImpl();
		return expressionLeftShiftType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionMulType createExpressionMulType() {
		ExpressionMulTypeImpl expressionMulType = new ExpressionMulTypeImpl();
		return expressionMulType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionRightShiftType createExpressionRightShiftType() {
		ExpressionRightShiftTypeImpl expressionRightShiftType = new ExpressionRightShiftTypeImpl();
		return expressionRightShiftType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IExpressionSubType createExpressionSubType() {
		ExpressionSubTypeImpl expressionSubType = new ExpressionSubTypeImpl();
		return expressionSubType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IFunctionalPropertyRefType createFunctionalPropertyRefType() {
		FunctionalPropertyRefTypeImpl functionalPropertyRefType = new FunctionalPropertyRefTypeImpl();
		return functionalPropertyRefType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IImply createImply() {
		ImplyImpl imply = new ImplyImpl();
		return imply;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIntervalMappingType createIntervalMappingType() {
		IntervalMappingTypeImpl intervalMappingType = new IntervalMappingTypeImpl();
		return intervalMappingType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIsConnected createIsConnected() {
		IsConnectedImpl isConnected = new IsConnectedImpl();
		return isConnected;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIsEnumPropertySet createIsEnumPropertySet() {
		IsEnumPropertySetImpl isEnumPropertySet = new IsEnumPropertySetImpl();
		return isEnumPropertySet;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIsFunctionalPropertyConfigured createIsFunctionalPropertyConfigured() {
		IsFunctionalPropertyConfiguredImpl isFunctionalPropertyConfigured = new IsFunctionalPropertyConfiguredImpl();
		return isFunctionalPropertyConfigured;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIsNumeralPropertySet createIsNumeralPropertySet() {
		IsNumeralPropertySetImpl isNumeralPropertySet = new IsNumeralPropertySetImpl();
		return isNumeralPropertySet;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IIsRegisterSet createIsRegisterSet() {
		IsRegisterSetImpl isRegisterSet = new IsRegisterSetImpl();
		return isRegisterSet;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IMapping createMapping() {
		MappingImpl mapping = new MappingImpl();
		return mapping;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IMappingInputType createMappingInputType() {
		MappingInputTypeImpl mappingInputType = new MappingInputTypeImpl();
		return mappingInputType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public INot createNot() {
		NotImpl not = new NotImpl();
		return not;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IOneOf createOneOf() {
		OneOfImpl oneOf = new OneOfImpl();
		return oneOf;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IValueMappingType createValueMappingType() {
		ValueMappingTypeImpl valueMappingType = new ValueMappingTypeImpl();
		return valueMappingType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IMappingNodeType createMappingNodeType() {
		MappingNodeTypeImpl mappingNodeType = new MappingNodeTypeImpl();
		return mappingNodeType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public ConflictLevel createConflictLevelFromString(EDataType eDataType,
			String initialValue) {
		ConflictLevel result = ConflictLevel.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String convertConflictLevelToString(EDataType eDataType,
			Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public ConflictLevel createConflictLevelObjectFromString(
			EDataType eDataType, String initialValue) {
		return createConflictLevelFromString(IRegisterSequencePackage.Literals.CONFLICT_LEVEL,
				initialValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String convertConflictLevelObjectToString(EDataType eDataType,
			Object instanceValue) {
		return convertConflictLevelToString(IRegisterSequencePackage.Literals.CONFLICT_LEVEL,
				instanceValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public NumberFormat createNumberFromString(EDataType eDataType, String initialValue) {
		return (NumberFormat) super.createFromString(eDataType, initialValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String convertNumberToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String createNumIdentifierFromString(EDataType eDataType, String initialValue) {
		return (String) XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String convertNumIdentifierToString(EDataType eDataType, Object instanceValue) {
		return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public IRegisterSequencePackage getRegisterSequencePackage() {
		return (IRegisterSequencePackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static IRegisterSequencePackage getPackage() {
		return IRegisterSequencePackage.eINSTANCE;
	}

} //RegisterSequenceFactoryImpl
