/*
 * Holds an ordered list of peripheral type entries as a containment feature with ID 0. The list is
 * created only when first requested. The reflective methods work on that same list, so the typed
 * getter and the reflective access always see the same contents.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralTypesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PeripheralTypesTypeImpl extends EObjectImpl implements IPeripheralTypesType {
	protected EList<IPeripheralTypeType> peripheralType;

	protected PeripheralTypesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_TYPES_TYPE;
	}

	/**
	 * Created on first access. Because it is a containment list, adding an element makes this
	 * object its container and detaches it from any previous container.
	 */
	public EList<IPeripheralTypeType> getPeripheralType() {
		if (peripheralType == null) {
			peripheralType = new EObjectContainmentEList<IPeripheralTypeType>(IPeripheralTypeType.class, this, 0);
		}
		return peripheralType;
	}

	/**
	 * Called when a contained child is moved elsewhere, so the child is dropped from this list
	 * without sending the inverse call back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getPeripheralType()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheralType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replaces the contents rather than the list object, so references to the list held
			// elsewhere stay valid. A non-Collection value throws ClassCastException.
			getPeripheralType().clear();
			getPeripheralType().addAll((Collection<? extends IPeripheralTypeType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPeripheralType().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field directly so that checking the feature does not create an empty list;
			// a list that was created but is now empty also counts as unset.
			return peripheralType != null && !peripheralType.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
