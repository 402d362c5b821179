package com.lorridor.core.cpumodel.emf.pinsmodel.util;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartNumberType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPin;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinConnection;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateType;
import com.lorridor.core.cpumodel.emf.pinsmodel.Icon;
import com.lorridor.core.cpumodel.emf.pinsmodel.Mode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

/**
 * <!-- begin-user-doc -->
 * The <b>Validator</b> for the model.
 * <!-- end-user-doc -->
 * @see com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage
 * @generated
 */
public class PinsModelValidator extends EObjectValidator {
	/**
	 * The shared instance of this validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final PinsModelValidator INSTANCE = new PinsModelValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.lorridor.core.cpumodel.emf.pinsmodel";

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * A pre-instantiated instance of the XML type validator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  protected XMLTypeValidator xmlTypeValidator = XMLTypeValidator.INSTANCE;

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
	  return IPinsModelPackage.eINSTANCE;
	}

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
			case 0:
				return validateApplicableModesType((IApplicableModesType)value, diagnostics, context);
			case 1:
				return validateApplicableModeType((IApplicableModeType)value, diagnostics, context);
			case 2:
				return validateConfigurationType((IConfigurationType)value, diagnostics, context);
			case 3:
				return validateConnectableSignal((IConnectableSignal)value, diagnostics, context);
			case 4:
				return validateConnectionSpecificExceptionType((IConnectionSpecificExceptionType)value, diagnostics, context);
			case 5:
				return validateConnectionsType((IConnectionsType)value, diagnostics, context);
			case 6:
				return validateFunctionalPropertiesDeclarationsType((IFunctionalPropertiesDeclarationsType)value, diagnostics, context);
			case 7:
				return validateFunctionalPropertiesType((IFunctionalPropertiesType)value, diagnostics, context);
			case 8:
				return validateFunctionalPropertyDeclarationType((IFunctionalPropertyDeclarationType)value, diagnostics, context);
			case 9:
				return validateFunctionalPropertyType((IFunctionalPropertyType)value, diagnostics, context);
			case 10:
				return validateGuiType((IGuiType)value, diagnostics, context);
			case 11:
				return validateMappedNonPeripheral((IMappedNonPeripheral)value, diagnostics, context);
			case 12:
				return validateMappedPeripheral((IMappedPeripheral)value, diagnostics, context);
			case 13:
				return validateModeSpecificType((IModeSpecificType)value, diagnostics, context);
			case 14:
				return validateNonPeripheralAliasType((INonPeripheralAliasType)value, diagnostics, context);
			case 15:
				return validateNonPeripheralPinFunctionRefType((INonPeripheralPinFunctionRefType)value, diagnostics, context);
			case 16:
				return validateNonPeripheralPinFunctionsType((INonPeripheralPinFunctionsType)value, diagnostics, context);
			case 17:
				return validateNonPeripheralPinFunctionType((INonPeripheralPinFunctionType)value, diagnostics, context);
			case 18:
				return validatePackageFunctionsType((IPackageFunctionsType)value, diagnostics, context);
			case 19:
				return validatePackageFunctionType((IPackageFunctionType)value, diagnostics, context);
			case 20:
				return validatePartInformationType((IPartInformationType)value, diagnostics, context);
			case 21:
				return validatePartNumberType((IPartNumberType)value, diagnostics, context);
			case 22:
				return validatePeripheralAliasType((IPeripheralAliasType)value, diagnostics, context);
			case 23:
				return validatePeripheralConnection((IPeripheralConnection)value, diagnostics, context);
			case 24:
				return validatePeripheralSignalRefType((IPeripheralSignalRefType)value, diagnostics, context);
			case 25:
				return validatePeripheralSignalsType((IPeripheralSignalsType)value, diagnostics, context);
			case 26:
				return validatePeripheralSignalType((IPeripheralSignalType)value, diagnostics, context);
			case 27:
				return validatePeripheralsType((IPeripheralsType)value, diagnostics, context);
			case 28:
				return validatePeripheralType((IPeripheralType)value, diagnostics, context);
			case 29:
				return validatePeripheralTypesType((IPeripheralTypesType)value, diagnostics, context);
			case 30:
				return validatePeripheralTypeType((IPeripheralTypeType)value, diagnostics, context);
			case 31:
				return validatePin((IPin)value, diagnostics, context);
			case 32:
				return validatePinConnection((IPinConnection)value, diagnostics, context);
			case 33:
				return validatePinsModelRoot((IPinsModelRoot)value, diagnostics, context);
			case 34:
				return validatePinsType((IPinsType)value, diagnostics, context);
			case 35:
				return validatePinType((IPinType)value, diagnostics, context);
			case 36:
				return validateRelatedConnectionsType((IRelatedConnectionsType)value, diagnostics, context);
			case 37:
				return validateRoutingAliasesType((IRoutingAliasesType)value, diagnostics, context);
			case 38:
				return validateSignalChannelsType((ISignalChannelsType)value, diagnostics, context);
			case 39:
				return validateSignalConfigurationType((ISignalConfigurationType)value, diagnostics, context);
			case 40:
				return validateSignalFeaturesType((ISignalFeaturesType)value, diagnostics, context);
			case 41:
				return validateSignalFeatureType((ISignalFeatureType)value, diagnostics, context);
			case 42:
				return validateSignalFunctionalProperty((ISignalFunctionalProperty)value, diagnostics, context);
			case 43:
				return validateSignalRelatedFunctionalPropertiesType((ISignalRelatedFunctionalPropertiesType)value, diagnostics, context);
			case 44:
				return validateSignalRoutesType((ISignalRoutesType)value, diagnostics, context);
			case 45:
				return validateSignalRouteType((ISignalRouteType)value, diagnostics, context);
			case 46:
				return validateStateDeclarationType((IStateDeclarationType)value, diagnostics, context);
			case 47:
				return validateStateType((IStateType)value, diagnostics, context);
			case 48:
				return validateDirection((Direction)value, diagnostics, context);
			case 49:
				return validateIcon((Icon)value, diagnostics, context);
			case 50:
				return validateMode((Mode)value, diagnostics, context);
			case 51:
				return validatePackage((com.lorridor.core.cpumodel.emf.pinsmodel.Package)value, diagnostics, context);
			case 52:
				return validateChannelId((String)value, diagnostics, context);
			case 53:
				return validateColor((String)value, diagnostics, context);
			case 54:
				return validateDirectionObject((Direction)value, diagnostics, context);
			case 55:
				return validateDirections((List<?>)value, diagnostics, context);
			case 56:
				return validateFeaturesType((List<?>)value, diagnostics, context);
			case 57:
				return validateFeaturesType1((List<?>)value, diagnostics, context);
			case 58:
				return validateFeaturesType2((List<?>)value, diagnostics, context);
			case 59:
				return validateIconObject((Icon)value, diagnostics, context);
			case 60:
				return validateModeObject((Mode)value, diagnostics, context);
			case 61:
				return validateModes((List<?>)value, diagnostics, context);
			case 62:
				return validatePackageObject((com.lorridor.core.cpumodel.emf.pinsmodel.Package)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return super.getResourceLocator();
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Applicable Modes Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApplicableModesType(IApplicableModesType applicableModesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Applicable Mode Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateApplicableModeType(IApplicableModeType applicableModeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(applicableModeType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConfigurationType(IConfigurationType configurationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(configurationType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Connectable Signal</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectableSignal(IConnectableSignal connectableSignal, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectableSignal, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Connection Specific Exception Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectionSpecificExceptionType(IConnectionSpecificExceptionType connectionSpecificExceptionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionSpecificExceptionType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateConnectionsType(IConnectionsType connectionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(connectionsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Functional Properties Declarations Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesDeclarationsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertiesType(IFunctionalPropertiesType functionalPropertiesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Functional Property Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType functionalPropertyDeclarationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Functional Property Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFunctionalPropertyType(IFunctionalPropertyType functionalPropertyType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(functionalPropertyType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Gui Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateGuiType(IGuiType guiType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(guiType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Mapped Non Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappedNonPeripheral(IMappedNonPeripheral mappedNonPeripheral, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedNonPeripheral, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Mapped Peripheral</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMappedPeripheral(IMappedPeripheral mappedPeripheral, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(mappedPeripheral, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Mode Specific Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModeSpecificType(IModeSpecificType modeSpecificType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(modeSpecificType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Non Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralAliasType(INonPeripheralAliasType nonPeripheralAliasType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Non Peripheral Pin Function Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionRefType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Non Peripheral Pin Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Non Peripheral Pin Function Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNonPeripheralPinFunctionType(INonPeripheralPinFunctionType nonPeripheralPinFunctionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(nonPeripheralPinFunctionType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Package Functions Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageFunctionsType(IPackageFunctionsType packageFunctionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Package Function Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageFunctionType(IPackageFunctionType packageFunctionType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageFunctionType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Part Information Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePartInformationType(IPartInformationType partInformationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partInformationType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Part Number Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePartNumberType(IPartNumberType partNumberType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(partNumberType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Alias Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralAliasType(IPeripheralAliasType peripheralAliasType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralAliasType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Connection</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralConnection(IPeripheralConnection peripheralConnection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralConnection, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Signal Ref Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalRefType(IPeripheralSignalRefType peripheralSignalRefType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalRefType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Signals Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalsType(IPeripheralSignalsType peripheralSignalsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Signal Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralSignalType(IPeripheralSignalType peripheralSignalType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralSignalType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripherals Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralsType(IPeripheralsType peripheralsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralType(IPeripheralType peripheralType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Types Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypesType(IPeripheralTypesType peripheralTypesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Peripheral Type Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePeripheralTypeType(IPeripheralTypeType peripheralTypeType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(peripheralTypeType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Pin</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePin(IPin pin, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pin, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Pin Connection</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinConnection(IPinConnection pinConnection, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinConnection, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Pins Model Root</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinsModelRoot(IPinsModelRoot pinsModelRoot, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinsModelRoot, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Pins Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinsType(IPinsType pinsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Pin Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePinType(IPinType pinType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(pinType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Related Connections Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateRelatedConnectionsType(IRelatedConnectionsType relatedConnectionsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(relatedConnectionsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Routing Aliases Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateRoutingAliasesType(IRoutingAliasesType routingAliasesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(routingAliasesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Channels Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalChannelsType(ISignalChannelsType signalChannelsType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalChannelsType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Configuration Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalConfigurationType(ISignalConfigurationType signalConfigurationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalConfigurationType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Features Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFeaturesType(ISignalFeaturesType signalFeaturesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeaturesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Feature Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFeatureType(ISignalFeatureType signalFeatureType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFeatureType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Functional Property</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalFunctionalProperty(ISignalFunctionalProperty signalFunctionalProperty, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalFunctionalProperty, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Related Functional Properties Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRelatedFunctionalPropertiesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Routes Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRoutesType(ISignalRoutesType signalRoutesType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRoutesType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>Signal Route Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSignalRouteType(ISignalRouteType signalRouteType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(signalRouteType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>State Declaration Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateStateDeclarationType(IStateDeclarationType stateDeclarationType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateDeclarationType, diagnostics, context);
	}

	/**
	 * Validates the EveryDefaultConstraint constraint of '<em>State Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateStateType(IStateType stateType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(stateType, diagnostics, context);
	}

	/**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Direction</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirection(Direction direction, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Icon</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIcon(Icon icon, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Mode</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateMode(Mode mode, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Package</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackage(com.lorridor.core.cpumodel.emf.pinsmodel.Package package_, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the Pattern constraint of '<em>Channel Id</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateChannelId(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateChannelId_Pattern(channelId, diagnostics, context);
		return result;
	}

  /**
	 * The pattern constraints for the '<em>Channel Id</em>' pattern.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public static final PatternMatcher [][] CHANNEL_ID__PATTERN__VALUES =
    new PatternMatcher [][] {
      new PatternMatcher [] {
				XMLTypeUtil.createPatternMatcher("[a-zA-Z0-9_]+")
			}
    };
  /**
	 * Validates the Pattern constraint of '<em>Channel Id</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateChannelId_Pattern(String channelId, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IPinsModelPackage.Literals.CHANNEL_ID, channelId, CHANNEL_ID__PATTERN__VALUES, diagnostics, context);
	}

  /**
	 * Validates the Pattern constraint of '<em>Color</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateColor(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateColor_Pattern(color, diagnostics, context);
		return result;
	}

  /**
	 * The pattern constraints for the '<em>Color</em>' pattern.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public static final PatternMatcher [][] COLOR__PATTERN__VALUES =
    new PatternMatcher [][] {
      new PatternMatcher [] {
				XMLTypeUtil.createPatternMatcher("#[0-9a-fA-F]{6}")
			}
    };
  /**
	 * Validates the Pattern constraint of '<em>Color</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateColor_Pattern(String color, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validatePattern(IPinsModelPackage.Literals.COLOR, color, COLOR__PATTERN__VALUES, diagnostics, context);
	}

  /**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Direction Object</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirectionObject(Direction directionObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

  /**
	 * Validates the ItemType constraint of '<em>Directions</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirections(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateDirections_ItemType(directions, diagnostics, context);
		return result;
	}
  /**
	 * Validates the ItemType constraint of '<em>Directions</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDirections_ItemType(List<?> directions, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = directions.iterator(); i.hasNext() && (result || diagnostics != null); ) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.DIRECTION.isInstance(item)) {
				result &= validateDirection((Direction)item, diagnostics, context);
			}
			else {
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.DIRECTION, item, diagnostics, context);
			}
		}
		return result;
	}

  /**
	 * Validates the ItemType constraint of '<em>Features Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
    boolean result = validateFeaturesType_ItemType(featuresType, diagnostics, context);
		return result;
	}
  /**
	 * Validates the ItemType constraint of '<em>Features Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType_ItemType(List<?> featuresType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType.iterator(); i.hasNext() && (result || diagnostics != null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			}
			else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}

  /**
	 * Validates the ItemType constraint of '<em>Features Type1</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType1(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
    boolean result = validateFeaturesType1_ItemType(featuresType1, diagnostics, context);
		return result;
	}
  /**
	 * Validates the ItemType constraint of '<em>Features Type1</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType1_ItemType(List<?> featuresType1, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType1.iterator(); i.hasNext() && (result || diagnostics != null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			}
			else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}

  /**
	 * Validates the ItemType constraint of '<em>Features Type2</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType2(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
    boolean result = validateFeaturesType2_ItemType(featuresType2, diagnostics, context);
		return result;
	}
  /**
	 * Validates the ItemType constraint of '<em>Features Type2</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFeaturesType2_ItemType(List<?> featuresType2, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = featuresType2.iterator(); i.hasNext() && (result || diagnostics != null); ) {
			Object item = i.next();
			if (XMLTypePackage.Literals.NAME.isInstance(item)) {
				result &= xmlTypeValidator.validateName((String)item, diagnostics, context);
			}
			else {
				result = false;
				reportDataValueTypeViolation(XMLTypePackage.Literals.NAME, item, diagnostics, context);
			}
		}
		return result;
	}

  /**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Icon Object</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIconObject(Icon iconObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

  /**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Mode Object</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModeObject(Mode modeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

  /**
	 * Validates the ItemType constraint of '<em>Modes</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModes(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validateModes_ItemType(modes, diagnostics, context);
		return result;
	}
  /**
	 * Validates the ItemType constraint of '<em>Modes</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateModes_ItemType(List<?> modes, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (Iterator<?> i = modes.iterator(); i.hasNext() && (result || diagnostics != null); ) {
			Object item = i.next();
			if (IPinsModelPackage.Literals.MODE.isInstance(item)) {
				result &= validateMode((Mode)item, diagnostics, context);
			}
			else {
				result = false;
				reportDataValueTypeViolation(IPinsModelPackage.Literals.MODE, item, diagnostics, context);
			}
		}
		return result;
	}

  /**
	 * Validates the EveryDatatypeConstraint constraint of '<em>Package Object</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageObject(com.lorridor.core.cpumodel.emf.pinsmodel.Package packageObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

} //PinsModelValidator
