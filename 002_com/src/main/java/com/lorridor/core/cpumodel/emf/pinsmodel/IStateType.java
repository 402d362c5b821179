package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>State Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateType#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateType#getId <em>Id</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface IStateType extends EObject,IConfigValue
{

  /**
   * Returns the value of the '<em><b>Configuration</b></em>' reference list.
   * The list contents are of type {@link com.lorridor.core.cpumodel.emf.pinsmodel.IConfigurationType}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Configuration</em>' reference list.
   * @generated
   */
  EList<IConfigurationType> getConfiguration();

  /**
   * Returns the value of the '<em><b>Id</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Id</em>' attribute.
   * @see #setId(String)
   * @generated
   */
  String getId();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateType#getId <em>Id</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   * @generated
   */
  void setId(String value);

  /**
   * Returns the value of the '<em><b>Configuration Used</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Configuration Used</em>' reference.
   * @generated
   */
  IConfigurationType getConfigurationUsed();
  
  IStateDeclarationType getDeclaration();

} // IStateType
