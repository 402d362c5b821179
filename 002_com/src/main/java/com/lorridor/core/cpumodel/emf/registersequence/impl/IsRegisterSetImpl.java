package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IIsRegisterSet;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Is Register Set</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitField <em>Bit Field</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitFieldMask <em>Bit Field Mask</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getBitFieldValue <em>Bit Field Value</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getConfigurationStep <em>Configuration Step</em>}</li>
 *   <li>{@link com.lorridor.core.cpumodel.emf.registersequence.impl.IsRegisterSetImpl#getRegister <em>Register</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class IsRegisterSetImpl extends ConstraintExpressionImpl
		implements IIsRegisterSet {
	/**
	 * The default value of the '{@link #getBitField() <em>Bit Field</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitField()
	 * @generated
	 * @ordered
	 */
	protected static final String BIT_FIELD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitField() <em>Bit Field</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitField()
	 * @generated
	 * @ordered
	 */
	protected String bitField = BIT_FIELD_EDEFAULT;

	/**
	 * The default value of the '{@link #getBitFieldMask() <em>Bit Field Mask</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitFieldMask()
	 * @generated
	 * @ordered
	 */
	protected static final NumberFormat BIT_FIELD_MASK_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitFieldMask() <em>Bit Field Mask</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitFieldMask()
	 * @generated
	 * @ordered
	 */
	protected NumberFormat bitFieldMask = BIT_FIELD_MASK_EDEFAULT;

	/**
	 * The default value of the '{@link #getBitFieldValue() <em>Bit Field Value</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitFieldValue()
	 * @generated
	 * @ordered
	 */
	protected static final NumberFormat BIT_FIELD_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBitFieldValue() <em>Bit Field Value</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getBitFieldValue()
	 * @generated
	 * @ordered
	 */
	protected NumberFormat bitFieldValue = BIT_FIELD_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getConfigurationStep()
	 * @generated
	 * @ordered
	 */
	protected static final String CONFIGURATION_STEP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getConfigurationStep()
	 * @generated
	 * @ordered
	 */
	protected String configurationStep = CONFIGURATION_STEP_EDEFAULT;

	/**
	 * The default value of the '{@link #getRegister() <em>Register</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRegister()
	 * @generated
	 * @ordered
	 */
	protected static final String REGISTER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRegister() <em>Register</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRegister()
	 * @generated
	 * @ordered
	 */
	protected String register = REGISTER_EDEFAULT;

	protected IsRegisterSetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_REGISTER_SET;
	}

	@Override
	public String getBitField() {
		return bitField;
	}

	@Override
	public void setBitField(String newBitField) {
		String oldBitField = bitField;
		bitField = newBitField;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD, oldBitField, bitField));
	}

	@Override
	public NumberFormat getBitFieldMask() {
		return bitFieldMask;
	}

	@Override
	public void setBitFieldMask(NumberFormat newBitFieldMask) {
		NumberFormat oldBitFieldMask = bitFieldMask;
		bitFieldMask = newBitFieldMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK, oldBitFieldMask, bitFieldMask));
	}

	@Override
	public NumberFormat getBitFieldValue() {
		return bitFieldValue;
	}

	@Override
	public void setBitFieldValue(NumberFormat newBitFieldValue) {
		NumberFormat oldBitFieldValue = bitFieldValue;
		bitFieldValue = newBitFieldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE, oldBitFieldValue, bitFieldValue));
	}

	@Override
	public String getConfigurationStep() {
		return configurationStep;
	}

	@Override
	public void setConfigurationStep(String newConfigurationStep) {
		String oldConfigurationStep = configurationStep;
		configurationStep = newConfigurationStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP, oldConfigurationStep, configurationStep));
	}

	@Override
	public String getRegister() {
		return register;
	}

	@Override
	public void setRegister(String newRegister) {
		String oldRegister = register;
		register = newRegister;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.IS_REGISTER_SET__REGISTER, oldRegister, register));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				return getBitField();
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				return getBitFieldMask();
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				return getBitFieldValue();
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				return getConfigurationStep();
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				return getRegister();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				setBitField((String)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				setBitFieldMask((NumberFormat)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				setBitFieldValue((NumberFormat)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				setConfigurationStep((String)newValue);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				setRegister((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				setBitField(BIT_FIELD_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				setBitFieldMask(BIT_FIELD_MASK_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				setBitFieldValue(BIT_FIELD_VALUE_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
				return;
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				setRegister(REGISTER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD:
				return BIT_FIELD_EDEFAULT == null ? bitField != null : !BIT_FIELD_EDEFAULT.equals(bitField);
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_MASK:
				return BIT_FIELD_MASK_EDEFAULT == null ? bitFieldMask != null : !BIT_FIELD_MASK_EDEFAULT.equals(bitFieldMask);
			case IRegisterSequencePackage.IS_REGISTER_SET__BIT_FIELD_VALUE:
				return BIT_FIELD_VALUE_EDEFAULT == null ? bitFieldValue != null : !BIT_FIELD_VALUE_EDEFAULT.equals(bitFieldValue);
			case IRegisterSequencePackage.IS_REGISTER_SET__CONFIGURATION_STEP:
				return CONFIGURATION_STEP_EDEFAULT == null ? configurationStep != null : !CONFIGURATION_STEP_EDEFAULT.equals(configurationStep);
			case IRegisterSequencePackage.IS_REGISTER_SET__REGISTER:
				return REGISTER_EDEFAULT == null ? register != null : !REGISTER_EDEFAULT.equals(register);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (bitField: ");
		result.append(bitField);
		result.append(", bitFieldMask: ");
		result.append(bitFieldMask);
		result.append(", bitFieldValue: ");
		result.append(bitFieldValue);
		result.append(", configurationStep: ");
		result.append(configurationStep);
		result.append(", register: ");
		result.append(register);
		result.append(')');
		return result.toString();
	}
} //IsRegisterSetImpl
