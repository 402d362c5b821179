/*
 * Holds the directions and modes lists of one applicable-mode entry. Each attribute has its own
 * ESet flag, so an unset attribute still returns a default list, parsed once from a
 * space-separated string, while isSet and toString report whether a value was given. Setters store
 * the list as passed and raise SET notifications; unset methods restore the shared default and
 * raise UNSET. The reflective methods map feature ids 0 (directions) and 1 (modes) to these
 * accessors.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.Mode;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class ApplicableModeTypeImpl extends EObjectImpl implements IApplicableModeType {
	/**
	 * Parsed once through the package factory from "in out inOut unspecified" and shared by every
	 * instance, so each unset instance returns this same list object.
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>) IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "in out inOut unspecified");

	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * Becomes true on any setDirections call, even with null or the default list; only
	 * unsetDirections clears it.
	 */
	protected boolean directionsESet;

	protected static final List<Mode> MODES_EDEFAULT = (List<Mode>) IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getModes(), "digital analog unspecified");

	protected List<Mode> modes = MODES_EDEFAULT;

	protected boolean modesESet;

	protected ApplicableModeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.APPLICABLE_MODE_TYPE;
	}

	public List<Direction> getDirections() {
		return directions;
	}

	/**
	 * No equality check: setting the same list again still marks it set and notifies. The last
	 * notification argument tells listeners whether it was unset before.
	 */
	public void setDirections(List<Direction> newDirections) {
		List<Direction> oldDirections = directions;
		directions = newDirections;
		boolean oldDirectionsESet = directionsESet;
		directionsESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDirections, directions, !oldDirectionsESet));
	}

	public void unsetDirections() {
		List<Direction> oldDirections = directions;
		boolean oldDirectionsESet = directionsESet;
		directions = DIRECTIONS_EDEFAULT;
		directionsESet = false;
		// The UNSET notification carries the previous flag, so listeners can tell whether anything
		// was actually set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
	}

	public boolean isSetDirections() {
		return directionsESet;
	}

	public List<Mode> getModes() {
		return modes;
	}

	public void setModes(List<Mode> newModes) {
		List<Mode> oldModes = modes;
		modes = newModes;
		boolean oldModesESet = modesESet;
		modesESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldModes, modes, !oldModesESet));
	}

	public void unsetModes() {
		List<Mode> oldModes = modes;
		boolean oldModesESet = modesESet;
		modes = MODES_EDEFAULT;
		modesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldModes, MODES_EDEFAULT, oldModesESet));
	}

	public boolean isSetModes() {
		return modesESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getDirections();
		case 1:
			return getModes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setDirections((List<Direction>) newValue);
			return;
		case 1:
			setModes((List<Mode>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			unsetDirections();
			return;
		case 1:
			unsetModes();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the flag instead of comparing with the default, so explicitly setting the
			// default list still counts as set.
			return isSetDirections();
		case 1:
			return isSetModes();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form, without its attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (directions: ");
		// An unset attribute prints "<unset>" instead of its default list, so the default values
		// never appear here.
		if (directionsESet) result.append(directions); else result.append("<unset>");
		result.append(", modes: ");
		if (modesESet) result.append(modes); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}
}
