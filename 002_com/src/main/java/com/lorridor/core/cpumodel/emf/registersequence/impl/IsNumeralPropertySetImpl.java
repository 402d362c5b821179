/*
 * Stores two attributes on a constraint expression node, a property identifier string (feature 2)
 * and a NumberFormat value (feature 3). It exposes them through typed accessors and through EMF's
 * reflective eGet, eSet, eUnset and eIsSet. Each setter stores the value first and then notifies,
 * but only when an adapter is listening. Feature IDs not matched here go to the superclass, so
 * these numbers must stay in step with the package metadata that eStaticClass points to.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IsNumeralPropertySetImpl extends ConstraintExpressionImpl implements IIsNumeralPropertySet {
	/**
	 * Both defaults are null, so a new object reports neither feature as set.
	 */
	protected static final String PROPERTY_ID_EDEFAULT = null;

	protected String propertyId = PROPERTY_ID_EDEFAULT;

	protected static final NumberFormat VALUE_EDEFAULT = null;

	protected NumberFormat value = VALUE_EDEFAULT;

	protected IsNumeralPropertySetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_NUMERAL_PROPERTY_SET;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String newPropertyId) {
		String oldPropertyId = propertyId;
		propertyId = newPropertyId;
		// No equality check guards this notification, so setting the same string again still sends
		// a SET event.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPropertyId, propertyId));
	}

	public NumberFormat getValue() {
		return value;
	}

	public void setValue(NumberFormat newValue) {
		NumberFormat oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			return getPropertyId();
		case 3:
			return getValue();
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
			setValue((NumberFormat) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			setPropertyId(PROPERTY_ID_EDEFAULT);
			return;
		case 3:
			setValue(VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			// The default is null, so only the first branch runs. After setPropertyId("gain") this
			// returns true; after setPropertyId(null) it returns false.
			return PROPERTY_ID_EDEFAULT == null ? propertyId != null : !PROPERTY_ID_EDEFAULT.equals(propertyId);
		case 3:
			return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text. Otherwise the output ends like " (propertyId:
		// gain, value: null)" while no value is set.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (propertyId: ");
		result.append(propertyId);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}
}
