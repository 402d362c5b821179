/*
 * Holds pins and unbonded pins in a single group feature map (ID 0), which keeps both kinds
 * interleaved in document order. getPin (ID 1) and getUnbondedPin (ID 2) store nothing themselves.
 * Each returns a filtered list over the group for one feature, so adding to either list appends an
 * entry to the group and the relative order across the two kinds is kept. Because of this shared
 * storage, any change made through one view also changes what the group reports.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPin;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PinsTypeImpl extends EObjectImpl implements IPinsType {
	protected FeatureMap group;

	protected PinsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PINS_TYPE;
	}

	/**
	 * Created lazily; it is the only storage for both pin lists.
	 */
	public FeatureMap getGroup() {
		if (group == null) {
			group = new BasicFeatureMap(this, 0);
		}
		return group;
	}

	/**
	 * A live view, for example: adding pin A, then unbonded pin B, then pin C gives a group of A,
	 * B, C, while this list shows A, C.
	 */
	public EList<IPinType> getPin() {
		return getGroup().list(IPinsModelPackage.Literals.PINS_TYPE__PIN);
	}

	public EList<IPin> getUnbondedPin() {
		return getGroup().list(IPinsModelPackage.Literals.PINS_TYPE__UNBONDED_PIN);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Cases 1 and 2 remove through the filtered views, which remove the matching entry
			// from the group.
			return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getPin()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getUnbondedPin()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			if (coreType) return getGroup();
			// Non-core callers get the wrapper form of the group rather than the raw FeatureMap.
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 1:
			return getPin();
		case 2:
			return getUnbondedPin();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 1:
			// Clearing the pin view removes only the pin entries from the group; unbonded pins
			// stay in place.
			getPin().clear();
			getPin().addAll((Collection<? extends IPinType>) newValue);
			return;
		case 2:
			getUnbondedPin().clear();
			getUnbondedPin().addAll((Collection<? extends IPin>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getGroup().clear();
			return;
		case 1:
			getPin().clear();
			return;
		case 2:
			getUnbondedPin().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Case 0 reads the field directly and so avoids allocation, while cases 1 and 2 call
			// the getters, which create the group if it is missing.
			return group != null && !group.isEmpty();
		case 1:
			return !getPin().isEmpty();
		case 2:
			return !getUnbondedPin().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Prints the group, which already contains both kinds of pin.
		result.append(" (group: ");
		result.append(group);
		result.append(')');
		return result.toString();
	}
}
