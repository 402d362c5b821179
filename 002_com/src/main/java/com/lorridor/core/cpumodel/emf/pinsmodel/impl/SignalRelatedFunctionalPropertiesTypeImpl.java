/*
 * Groups signal functional properties in one containment list, feature 0, reachable through
 * getFunctionalProperty and the EMF reflective methods. The list appears on first access. eSet
 * swaps its contents, eUnset empties it, and eIsSet counts it as set only when it exists and holds
 * at least one element.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SignalRelatedFunctionalPropertiesTypeImpl extends EObjectImpl implements ISignalRelatedFunctionalPropertiesType {
	/**
	 * Created lazily; only eIsSet reads it directly.
	 */
	protected EList<ISignalFunctionalProperty> functionalProperty;

	protected SignalRelatedFunctionalPropertiesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE;
	}

	public EList<ISignalFunctionalProperty> getFunctionalProperty() {
		if (functionalProperty == null) {
			// Feature number 0 ties the list's notifications to the same id that the switches
			// below use.
			functionalProperty = new EObjectContainmentEList<ISignalFunctionalProperty>(ISignalFunctionalProperty.class, this, 0);
		}
		return functionalProperty;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Called when a contained property is moved out of this container; removes it from the
			// list without calling back into it.
			return ((InternalEList<?>) getFunctionalProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getFunctionalProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clearing releases every current property from this container before the new
			// collection is added.
			getFunctionalProperty().clear();
			getFunctionalProperty().addAll((Collection<? extends ISignalFunctionalProperty>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getFunctionalProperty().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return functionalProperty != null && !functionalProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
