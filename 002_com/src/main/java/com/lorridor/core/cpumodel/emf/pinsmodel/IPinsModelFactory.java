package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.pinsmodel.impl.PinsModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage
 * @generated
 */
public interface IPinsModelFactory extends EFactory
{
  /**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  IPinsModelFactory eINSTANCE = PinsModelFactoryImpl.init();

  /**
   * Returns a new object of class '<em>Applicable Modes Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Applicable Modes Type</em>'.
   * @generated
   */
  IApplicableModesType createApplicableModesType();

  /**
   * Returns a new object of class '<em>Applicable Mode Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Applicable Mode Type</em>'.
   * @generated
   */
  IApplicableModeType createApplicableModeType();

  /**
   * Returns a new object of class '<em>Configuration Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Configuration Type</em>'.
   * @generated
   */
  IConfigurationType createConfigurationType();

  /**
   * Returns a new object of class '<em>Connectable Signal</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Connectable Signal</em>'.
   * @generated
   */
  IConnectableSignal createConnectableSignal();

  /**
   * Returns a new object of class '<em>Connection Specific Exception Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Connection Specific Exception Type</em>'.
   * @generated
   */
  IConnectionSpecificExceptionType createConnectionSpecificExceptionType();

  /**
   * Returns a new object of class '<em>Connections Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Connections Type</em>'.
   * @generated
   */
  IConnectionsType createConnectionsType();

  /**
   * Returns a new object of class '<em>Functional Properties Declarations Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Functional Properties Declarations Type</em>'.
   * @generated
   */
  IFunctionalPropertiesDeclarationsType createFunctionalPropertiesDeclarationsType();

  /**
   * Returns a new object of class '<em>Functional Properties Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Functional Properties Type</em>'.
   * @generated
   */
  IFunctionalPropertiesType createFunctionalPropertiesType();

  /**
   * Returns a new object of class '<em>Functional Property Declaration Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Functional Property Declaration Type</em>'.
   * @generated
   */
  IFunctionalPropertyDeclarationType createFunctionalPropertyDeclarationType();

  /**
   * Returns a new object of class '<em>Functional Property Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Functional Property Type</em>'.
   * @generated
   */
  IFunctionalPropertyType createFunctionalPropertyType();

  /**
   * Returns a new object of class '<em>Gui Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Gui Type</em>'.
   * @generated
   */
  IGuiType createGuiType();

  /**
   * Returns a new object of class '<em>Mapped Non Peripheral</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Mapped Non Peripheral</em>'.
   * @generated
   */
  IMappedNonPeripheral createMappedNonPeripheral();

  /**
   * Returns a new object of class '<em>Mapped Peripheral</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Mapped Peripheral</em>'.
   * @generated
   */
  IMappedPeripheral createMappedPeripheral();

  /**
   * Returns a new object of class '<em>Mode Specific Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Mode Specific Type</em>'.
   * @generated
   */
  IModeSpecificType createModeSpecificType();

  /**
   * Returns a new object of class '<em>Non Peripheral Alias Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Non Peripheral Alias Type</em>'.
   * @generated
   */
  INonPeripheralAliasType createNonPeripheralAliasType();

  /**
   * Returns a new object of class '<em>Non Peripheral Pin Function Ref Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Non Peripheral Pin Function Ref Type</em>'.
   * @generated
   */
  INonPeripheralPinFunctionRefType createNonPeripheralPinFunctionRefType();

  /**
   * Returns a new object of class '<em>Non Peripheral Pin Functions Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Non Peripheral Pin Functions Type</em>'.
   * @generated
   */
  INonPeripheralPinFunctionsType createNonPeripheralPinFunctionsType();

  /**
   * Returns a new object of class '<em>Non Peripheral Pin Function Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Non Peripheral Pin Function Type</em>'.
   * @generated
   */
  INonPeripheralPinFunctionType createNonPeripheralPinFunctionType();

  /**
   * Returns a new object of class '<em>Package Functions Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Package Functions Type</em>'.
   * @generated
   */
  IPackageFunctionsType createPackageFunctionsType();

  /**
   * Returns a new object of class '<em>Package Function Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Package Function Type</em>'.
   * @generated
   */
  IPackageFunctionType createPackageFunctionType();

  /**
   * Returns a new object of class '<em>Part Information Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Part Information Type</em>'.
   * @generated
   */
  IPartInformationType createPartInformationType();

  /**
   * Returns a new object of class '<em>Part Number Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Part Number Type</em>'.
   * @generated
   */
  IPartNumberType createPartNumberType();

