package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>State Declaration Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getDescription <em>Description</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getId <em>Id</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getName <em>Name</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface IStateDeclarationType extends EObject
{

  /**
   * Returns the value of the '<em><b>Description</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Description</em>' attribute.
   * @see #setDescription(String)
   * @generated
   */
  String getDescription();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getDescription <em>Description</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Description</em>' attribute.
   * @see #getDescription()
   * @generated
   */
  void setDescription(String value);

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
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getId <em>Id</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Id</em>' attribute.
   * @see #getId()
   * @generated
   */
  void setId(String value);

  /**
   * Returns the value of the '<em><b>Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Name</em>' attribute.
   * @see #setName(String)
   * @generated
   */
  String getName();

  /**
   * Sets the value of the '{@link com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType#getName <em>Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   * @generated
   */
  void setName(String value);

} // IStateDeclarationType
