/*
 * Stores functional properties in a feature map (feature ID 0) and offers a typed list view of the
 * functional-property entries (feature ID 1) that reads and writes through that map. The map is
 * created on first access. Every reflective method resolves feature 1 through
 * getFunctionalProperty, so both IDs see the same data. toString prints only the map, since the
 * list view holds no state of its own.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class FunctionalPropertiesTypeImpl extends EObjectImpl implements IFunctionalPropertiesType {
	/**
	 * The only storage in this object; the functional-property list has no field and is derived
	 * from this map.
	 */
	protected FeatureMap functionalPropertiesMap;

	protected FunctionalPropertiesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_TYPE;
	}

	public FeatureMap getFunctionalPropertiesMap() {
		if (functionalPropertiesMap == null) {
			// Lazy creation with feature ID 0, matching the ID that eGet, eSet and eInverseRemove
			// use for the map.
			functionalPropertiesMap = new BasicFeatureMap(this, 0);
		}
		return functionalPropertiesMap;
	}

	public EList<IFunctionalPropertyType> getFunctionalProperty() {
		// Live view restricted to functional-property entries; adding to it appends an entry to
		// the map.
		return getFunctionalPropertiesMap().list(IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Both cases remove the object from the same underlying map, reached either directly
			// or through the view.
			return ((InternalEList<?>) getFunctionalPropertiesMap()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getFunctionalProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// With coreType the raw map is returned; otherwise the wrapper supplied by
			// FeatureMap.Internal.
			if (coreType) return getFunctionalPropertiesMap();
			return ((FeatureMap.Internal) getFunctionalPropertiesMap()).getWrapper();
		case 1:
			return getFunctionalProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getFunctionalPropertiesMap()).set(newValue);
			return;
		case 1:
			// Clearing the view removes only functional-property entries from the map before the
			// new ones are added.
			getFunctionalProperty().clear();
			getFunctionalProperty().addAll((Collection<? extends IFunctionalPropertyType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Clearing the map also empties the view, because the view has no entries of its own.
			getFunctionalPropertiesMap().clear();
			return;
		case 1:
			getFunctionalProperty().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Checks the field so that asking does not create the map; case 1 calls the getter and
			// may therefore create it.
			return functionalPropertiesMap != null && !functionalPropertiesMap.isEmpty();
		case 1:
			return !getFunctionalProperty().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (functionalPropertiesMap: ");
		result.append(functionalPropertiesMap);
		result.append(')');
		return result.toString();
	}
}
