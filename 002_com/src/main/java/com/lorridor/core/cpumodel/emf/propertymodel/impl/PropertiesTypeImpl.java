/*
 * Stores an ordered mix of enum and numeral properties in one feature map (feature 0). The
 * enumProperty and numeralProperty features (1 and 2) are filtered views of that map, so reading,
 * writing or clearing a view changes the shared map and keeps the relative order of both kinds of
 * property. The reflective switch maps the three ids onto the map and the two views.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.INumeralProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertiesType;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertiesTypeImpl extends EObjectImpl implements IPropertiesType {
	/**
	 * Single store for both kinds of property; each entry pairs a feature with its value. It is
	 * null until getGroup is first called.
	 */
	protected FeatureMap group;

	protected PropertiesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PROPERTIES_TYPE;
	}

	public FeatureMap getGroup() {
		// The map is bound to this object as feature 0, so entries added through it become
		// contained by this object.
		if (group == null) {
			group = new BasicFeatureMap(this, 0);
		}
		return group;
	}

	/**
	 * A live view filtered to enum-property entries. Changes made through it land in the shared
	 * group.
	 */
	public EList<IEnumProperty> getEnumProperty() {
		return getGroup().list(IPropertyModelPackage.Literals.PROPERTIES_TYPE__ENUM_PROPERTY);
	}

	public EList<INumeralProperty> getNumeralProperty() {
		return getGroup().list(IPropertyModelPackage.Literals.PROPERTIES_TYPE__NUMERAL_PROPERTY);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Removal goes to whichever list matches the feature. For cases 1 and 2 the view
			// removes the entry from the group as well.
			return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getEnumProperty()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getNumeralProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// The coreType flag chooses between the raw feature map and its wrapper form.
			if (coreType) return getGroup();
			return ((FeatureMap.Internal) getGroup()).getWrapper();
		case 1:
			return getEnumProperty();
		case 2:
			return getNumeralProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		// Replaces the entire map content, covering both kinds of property at once.
		case 0:
			((FeatureMap.Internal) getGroup()).set(newValue);
			return;
		case 1:
			getEnumProperty().clear();
			getEnumProperty().addAll((Collection<? extends IEnumProperty>) newValue);
			return;
		case 2:
			getNumeralProperty().clear();
			getNumeralProperty().addAll((Collection<? extends INumeralProperty>) newValue);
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
			getEnumProperty().clear();
			return;
		case 2:
			getNumeralProperty().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return group != null && !group.isEmpty();
		case 1:
			// Unlike case 0, the view cases call getGroup, which creates the map if it is absent.
			return !getEnumProperty().isEmpty();
		case 2:
			return !getNumeralProperty().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (group: ");
		// Prints null when the group has never been accessed.
		result.append(group);
		result.append(')');
		return result.toString();
	}
}