  /**
   * Returns a new object of class '<em>Peripheral Alias Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Alias Type</em>'.
   * @generated
   */
  IPeripheralAliasType createPeripheralAliasType();

  /**
   * Returns a new object of class '<em>Peripheral Connection</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Connection</em>'.
   * @generated
   */
  IPeripheralConnection createPeripheralConnection();

  /**
   * Returns a new object of class '<em>Peripheral Signal Ref Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Signal Ref Type</em>'.
   * @generated
   */
  IPeripheralSignalRefType createPeripheralSignalRefType();

  /**
   * Returns a new object of class '<em>Peripheral Signals Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Signals Type</em>'.
   * @generated
   */
  IPeripheralSignalsType createPeripheralSignalsType();

  /**
   * Returns a new object of class '<em>Peripheral Signal Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Signal Type</em>'.
   * @generated
   */
  IPeripheralSignalType createPeripheralSignalType();

  /**
   * Returns a new object of class '<em>Peripherals Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripherals Type</em>'.
   * @generated
   */
  IPeripheralsType createPeripheralsType();

  /**
   * Returns a new object of class '<em>Peripheral Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Type</em>'.
   * @generated
   */
  IPeripheralType createPeripheralType();

  /**
   * Returns a new object of class '<em>Peripheral Types Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Types Type</em>'.
   * @generated
   */
  IPeripheralTypesType createPeripheralTypesType();

  /**
   * Returns a new object of class '<em>Peripheral Type Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Peripheral Type Type</em>'.
   * @generated
   */
  IPeripheralTypeType createPeripheralTypeType();

  /**
   * Returns a new object of class '<em>Pin</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Pin</em>'.
   * @generated
   */
  IPin createPin();

  /**
   * Returns a new object of class '<em>Pin Connection</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Pin Connection</em>'.
   * @generated
   */
  IPinConnection createPinConnection();

  /**
   * Returns a new object of class '<em>Pins Model Root</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Pins Model Root</em>'.
   * @generated
   */
  IPinsModelRoot createPinsModelRoot();

  /**
   * Returns a new object of class '<em>Pins Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Pins Type</em>'.
   * @generated
   */
  IPinsType createPinsType();

  /**
   * Returns a new object of class '<em>Pin Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Pin Type</em>'.
   * @generated
   */
  IPinType createPinType();

  /**
   * Returns a new object of class '<em>Related Connections Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Related Connections Type</em>'.
   * @generated
   */
  IRelatedConnectionsType createRelatedConnectionsType();

  /**
   * Returns a new object of class '<em>Routing Aliases Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Routing Aliases Type</em>'.
   * @generated
   */
  IRoutingAliasesType createRoutingAliasesType();

  /**
   * Returns a new object of class '<em>Signal Channels Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Channels Type</em>'.
   * @generated
   */
  ISignalChannelsType createSignalChannelsType();

  /**
   * Returns a new object of class '<em>Signal Configuration Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Configuration Type</em>'.
   * @generated
   */
  ISignalConfigurationType createSignalConfigurationType();

  /**
   * Returns a new object of class '<em>Signal Features Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Features Type</em>'.
   * @generated
   */
  ISignalFeaturesType createSignalFeaturesType();

  /**
   * Returns a new object of class '<em>Signal Feature Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Feature Type</em>'.
   * @generated
   */
  ISignalFeatureType createSignalFeatureType();

  /**
   * Returns a new object of class '<em>Signal Functional Property</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Functional Property</em>'.
   * @generated
   */
  ISignalFunctionalProperty createSignalFunctionalProperty();

  /**
   * Returns a new object of class '<em>Signal Related Functional Properties Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Related Functional Properties Type</em>'.
   * @generated
   */
  ISignalRelatedFunctionalPropertiesType createSignalRelatedFunctionalPropertiesType();

  /**
   * Returns a new object of class '<em>Signal Routes Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Routes Type</em>'.
   * @generated
   */
  ISignalRoutesType createSignalRoutesType();

  /**
   * Returns a new object of class '<em>Signal Route Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Signal Route Type</em>'.
   * @generated
   */
  ISignalRouteType createSignalRouteType();

  /**
   * Returns a new object of class '<em>State Declaration Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>State Declaration Type</em>'.
   * @generated
   */
  IStateDeclarationType createStateDeclarationType();

  /**
   * Returns a new object of class '<em>State Type</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>State Type</em>'.
   * @generated
   */
  IStateType createStateType();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the package supported by this factory.
   * @generated
   */
  IPinsModelPackage getPinsModelPackage();

} //IPinsModelFactory
