/*
 * An EMF constraint expression carrying two optional strings, propertyId and stateId, each with a
 * setter that sends a change notification. Feature IDs 2 and 3 are handled in the reflective
 * switches, and every other ID goes to ConstraintExpressionImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IsEnumPropertySetImpl extends ConstraintExpressionImpl implements IIsEnumPropertySet {
	protected static final String PROPERTY_ID_EDEFAULT = null;

	protected String propertyId = PROPERTY_ID_EDEFAULT;

	protected static final String STATE_ID_EDEFAULT = null;

	protected String stateId = STATE_ID_EDEFAULT;

	protected IsEnumPropertySetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_ENUM_PROPERTY_SET;
	}

	public String getPropertyId() {
		return propertyId;
	}

	/**
	 * Notifies listeners with feature ID 2 and the old and new values on every call, even when the
	 * value is unchanged; setStateId does the same with ID 3.
	 */
	public void setPropertyId(String newPropertyId) {
		String oldPropertyId = propertyId;
		propertyId = newPropertyId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPropertyId, propertyId));
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String newStateId) {
		String oldStateId = stateId;
		stateId = newStateId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldStateId, stateId));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			return getPropertyId();
		case 3:
			return getStateId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2:
			setPropertyId((String) newValue);
			return;
		case 3:
			setStateId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			// Unset writes the null default through the setter, so listeners see the reset and
			// eIsSet then reports false.
			setPropertyId(PROPERTY_ID_EDEFAULT);
			return;
		case 3:
			setStateId(STATE_ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			// The default is null, so each feature counts as set exactly when its field is
			// non-null.
			return PROPERTY_ID_EDEFAULT == null ? propertyId != null : !PROPERTY_ID_EDEFAULT.equals(propertyId);
		case 3:
			return STATE_ID_EDEFAULT == null ? stateId != null : !STATE_ID_EDEFAULT.equals(stateId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// A proxy object gets the base text alone; otherwise both identifiers are appended after
		// it.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (propertyId: ");
		result.append(propertyId);
		result.append(", stateId: ");
		result.append(stateId);
		result.append(')');
		return result.toString();
	}
}
