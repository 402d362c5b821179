/*
 * Register configuration of an enumerated state that stores its constant assignments and disallow
 * entries in two feature maps, each also offered as a typed list view. The feature IDs are 0 for
 * the const-assign map, 1 for the const-assign list, 2 for the disallow map and 3 for the disallow
 * list. Every reflective method switches on these IDs. isActive reports whether every constant
 * assignment is active, and getRegistersSettings builds a RegistersSettings from both lists.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import java.util.ArrayList;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class EnumConfigurationImpl extends EObjectImpl implements IEnumConfiguration {
	/**
	 * Created on first use with feature ID 0; getConstAssign is a view filtered from it, so both
	 * show the same entries.
	 */
	protected FeatureMap constAssignMap;

	protected FeatureMap disallowMap;

	protected EnumConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.ENUM_CONFIGURATION;
	}

	public FeatureMap getConstAssignMap() {
		if (constAssignMap == null) {
			constAssignMap = new BasicFeatureMap(this, 0);
		}
		return constAssignMap;
	}

	public EList<IConstAssign> getConstAssign() {
		// Returns the map's entries for the const-assign reference (ID 1); adding or removing
		// through this list changes the map.
		return getConstAssignMap().list(IPropertyModelPackage.Literals.ENUM_CONFIGURATION__CONST_ASSIGN);
	}

	public FeatureMap getDisallowMap() {
		if (disallowMap == null) {
			// Uses feature ID 2, so the disallow list view below is feature 3.
			disallowMap = new BasicFeatureMap(this, 2);
		}
		return disallowMap;
	}

	public EList<IDisallow> getDisallow() {
		return getDisallowMap().list(IPropertyModelPackage.Literals.ENUM_CONFIGURATION__DISALLOW);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Map IDs and list IDs are handled alike, so a contained entry is released whichever
			// of the two features EMF names.
			return ((InternalEList<?>) getConstAssignMap()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getConstAssign()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getDisallowMap()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// coreType callers get the raw feature map; others get its wrapper.
			if (coreType) return getConstAssignMap();
			return ((FeatureMap.Internal) getConstAssignMap()).getWrapper();
		case 1:
			return getConstAssign();
		case 2:
			if (coreType) return getDisallowMap();
			return ((FeatureMap.Internal) getDisallowMap()).getWrapper();
		case 3:
			return getDisallow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getConstAssignMap()).set(newValue);
			return;
		case 1:
			getConstAssign().clear();
			getConstAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 2:
			((FeatureMap.Internal) getDisallowMap()).set(newValue);
			return;
		case 3:
			getDisallow().clear();
			getDisallow().addAll((Collection<? extends IDisallow>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getConstAssignMap().clear();
			return;
		case 1:
			getConstAssign().clear();
			return;
		case 2:
			getDisallowMap().clear();
			return;
		case 3:
			getDisallow().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return constAssignMap != null && !constAssignMap.isEmpty();
		case 1:
			// The list is non-empty only if the map holds const-assign entries; calling
			// getConstAssign here creates the map if it is absent.
			return !getConstAssign().isEmpty();
		case 2:
			return disallowMap != null && !disallowMap.isEmpty();
		case 3:
			return !getDisallow().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (constAssignMap: ");
		result.append(constAssignMap);
		result.append(", disallowMap: ");
		result.append(disallowMap);
		result.append(')');
		return result.toString();
	}

	/**
	 * Active when it has assignments and all of them are active.
	 */
	public boolean isActive() {
		// Iterates over a snapshot copy, so a list change made while the assignments are checked
		// does not disturb the loop. Examples: no assignments gives false; any inactive assignment
		// gives false at that entry; all active gives true. Disallow entries play no part here.
		ArrayList<IConstAssign> assignments = new ArrayList<IConstAssign>(getConstAssign());
		for (IConstAssign assign : assignments) {
			if (!assign.isActive())
				return false;
		}
		return !assignments.isEmpty();
	}

	public RegistersSettings getRegistersSettings() {
		// A new settings object is built on each call from the current const-assign and disallow
		// lists.
		return new RegistersSettings(getConstAssign(), getDisallow());
	}
}
