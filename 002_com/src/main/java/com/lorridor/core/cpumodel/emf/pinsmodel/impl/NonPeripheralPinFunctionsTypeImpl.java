/*
 * Collects non-peripheral pin function entries in one containment list under feature ID 0, created
 * lazily on first access. Every reflective method maps feature 0 onto that list, and any other ID
 * goes to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class NonPeripheralPinFunctionsTypeImpl extends EObjectImpl implements INonPeripheralPinFunctionsType {
	/**
	 * Null until getNonPeripheralPinFunction is first called; eIsSet reads the field directly so a
	 * query does not allocate the list.
	 */
	protected EList<INonPeripheralPinFunctionType> nonPeripheralPinFunction;

	protected NonPeripheralPinFunctionsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE;
	}

	public EList<INonPeripheralPinFunctionType> getNonPeripheralPinFunction() {
		if (nonPeripheralPinFunction == null) {
			// Adding an entry makes this object its container and takes the entry out of any
			// earlier container, since an EMF object has at most one container.
			nonPeripheralPinFunction = new EObjectContainmentEList<INonPeripheralPinFunctionType>(INonPeripheralPinFunctionType.class, this, 0);
		}
		return nonPeripheralPinFunction;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Removes a child that was re-parented or removed elsewhere, without calling back to
			// it.
			return ((InternalEList<?>) getNonPeripheralPinFunction()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getNonPeripheralPinFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clear then addAll gives replace semantics; newValue must be a Collection or the cast
			// fails.
			getNonPeripheralPinFunction().clear();
			getNonPeripheralPinFunction().addAll((Collection<? extends INonPeripheralPinFunctionType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getNonPeripheralPinFunction().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// A list that was never created and an empty list both count as unset.
			return nonPeripheralPinFunction != null && !nonPeripheralPinFunction.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
