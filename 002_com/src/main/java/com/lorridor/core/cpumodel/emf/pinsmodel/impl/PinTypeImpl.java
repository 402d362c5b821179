/*
 * Extends the pin model with a coords string attribute under feature ID 5; IDs 0 to 4 are left to
 * PinImpl by falling through to super. It also carries a configurator reference that is a plain
 * Java field. That field is not reachable through eGet or eSet, sends no notifications, and is
 * left out of toString.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.pinsmodel.ConfiguredPin;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PinTypeImpl extends PinImpl implements IPinType {
	protected static final String COORDS_EDEFAULT = null;

	protected String coords = COORDS_EDEFAULT;

	protected PinTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN_TYPE;
	}

	public String getCoords() {
		return coords;
	}

	/**
	 * Notifies under ID 5, matching the ID used by the reflective methods below.
	 */
	public void setCoords(String newCoords) {
		String oldCoords = coords;
		coords = newCoords;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCoords, coords));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Only ID 5 is handled here; connections, children, description and name are resolved by
		// PinImpl through super.
		switch (featureID) {
		case 5:
			return getCoords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setCoords((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setCoords(COORDS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			// With a null default, coords counts as set whenever it is non-null.
			return COORDS_EDEFAULT == null ? coords != null : !COORDS_EDEFAULT.equals(coords);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// super.toString already ends with PinImpl's "(description: ..., name: ...)" group, so the
		// result has two bracketed groups, for example "... (description: d, name: n) (coords:
		// c)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (coords: ");
		result.append(coords);
		result.append(')');
		return result.toString();
	}

	/**
	 * The configured pin that works with this pin of the model.
	 */
	protected ConfiguredPin configurator;

	/**
	 * A plain assignment with no notification and no containment handling; the pin is only
	 * referenced, not owned.
	 */
	public void setConfigurator(ConfiguredPin pin) {
		configurator = pin;
	}

	public ConfiguredPin getConfigurator() {
		return configurator;
	}
}
