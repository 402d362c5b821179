/*
 * Keeps the peripheral signals of one owner in a lazily created containment list under feature ID
 * 0. Reflective get, set, unset, isSet and inverse removal for that ID all act on the list, and
 * other IDs go to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PeripheralSignalsTypeImpl extends EObjectImpl implements IPeripheralSignalsType {
	/**
	 * Null until getPeripheralSignal is called; eIsSet checks the field first so it does not
	 * create the list.
	 */
	protected EList<IPeripheralSignalType> peripheralSignal;

	protected PeripheralSignalsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNALS_TYPE;
	}

	public EList<IPeripheralSignalType> getPeripheralSignal() {
		if (peripheralSignal == null) {
			// Each added signal gets this object as its container and is removed from any earlier
			// one.
			peripheralSignal = new EObjectContainmentEList<IPeripheralSignalType>(IPeripheralSignalType.class, this, 0);
		}
		return peripheralSignal;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Removes a signal that was moved elsewhere, without calling back into it.
			return ((InternalEList<?>) getPeripheralSignal()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheralSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clear then addAll replaces the contents; newValue must be a Collection or the cast
			// throws.
			getPeripheralSignal().clear();
			getPeripheralSignal().addAll((Collection<? extends IPeripheralSignalType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPeripheralSignal().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// An absent list and an empty list both count as unset.
			return peripheralSignal != null && !peripheralSignal.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
