/*
 * Holds the attributes of one register-sequence Disallow element as an EMF object: a bit field
 * name with mask and value, a configuration step, a conflict level and message, and a register
 * name. Each setter stores the new value and, when listeners are attached, sends an EMF SET
 * notification carrying one of the feature ids 2 through 8. The reflective eGet, eSet, eUnset and
 * eIsSet methods dispatch on those same ids to the typed accessors and pass any other id to
 * SetClearMaskImpl. Conflict level alone keeps an explicit set flag, so it can be unset and
 * reported as unset apart from its value.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ConflictLevel;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Reflective ids 2 to 8 must stay in step with the ids each setter passes in its notification,
 * since eGet, eSet, eUnset and eIsSet route by the same numbers.
 */
public class DisallowImpl extends SetClearMaskImpl implements IDisallow {
	/**
	 * Every attribute except conflict level defaults to null, so for those eIsSet reduces to a
	 * non-null check.
	 */
	protected static final String BIT_FIELD_EDEFAULT = null;
	protected String bitField = BIT_FIELD_EDEFAULT;
	protected static final NumberFormat BIT_FIELD_MASK_EDEFAULT = null;
	protected NumberFormat bitFieldMask = BIT_FIELD_MASK_EDEFAULT;
	protected static final NumberFormat BIT_FIELD_VALUE_EDEFAULT = null;
	protected NumberFormat bitFieldValue = BIT_FIELD_VALUE_EDEFAULT;
	protected static final String CONFIGURATION_STEP_EDEFAULT = null;
	protected String configurationStep = CONFIGURATION_STEP_EDEFAULT;
	/**
	 * Conflict level defaults to ERROR instead of null, and a null passed to setConflictLevel is
	 * also stored as ERROR.
	 */
	protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.ERROR;
	protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;
	/**
	 * Records whether conflict level was explicitly assigned; eIsSet and toString read this flag
	 * rather than comparing with ERROR, so setting ERROR explicitly still counts as set.
	 */
	protected boolean conflictLevelESet;
	protected static final String CONFLICT_MESSAGE_EDEFAULT = null;
	protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;
	protected static final String REGISTER_EDEFAULT = null;
	protected String register = REGISTER_EDEFAULT;

