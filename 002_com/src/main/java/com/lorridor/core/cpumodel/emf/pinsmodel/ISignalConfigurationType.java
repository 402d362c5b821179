package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import com.lorridor.core.cpumodel.peripheralsmodel.IGlobalContextProvider;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Signal Configuration Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPartInformation <em>Part Information</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripheralTypes <em>Peripheral Types</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripherals <em>Peripherals</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getRoutingAliases <em>Routing Aliases</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPackageFunctions <em>Package Functions</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getNonPeripheralPinFunctions <em>Non Peripheral Pin Functions</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getFunctionalPropertiesDeclarations <em>Functional Properties Declarations</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConfigurationSequence <em>Configuration Sequence</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPins <em>Pins</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRoutes <em>Signal Routes</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRelatedFunctionalProperties <em>Signal Related Functional Properties</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConstraints <em>Constraints</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface ISignalConfigurationType extends EObject,IGlobalContextProvider
{
  /**
   * Returns the value of the '<em><b>Part Information</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Part Information</em>' containment reference.
   * @see #setPartInformation(IPartInformationType)
   * @generated
   */
  IPartInformationType getPartInformation();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPartInformation <em>Part Information</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Part Information</em>' containment reference.
   * @see #getPartInformation()
   * @generated
   */
  void setPartInformation(IPartInformationType value);

  /**
   * Returns the value of the '<em><b>Peripheral Types</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Peripheral Types</em>' containment reference.
   * @see #setPeripheralTypes(IPeripheralTypesType)
   * @generated
   */
  IPeripheralTypesType getPeripheralTypes();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripheralTypes <em>Peripheral Types</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Peripheral Types</em>' containment reference.
   * @see #getPeripheralTypes()
   * @generated
   */
  void setPeripheralTypes(IPeripheralTypesType value);

  /**
   * Returns the value of the '<em><b>Peripherals</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Peripherals</em>' containment reference.
   * @see #setPeripherals(IPeripheralsType)
   * @generated
   */
  IPeripheralsType getPeripherals();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPeripherals <em>Peripherals</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Peripherals</em>' containment reference.
   * @see #getPeripherals()
   * @generated
   */
  void setPeripherals(IPeripheralsType value);

  /**
   * Returns the value of the '<em><b>Routing Aliases</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Routing Aliases</em>' containment reference.
   * @see #setRoutingAliases(IRoutingAliasesType)
   * @generated
   */
  IRoutingAliasesType getRoutingAliases();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getRoutingAliases <em>Routing Aliases</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Routing Aliases</em>' containment reference.
   * @see #getRoutingAliases()
   * @generated
   */
  void setRoutingAliases(IRoutingAliasesType value);

  /**
   * Returns the value of the '<em><b>Package Functions</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Package Functions</em>' containment reference.
   * @see #setPackageFunctions(IPackageFunctionsType)
   * @generated
   */
  IPackageFunctionsType getPackageFunctions();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPackageFunctions <em>Package Functions</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Package Functions</em>' containment reference.
   * @see #getPackageFunctions()
   * @generated
   */
  void setPackageFunctions(IPackageFunctionsType value);

  /**
   * Returns the value of the '<em><b>Non Peripheral Pin Functions</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Non Peripheral Pin Functions</em>' containment reference.
   * @see #setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType)
   * @generated
   */
  INonPeripheralPinFunctionsType getNonPeripheralPinFunctions();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getNonPeripheralPinFunctions <em>Non Peripheral Pin Functions</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Non Peripheral Pin Functions</em>' containment reference.
   * @see #getNonPeripheralPinFunctions()
   * @generated
   */
  void setNonPeripheralPinFunctions(INonPeripheralPinFunctionsType value);

  /**
   * Returns the value of the '<em><b>Functional Properties Declarations</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Functional Properties Declarations</em>' containment reference.
   * @see #setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType)
   * @generated
   */
  IFunctionalPropertiesDeclarationsType getFunctionalPropertiesDeclarations();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getFunctionalPropertiesDeclarations <em>Functional Properties Declarations</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Functional Properties Declarations</em>' containment reference.
   * @see #getFunctionalPropertiesDeclarations()
   * @generated
   */
  void setFunctionalPropertiesDeclarations(IFunctionalPropertiesDeclarationsType value);

  /**
   * Returns the value of the '<em><b>Configuration Sequence</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Configuration Sequence</em>' containment reference.
   * @see #setConfigurationSequence(IConfigurationSequenceType)
   * @generated
   */
  IConfigurationSequenceType getConfigurationSequence();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConfigurationSequence <em>Configuration Sequence</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Configuration Sequence</em>' containment reference.
   * @see #getConfigurationSequence()
   * @generated
   */
  void setConfigurationSequence(IConfigurationSequenceType value);

  /**
   * Returns the value of the '<em><b>Pins</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Pins</em>' containment reference.
   * @see #setPins(IPinsType)
   * @generated
   */
  IPinsType getPins();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getPins <em>Pins</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Pins</em>' containment reference.
   * @see #getPins()
   * @generated
   */
  void setPins(IPinsType value);

  /**
   * Returns the value of the '<em><b>Signal Routes</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Signal Routes</em>' containment reference.
   * @see #setSignalRoutes(ISignalRoutesType)
   * @generated
   */
  ISignalRoutesType getSignalRoutes();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRoutes <em>Signal Routes</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Signal Routes</em>' containment reference.
   * @see #getSignalRoutes()
   * @generated
   */
  void setSignalRoutes(ISignalRoutesType value);

  /**
   * Returns the value of the '<em><b>Signal Related Functional Properties</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Signal Related Functional Properties</em>' containment reference.
   * @see #setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType)
   * @generated
   */
  ISignalRelatedFunctionalPropertiesType getSignalRelatedFunctionalProperties();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getSignalRelatedFunctionalProperties <em>Signal Related Functional Properties</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Signal Related Functional Properties</em>' containment reference.
   * @see #getSignalRelatedFunctionalProperties()
   * @generated
   */
  void setSignalRelatedFunctionalProperties(ISignalRelatedFunctionalPropertiesType value);

  /**
   * Returns the value of the '<em><b>Constraints</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Constraints</em>' containment reference.
   * @see #setConstraints(IConstraintsType)
   * @generated
   */
  IConstraintsType getConstraints();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.ISignalConfigurationType#getConstraints <em>Constraints</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Constraints</em>' containment reference.
   * @see #getConstraints()
   * @generated
   */
  void setConstraints(IConstraintsType value);

} // ISignalConfigurationType
