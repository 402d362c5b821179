/*
 * Holds an ordered list of applicable-mode objects that this object contains. The list is
 * reachable through a typed getter and through EMF's reflective eGet, eSet, eUnset and eIsSet,
 * each of which maps feature ID 0 to that one list. The list is created on first access and reused
 * afterwards, so every path works on the same instance.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ApplicableModesTypeImpl extends EObjectImpl implements IApplicableModesType {
	/**
	 * Stays null until getApplicableMode first runs; eIsSet reads the field directly, so asking
	 * whether the feature is set never creates it.
	 */
	protected EList<IApplicableModeType> applicableMode;

	protected ApplicableModesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.APPLICABLE_MODES_TYPE;
	}

	public EList<IApplicableModeType> getApplicableMode() {
		if (applicableMode == null) {
			// A containment list: adding an element makes this object its container, and feature
			// ID 0 is the ID the list reports when elements are attached or removed.
			applicableMode = new EObjectContainmentEList<IApplicableModeType>(IApplicableModeType.class, this, 0);
		}
		return applicableMode;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Reached when a contained mode leaves this object by another route; it drops the
			// element from the list without a further inverse call back to it.
			return ((InternalEList<?>) getApplicableMode()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getApplicableMode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replacing is done as clear then addAll, so the list ends up holding exactly the
			// elements of newValue, in its order.
			getApplicableMode().clear();
			getApplicableMode().addAll((Collection<? extends IApplicableModeType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getApplicableMode().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// An empty list counts as unset, the same as a list that was never created.
			return applicableMode != null && !applicableMode.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