	protected DisallowImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.DISALLOW;
	}

	public String getBitField() {
		return bitField;
	}

	/**
	 * Notifies with the old and new value even when they are equal; the id 2 here must match the
	 * case used by the reflective methods.
	 */
	public void setBitField(String newBitField) {
		String oldBitField = bitField;
		bitField = newBitField;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldBitField, bitField));
	}

	public NumberFormat getBitFieldMask() {
		return bitFieldMask;
	}

	public void setBitFieldMask(NumberFormat newBitFieldMask) {
		NumberFormat oldBitFieldMask = bitFieldMask;
		bitFieldMask = newBitFieldMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBitFieldMask, bitFieldMask));
	}

	public NumberFormat getBitFieldValue() {
		return bitFieldValue;
	}

	public void setBitFieldValue(NumberFormat newBitFieldValue) {
		NumberFormat oldBitFieldValue = bitFieldValue;
		bitFieldValue = newBitFieldValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBitFieldValue, bitFieldValue));
	}

	public String getConfigurationStep() {
		return configurationStep;
	}

	public void setConfigurationStep(String newConfigurationStep) {
		String oldConfigurationStep = configurationStep;
		configurationStep = newConfigurationStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldConfigurationStep, configurationStep));
	}

	public ConflictLevel getConflictLevel() {
		return conflictLevel;
	}

	public void setConflictLevel(ConflictLevel newConflictLevel) {
		ConflictLevel oldConflictLevel = conflictLevel;
		// Null is coerced to ERROR, yet the flag is still forced true below, so
		// setConflictLevel(null) leaves isSetConflictLevel() true.
		conflictLevel = newConflictLevel == null ? CONFLICT_LEVEL_EDEFAULT : newConflictLevel;
		// The previous flag is captured before it is forced true so the notification's last
		// argument, !oldConflictLevelESet, reports whether this call moved the feature from unset
		// to set.
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldConflictLevel, conflictLevel, !oldConflictLevelESet));
	}

	/**
	 * Restores ERROR and clears the flag; the UNSET notification reports a set-state change only
	 * if the feature had been set before the call.
	 */
	public void unsetConflictLevel() {
		ConflictLevel oldConflictLevel = conflictLevel;
		boolean oldConflictLevelESet = conflictLevelESet;
		conflictLevel = CONFLICT_LEVEL_EDEFAULT;
		conflictLevelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldConflictLevel, CONFLICT_LEVEL_EDEFAULT, oldConflictLevelESet));
	}

	public boolean isSetConflictLevel() {
		return conflictLevelESet;
	}

	public String getConflictMessage() {
		return conflictMessage;
	}

	public void setConflictMessage(String newConflictMessage) {
		String oldConflictMessage = conflictMessage;
		conflictMessage = newConflictMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldConflictMessage, conflictMessage));
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String newRegister) {
		String oldRegister = register;
		register = newRegister;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldRegister, register));
	}

	/**
	 * Conflict level returns its value, which is ERROR when unset, not the set flag.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return getBitField();
			case 3:
				return getBitFieldMask();
			case 4:
				return getBitFieldValue();
			case 5:
				return getConfigurationStep();
			case 6:
				return getConflictLevel();
			case 7:
				return getConflictMessage();
			case 8:
				return getRegister();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The untyped value is cast before the setter runs, so a value of the wrong type throws
	 * ClassCastException before any field changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setBitField((String)newValue);
				return;
			case 3:
				setBitFieldMask((NumberFormat)newValue);
				return;
			case 4:
				setBitFieldValue((NumberFormat)newValue);
				return;
			case 5:
				setConfigurationStep((String)newValue);
				return;
			case 6:
				setConflictLevel((ConflictLevel)newValue);
				return;
			case 7:
				setConflictMessage((String)newValue);
				return;
			case 8:
				setRegister((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Nullable attributes are reset through their setters with null defaults, which fires a SET
	 * notification; only conflict level goes through unsetConflictLevel and fires UNSET.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				setBitField(BIT_FIELD_EDEFAULT);
				return;
			case 3:
				setBitFieldMask(BIT_FIELD_MASK_EDEFAULT);
				return;
			case 4:
				setBitFieldValue(BIT_FIELD_VALUE_EDEFAULT);
				return;
			case 5:
				setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
				return;
			case 6:
				unsetConflictLevel();
				return;
			case 7:
				setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
				return;
			case 8:
				setRegister(REGISTER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Because these defaults are null, the equals branch of each ternary is never taken: a feature
	 * counts as set exactly when its field is non-null, except conflict level, which uses its
	 * flag.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return BIT_FIELD_EDEFAULT == null ? bitField != null : !BIT_FIELD_EDEFAULT.equals(bitField);
			case 3:
				return BIT_FIELD_MASK_EDEFAULT == null ? bitFieldMask != null : !BIT_FIELD_MASK_EDEFAULT.equals(bitFieldMask);
			case 4:
				return BIT_FIELD_VALUE_EDEFAULT == null ? bitFieldValue != null : !BIT_FIELD_VALUE_EDEFAULT.equals(bitFieldValue);
			case 5:
				return CONFIGURATION_STEP_EDEFAULT == null ? configurationStep != null : !CONFIGURATION_STEP_EDEFAULT.equals(configurationStep);
			case 6:
				return isSetConflictLevel();
			case 7:
				return CONFLICT_MESSAGE_EDEFAULT == null ? conflictMessage != null : !CONFLICT_MESSAGE_EDEFAULT.equals(conflictMessage);
			case 8:
				return REGISTER_EDEFAULT == null ? register != null : !REGISTER_EDEFAULT.equals(register);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form; otherwise attributes are appended in feature-id
	 * order and an unassigned conflict level prints as <unset> rather than ERROR.
	 */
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
		result.append(", conflictLevel: ");
		if (conflictLevelESet) result.append(conflictLevel); else result.append("<unset>");
		result.append(", conflictMessage: ");
		result.append(conflictMessage);
		result.append(", register: ");
		result.append(register);
		result.append(')');
		return result.toString();
	}

} //DisallowImpl
