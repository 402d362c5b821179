/*
 * Holds the part numbers of a part as one containment list under feature ID 0, created lazily.
 * Reflective access and inverse removal for that feature are mapped onto the list, and other IDs
 * are passed to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPartInformationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPartNumberType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PartInformationTypeImpl extends EObjectImpl implements IPartInformationType {
	/**
	 * Null until first requested, which eIsSet treats the same as empty.
	 */
	protected EList<IPartNumberType> partNumber;

	protected PartInformationTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PART_INFORMATION_TYPE;
	}

	public EList<IPartNumberType> getPartNumber() {
		if (partNumber == null) {
			// Adding a part number re-parents it here; feature ID 0 must match the eGet case.
			partNumber = new EObjectContainmentEList<IPartNumberType>(IPartNumberType.class, this, 0);
		}
		return partNumber;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Takes out a child that moved elsewhere, without calling back into it.
			return ((InternalEList<?>) getPartNumber()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPartNumber();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clear then addAll replaces the list; newValue must be a Collection.
			getPartNumber().clear();
			getPartNumber().addAll((Collection<? extends IPartNumberType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPartNumber().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field so that checking does not create the list.
			return partNumber != null && !partNumber.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
