/*
 * Numeral configuration model object for the EMF reflective API: it stores register assignments
 * and disallows in two lazily created feature maps and exposes each as a typed list. The
 * reflective eGet/eSet/eUnset/eIsSet/eInverseRemove switches route feature IDs 0 to 3 to those
 * maps and lists. Callers read the result through isActive and getRegistersSettings.
 */
package com.lorridor.core.cpumodel.emf.propertymodel.impl;

import com.lorridor.core.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.lorridor.core.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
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

/**
 * An implementation of the model object '
 * <em><b>Numeral Configuration</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.lorridor.core.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getExprAssignMap
 * <em>Expr Assign Map</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getExprAssign
 * <em>Expr Assign</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getDisallowMap
 * <em>Disallow Map</em>}</li>
 * <li>{@link com.lorridor.core.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getDisallow
 * <em>Disallow</em>}</li>
 * </ul>
 * </p>
 */
public class NumeralConfigurationImpl extends EObjectImpl implements
		INumeralConfiguration {
	/**
	 * The cached value of the '{@link #getExprAssignMap()
	 * <em>Expr Assign Map</em>}' attribute list.
	 * @see #getExprAssignMap()
	 */
	protected FeatureMap exprAssignMap;

	/**
	 * The cached value of the '{@link #getDisallowMap()
	 * <em>Disallow Map</em>}' attribute list.
	 * @see #getDisallowMap()
	 */
	protected FeatureMap disallowMap;

	protected NumeralConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION;
	}

	@Override
	public FeatureMap getExprAssignMap() {
		// The map is created on first access. The 0 passed with the owner is this map's own
		// feature ID, the same ID the reflective switches below use for exprAssignMap.
		if (exprAssignMap == null) {
			exprAssignMap = new BasicFeatureMap(
					this,
					0);
		}
		return exprAssignMap;
	}

	@Override
	public EList<IExprAssign> getExprAssign() {
		// The typed list is a view over the feature map, holding only the entries for the
		// EXPR_ASSIGN feature. Adding to it or removing from it changes exprAssignMap too, so the
		// two cannot drift apart.
		return getExprAssignMap()
				.list(
						IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION__EXPR_ASSIGN);
	}

	@Override
	public FeatureMap getDisallowMap() {
		if (disallowMap == null) {
			// Lazily created like exprAssignMap, but registered under feature ID 2, which matches
			// the disallowMap cases in the switches.
			disallowMap = new BasicFeatureMap(
					this,
					2);
		}
		return disallowMap;
	}

	@Override
	public EList<IDisallow> getDisallow() {
		// A filtered view of disallowMap holding only the DISALLOW entries, so changes here go
		// straight into that map.
		return getDisallowMap()
				.list(
						IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION__DISALLOW);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		// Each containment feature removes otherEnd through basicRemove and collects any resulting
		// notifications in msgs. IDs outside 0 to 3 fall through to the superclass.
		switch (featureID) {
		case 0: // exprAssignMap
			return ((InternalEList<?>) getExprAssignMap()).basicRemove(otherEnd,
					msgs);
		case 1: // exprAssign
			return ((InternalEList<?>) getExprAssign()).basicRemove(otherEnd,
					msgs);
		case 2: // disallowMap
			return ((InternalEList<?>) getDisallowMap()).basicRemove(otherEnd,
					msgs);
		case 3: // disallow
			return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0: // exprAssignMap
			// With coreType the raw FeatureMap is returned. Otherwise the call returns the map's
			// wrapper, the list view the reflective API hands to generic clients.
			if (coreType)
				return getExprAssignMap();
			return ((FeatureMap.Internal) getExprAssignMap()).getWrapper();
		case 1: // exprAssign
			return getExprAssign();
		case 2: // disallowMap
			if (coreType)
				return getDisallowMap();
			return ((FeatureMap.Internal) getDisallowMap()).getWrapper();
		case 3: // disallow
			return getDisallow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0: // exprAssignMap
			((FeatureMap.Internal) getExprAssignMap()).set(newValue);
			return;
		case 1: // exprAssign
			// Clearing first makes this a full replacement rather than an append. newValue must be
			// a Collection of IExprAssign, because the cast is unchecked.
			getExprAssign().clear();
			getExprAssign().addAll(
					(Collection<? extends IExprAssign>) newValue);
			return;
		case 2: // disallowMap
			((FeatureMap.Internal) getDisallowMap()).set(newValue);
			return;
		case 3: // disallow
			getDisallow().clear();
			getDisallow().addAll(
					(Collection<? extends IDisallow>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0: // exprAssignMap
			getExprAssignMap().clear();
			return;
		case 1: // exprAssign
			getExprAssign().clear();
			return;
		case 2: // disallowMap
			getDisallowMap().clear();
			return;
		case 3: // disallow
			getDisallow().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0: // exprAssignMap
			// Reads the field rather than the getter, so a map that was never touched counts as
			// unset without being created.
			return exprAssignMap != null && !exprAssignMap.isEmpty();
		case 1: // exprAssign
			// The getter creates the map if needed; the feature is set only when at least one
			// assignment exists.
			return !getExprAssign().isEmpty();
		case 2: // disallowMap
			return disallowMap != null && !disallowMap.isEmpty();
		case 3: // disallow
			return !getDisallow().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (exprAssignMap: ");
		result.append(exprAssignMap);
		result.append(", disallowMap: ");
		result.append(disallowMap);
		result.append(')');
		return result.toString();
	}

	/**
	 * @return are there assignments, all of them active?
	 */
	@Override
	public boolean isActive() {
		// Looping over a snapshot keeps the loop unaffected if the live list changes while
		// assign.isActive() runs.
		ArrayList<IExprAssign> assignments = new ArrayList<IExprAssign>(
				getExprAssign());
		for (IExprAssign assign : assignments) {
			if (!assign.isActive()) {
				return false;
			}
		}
		// An empty list yields false, so a configuration with no assignments is never active. For
		// example, two active assignments give true, while one inactive assignment returns false
		// inside the loop.
		return !assignments.isEmpty();
	}

	/**
	 * @return the register settings of this configuration.
	 */
	@Override
	public RegistersSettings getRegistersSettings() {
		// Each call builds a fresh RegistersSettings from the current assignment and disallow
		// lists, so later list changes are not reflected in a result already returned.
		return new RegistersSettings(getExprAssign(), getDisallow());
	}

} // NumeralConfigurationImpl
