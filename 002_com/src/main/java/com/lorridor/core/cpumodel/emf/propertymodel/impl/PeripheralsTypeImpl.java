/*
 * Holds the list of peripheral entries as an EMF object with one containment feature, id 0. The
 * list is created on demand and shared by every reflective method.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPeripheralsType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PeripheralsTypeImpl extends EObjectImpl implements IPeripheralsType {
	/**
	 * Lazily created containment list; elements added to it take this object as their container.
	 */
	protected EList<IPeripheralType> peripheral;

	protected PeripheralsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PERIPHERALS_TYPE;
	}

	public EList<IPeripheralType> getPeripheral() {
		// Feature id 0 passed here must match the id used by the reflective switch cases below.
		if (peripheral == null) {
			peripheral = new EObjectContainmentEList<IPeripheralType>(IPeripheralType.class, this, 0);
		}
		return peripheral;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Removes a peripheral that is moving to another container, without calling back into
			// it.
			return ((InternalEList<?>) getPeripheral()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheral();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// The list is cleared before the new elements are added, so the given collection
			// becomes the whole content in its own order.
			getPeripheral().clear();
			getPeripheral().addAll((Collection<? extends IPeripheralType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPeripheral().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// The field is checked directly so that asking does not create an empty list.
			return peripheral != null && !peripheral.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
