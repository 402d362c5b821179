package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Const Assign</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.ConstAssignImpl#getBitFieldValue <em>Bit Field Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ConstAssignImpl extends AssignImpl implements IConstAssign {
	/**
	 * The default value of the '{@link #getBitFieldValue() <em>Bit Field Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitFieldValue()
	 * @generated
	 * @ordered
	 */
	protected static final NumberFormat BIT_FIELD_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitFieldValue() <em>Bit Field Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBitFieldValue()
	 * @generated
	 * @ordered
	 */
	protected NumberFormat bitFieldValue = BIT_FIELD_VALUE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ConstAssignImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONST_ASSIGN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NumberFormat getBitFieldValue() {
		return bitFieldValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setBitFieldValue(NumberFormat newBitFieldValue) {
		NumberFormat oldBitFieldValue = bitFieldValue;
		bitFieldValue = newBitFieldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldBitFieldValue, bitFieldValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9:
				return getBitFieldValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				setBitFieldValue((NumberFormat)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				setBitFieldValue(BIT_FIELD_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9:
				return BIT_FIELD_VALUE_EDEFAULT == null ? bitFieldValue != null : !BIT_FIELD_VALUE_EDEFAULT.equals(bitFieldValue);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (bitFieldValue: ");
		result.append(bitFieldValue);
		result.append(')');
		return result.toString();
	}

} //ConstAssignImpl
