package com.lorridor.core.cpumodel.emf.pinsmodel.util;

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
 * @see com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage
 */
public class PinsModelSwitch<T> {
	/**
     * The cached model package
     */
	protected static IPinsModelPackage modelPackage;

	/**
     * Creates an instance of the switch.
     */
	public PinsModelSwitch() {
        // The package is cached in a static field shared by every instance and every result type
        // T. Each constructor stores the same eINSTANCE, so it does not matter which instance sets
        // it first. doSwitch compares classes against this field by identity, so it must hold the
        // very package object that owns the model's classes.
        if (modelPackage == null) {
        	modelPackage = IPinsModelPackage.eINSTANCE;
        }
    }

	/**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     */
	public T doSwitch(EObject theEObject) {
        // Dispatch starts from the object's own class. A null argument throws NullPointerException
        // here, before any case method runs.
        return doSwitch(theEObject.eClass(), theEObject);
    }

	/**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		// This is an identity test. Only classes owned by this package carry classifier IDs that
		// the numbered switch below understands. A class from another package, such as one
		// extending a class of this model, is not dispatched by its own ID. It is resolved through
		// its supertypes instead.
		if (theEClass.eContainer() == modelPackage)
			return doSwitch(theEClass.getClassifierID(), theEObject);
		else {
			// Only the first supertype is followed, so later supertypes of a class from another
			// package are never visited. Each step climbs one level. The recursion therefore ends
			// either at a class of this package or at a class with no supertypes, which goes to
			// defaultCase. For example, a foreign class whose first supertype is the Pin Type
			// class is handled as classifier ID 35.
			List<?> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	/**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// Each case number must equal the classifier ID the package assigns to the class whose
		// interface that branch casts to. If the two drift apart, the cast throws
		// ClassCastException or the wrong case method is called. Within a branch, case methods are
		// tried from the most specific class up to its supertypes, and the first non-null result
		// ends the switch.
		switch (classifierID) {
			case 0: {
				// The cast holds as long as the ID came from the object's own class or one of its
				// supertypes. A subclass that calls this overload with any other ID gets a
				// ClassCastException instead of a fallback.
				IApplicableModesType applicableModesType = (IApplicableModesType)theEObject;
				// A null result means "not handled" and is never taken as a real answer. A case
				// that wants to report a negative or empty outcome must return a non-null value,
				// such as Boolean.FALSE when T is Boolean, or the switch carries on to
				// defaultCase.
				T result = caseApplicableModesType(applicableModesType);
				// Applicable Modes Type has no supertype case in this branch, so the only fallback
				// is defaultCase, whose result is returned even when it is null.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				IApplicableModeType applicableModeType = (IApplicableModeType)theEObject;
				T result = caseApplicableModeType(applicableModeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				IConfigurationType configurationType = (IConfigurationType)theEObject;
				T result = caseConfigurationType(configurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Connectable Signal is reached directly for ID 3 and also as the fallback for IDs 17
			// and 26. An override of caseConnectableSignal therefore sees all three kinds unless
			// the more specific case returns non-null first.
			case 3: {
				IConnectableSignal connectableSignal = (IConnectableSignal)theEObject;
				T result = caseConnectableSignal(connectableSignal);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IConnectionSpecificExceptionType connectionSpecificExceptionType = (IConnectionSpecificExceptionType)theEObject;
				T result = caseConnectionSpecificExceptionType(connectionSpecificExceptionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				IConnectionsType connectionsType = (IConnectionsType)theEObject;
				T result = caseConnectionsType(connectionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				IFunctionalPropertiesDeclarationsType functionalPropertiesDeclarationsType = (IFunctionalPropertiesDeclarationsType)theEObject;
				T result = caseFunctionalPropertiesDeclarationsType(functionalPropertiesDeclarationsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				IFunctionalPropertiesType functionalPropertiesType = (IFunctionalPropertiesType)theEObject;
				T result = caseFunctionalPropertiesType(functionalPropertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				IFunctionalPropertyDeclarationType functionalPropertyDeclarationType = (IFunctionalPropertyDeclarationType)theEObject;
				T result = caseFunctionalPropertyDeclarationType(functionalPropertyDeclarationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				IFunctionalPropertyType functionalPropertyType = (IFunctionalPropertyType)theEObject;
				T result = caseFunctionalPropertyType(functionalPropertyType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IGuiType guiType = (IGuiType)theEObject;
				T result = caseGuiType(guiType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IMappedNonPeripheral mappedNonPeripheral = (IMappedNonPeripheral)theEObject;
				T result = caseMappedNonPeripheral(mappedNonPeripheral);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IMappedPeripheral mappedPeripheral = (IMappedPeripheral)theEObject;
				T result = caseMappedPeripheral(mappedPeripheral);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				IModeSpecificType modeSpecificType = (IModeSpecificType)theEObject;
				T result = caseModeSpecificType(modeSpecificType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				INonPeripheralAliasType nonPeripheralAliasType = (INonPeripheralAliasType)theEObject;
				T result = caseNonPeripheralAliasType(nonPeripheralAliasType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRefType = (INonPeripheralPinFunctionRefType)theEObject;
				T result = caseNonPeripheralPinFunctionRefType(nonPeripheralPinFunctionRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				INonPeripheralPinFunctionsType nonPeripheralPinFunctionsType = (INonPeripheralPinFunctionsType)theEObject;
				T result = caseNonPeripheralPinFunctionsType(nonPeripheralPinFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				// A non-peripheral pin function gets two chances before defaultCase: its own case,
				// then the Connectable Signal case.
				INonPeripheralPinFunctionType nonPeripheralPinFunctionType = (INonPeripheralPinFunctionType)theEObject;
				T result = caseNonPeripheralPinFunctionType(nonPeripheralPinFunctionType);
				// The specific case is tried before caseConnectableSignal, and reversing the two
				// calls would let a general handler hide a specific one. For example, if
				// caseNonPeripheralPinFunctionType returns null and caseConnectableSignal returns
				// "x", the switch yields "x". If the specific case returns "y",
				// caseConnectableSignal is never called.
				if (result == null) result = caseConnectableSignal(nonPeripheralPinFunctionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				IPackageFunctionsType packageFunctionsType = (IPackageFunctionsType)theEObject;
				T result = casePackageFunctionsType(packageFunctionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				IPackageFunctionType packageFunctionType = (IPackageFunctionType)theEObject;
				T result = casePackageFunctionType(packageFunctionType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				IPartInformationType partInformationType = (IPartInformationType)theEObject;
				T result = casePartInformationType(partInformationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				IPartNumberType partNumberType = (IPartNumberType)theEObject;
				T result = casePartNumberType(partNumberType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				IPeripheralAliasType peripheralAliasType = (IPeripheralAliasType)theEObject;
				T result = casePeripheralAliasType(peripheralAliasType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				IPeripheralConnection peripheralConnection = (IPeripheralConnection)theEObject;
				T result = casePeripheralConnection(peripheralConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				IPeripheralSignalRefType peripheralSignalRefType = (IPeripheralSignalRefType)theEObject;
				T result = casePeripheralSignalRefType(peripheralSignalRefType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				IPeripheralSignalsType peripheralSignalsType = (IPeripheralSignalsType)theEObject;
				T result = casePeripheralSignalsType(peripheralSignalsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				// A peripheral signal gets two chances before defaultCase: its own case, then the
				// Connectable Signal case.
				IPeripheralSignalType peripheralSignalType = (IPeripheralSignalType)theEObject;
				T result = casePeripheralSignalType(peripheralSignalType);
				// Same order as ID 17: the peripheral-signal case runs first, so it can take
				// precedence over a general handler for all connectable signals.
				if (result == null) result = caseConnectableSignal(peripheralSignalType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				IPeripheralsType peripheralsType = (IPeripheralsType)theEObject;
				T result = casePeripheralsType(peripheralsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				IPeripheralType peripheralType = (IPeripheralType)theEObject;
				T result = casePeripheralType(peripheralType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				IPeripheralTypesType peripheralTypesType = (IPeripheralTypesType)theEObject;
				T result = casePeripheralTypesType(peripheralTypesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				IPeripheralTypeType peripheralTypeType = (IPeripheralTypeType)theEObject;
				T result = casePeripheralTypeType(peripheralTypeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				// casePin also serves ID 35 as its fallback, so an override of casePin applies to
				// Pin Type objects that their own case leaves unhandled.
				IPin pin = (IPin)theEObject;
				T result = casePin(pin);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				IPinConnection pinConnection = (IPinConnection)theEObject;
				T result = casePinConnection(pinConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				IPinsModelRoot pinsModelRoot = (IPinsModelRoot)theEObject;
				T result = casePinsModelRoot(pinsModelRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				IPinsType pinsType = (IPinsType)theEObject;
				T result = casePinsType(pinsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				IPinType pinType = (IPinType)theEObject;
				T result = casePinType(pinType);
				// A Pin Type object falls back to casePin only when casePinType returns null. For
				// example, with only casePin overridden to return "p", a Pin Type object yields
				// "p".
				if (result == null) result = casePin(pinType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				IRelatedConnectionsType relatedConnectionsType = (IRelatedConnectionsType)theEObject;
				T result = caseRelatedConnectionsType(relatedConnectionsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 37: {
				IRoutingAliasesType routingAliasesType = (IRoutingAliasesType)theEObject;
				T result = caseRoutingAliasesType(routingAliasesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 38: {
				ISignalChannelsType signalChannelsType = (ISignalChannelsType)theEObject;
				T result = caseSignalChannelsType(signalChannelsType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 39: {
				ISignalConfigurationType signalConfigurationType = (ISignalConfigurationType)theEObject;
				T result = caseSignalConfigurationType(signalConfigurationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 40: {
				ISignalFeaturesType signalFeaturesType = (ISignalFeaturesType)theEObject;
				T result = caseSignalFeaturesType(signalFeaturesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 41: {
				ISignalFeatureType signalFeatureType = (ISignalFeatureType)theEObject;
				T result = caseSignalFeatureType(signalFeatureType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 42: {
				ISignalFunctionalProperty signalFunctionalProperty = (ISignalFunctionalProperty)theEObject;
				T result = caseSignalFunctionalProperty(signalFunctionalProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 43: {
				ISignalRelatedFunctionalPropertiesType signalRelatedFunctionalPropertiesType = (ISignalRelatedFunctionalPropertiesType)theEObject;
				T result = caseSignalRelatedFunctionalPropertiesType(signalRelatedFunctionalPropertiesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 44: {
				ISignalRoutesType signalRoutesType = (ISignalRoutesType)theEObject;
				T result = caseSignalRoutesType(signalRoutesType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 45: {
				ISignalRouteType signalRouteType = (ISignalRouteType)theEObject;
				T result = caseSignalRouteType(signalRouteType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 46: {
				IStateDeclarationType stateDeclarationType = (IStateDeclarationType)theEObject;
				T result = caseStateDeclarationType(stateDeclarationType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 47: {
				IStateType stateType = (IStateType)theEObject;
				T result = caseStateType(stateType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Any ID outside 0 to 47 goes straight to defaultCase with no typed case attempted.
			// This includes the ID of any class in the package that has no matching branch here.
			default: return defaultCase(theEObject);
		}
	}

	/**
     * Returns the result of interpreting the object as an instance of '<em>Applicable Modes Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Applicable Modes Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseApplicableModesType(IApplicableModesType object) {
        // Every typed case starts out returning null, so a subclass overrides only the classes it
        // cares about, and all others fall through to defaultCase.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Applicable Mode Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Applicable Mode Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseApplicableModeType(IApplicableModeType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Configuration Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Configuration Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseConfigurationType(IConfigurationType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Connectable Signal</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Connectable Signal</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseConnectableSignal(IConnectableSignal object) {
        // This case is called for classifier IDs 3, 17 and 26. The argument may be a plain
        // Connectable Signal, a Non Peripheral Pin Function Type or a Peripheral Signal Type, and
        // instanceof is needed to tell them apart.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Connection Specific Exception Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Connection Specific Exception Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseConnectionSpecificExceptionType(IConnectionSpecificExceptionType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Connections Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Connections Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseConnectionsType(IConnectionsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Functional Properties Declarations Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Functional Properties Declarations Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseFunctionalPropertiesDeclarationsType(IFunctionalPropertiesDeclarationsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Functional Properties Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Functional Properties Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseFunctionalPropertiesType(IFunctionalPropertiesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Functional Property Declaration Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Functional Property Declaration Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseFunctionalPropertyDeclarationType(IFunctionalPropertyDeclarationType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Functional Property Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Functional Property Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseFunctionalPropertyType(IFunctionalPropertyType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Gui Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Gui Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseGuiType(IGuiType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Mapped Non Peripheral</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Mapped Non Peripheral</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseMappedNonPeripheral(IMappedNonPeripheral object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Mapped Peripheral</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Mapped Peripheral</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseMappedPeripheral(IMappedPeripheral object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Mode Specific Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Mode Specific Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseModeSpecificType(IModeSpecificType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Alias Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Non Peripheral Alias Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseNonPeripheralAliasType(INonPeripheralAliasType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Ref Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Ref Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseNonPeripheralPinFunctionRefType(INonPeripheralPinFunctionRefType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Functions Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Functions Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseNonPeripheralPinFunctionsType(INonPeripheralPinFunctionsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Non Peripheral Pin Function Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseNonPeripheralPinFunctionType(INonPeripheralPinFunctionType object) {
        // Returning null here hands the object on to caseConnectableSignal. Returning non-null
        // keeps caseConnectableSignal from seeing it.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Package Functions Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Package Functions Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePackageFunctionsType(IPackageFunctionsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Package Function Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Package Function Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePackageFunctionType(IPackageFunctionType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Part Information Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Part Information Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePartInformationType(IPartInformationType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Part Number Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Part Number Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePartNumberType(IPartNumberType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Alias Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Alias Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralAliasType(IPeripheralAliasType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Connection</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Connection</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralConnection(IPeripheralConnection object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Signal Ref Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Signal Ref Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralSignalRefType(IPeripheralSignalRefType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Signals Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Signals Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralSignalsType(IPeripheralSignalsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Signal Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Signal Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralSignalType(IPeripheralSignalType object) {
        // Returning null here hands the object on to caseConnectableSignal. Returning non-null
        // keeps caseConnectableSignal from seeing it.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripherals Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripherals Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralsType(IPeripheralsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralType(IPeripheralType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Types Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Types Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralTypesType(IPeripheralTypesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Peripheral Type Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Peripheral Type Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePeripheralTypeType(IPeripheralTypeType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Pin</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Pin</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePin(IPin object) {
        // This case is called for classifier IDs 31 and 35, so the argument may be a plain Pin or
        // a Pin Type.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Pin Connection</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Pin Connection</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePinConnection(IPinConnection object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Pins Model Root</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Pins Model Root</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePinsModelRoot(IPinsModelRoot object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Pins Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Pins Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePinsType(IPinsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Pin Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Pin Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T casePinType(IPinType object) {
        // Returning null here hands the object on to casePin. Returning non-null keeps casePin
        // from seeing it.
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Related Connections Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Related Connections Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseRelatedConnectionsType(IRelatedConnectionsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Routing Aliases Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Routing Aliases Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseRoutingAliasesType(IRoutingAliasesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Channels Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Channels Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalChannelsType(ISignalChannelsType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Configuration Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Configuration Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalConfigurationType(ISignalConfigurationType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Features Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Features Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalFeaturesType(ISignalFeaturesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Feature Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Feature Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalFeatureType(ISignalFeatureType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Functional Property</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Functional Property</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalFunctionalProperty(ISignalFunctionalProperty object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Related Functional Properties Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Related Functional Properties Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalRelatedFunctionalPropertiesType(ISignalRelatedFunctionalPropertiesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Routes Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Routes Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalRoutesType(ISignalRoutesType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>Signal Route Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Signal Route Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseSignalRouteType(ISignalRouteType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>State Declaration Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>State Declaration Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseStateDeclarationType(IStateDeclarationType object) {
        return null;
    }

	/**
     * Returns the result of interpreting the object as an instance of '<em>State Type</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>State Type</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     */
	public T caseStateType(IStateType object) {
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
     */
	public T defaultCase(EObject object) {
        // This is reached when every typed case for the object returned null, when the ID has no
        // branch, or when a foreign class has no supertypes. With nothing overridden, doSwitch
        // returns null for every object.
        return null;
    }

} //PinsModelSwitch
