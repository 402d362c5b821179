/*
 * Holds two containment lists of routing aliases for the EMF reflective API: peripheral aliases
 * are feature 0 and non-peripheral aliases are feature 1. Each typed getter creates its list on
 * first use. eGet, eSet, eUnset and eInverseRemove all go through those getters, while eIsSet
 * reads the fields directly so that a query never allocates a list. Any feature number other than
 * 0 or 1 is passed on to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRoutingAliasesType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class RoutingAliasesTypeImpl extends EObjectImpl implements IRoutingAliasesType {
	/**
	 * Null until getPeripheralAlias first runs; a null field and an empty list both count as
	 * unset.
	 */
	protected EList<IPeripheralAliasType> peripheralAlias;

	protected EList<INonPeripheralAliasType> nonPeripheralAlias;

	protected RoutingAliasesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.ROUTING_ALIASES_TYPE;
	}

	public EList<IPeripheralAliasType> getPeripheralAlias() {
		if (peripheralAlias == null) {
			// The last argument, 0, is the feature number; the containment list makes this object
			// the container of every added alias and reports changes under that number.
			peripheralAlias = new EObjectContainmentEList<IPeripheralAliasType>(IPeripheralAliasType.class, this, 0);
		}
		return peripheralAlias;
	}

	public EList<INonPeripheralAliasType> getNonPeripheralAlias() {
		if (nonPeripheralAlias == null) {
			nonPeripheralAlias = new EObjectContainmentEList<INonPeripheralAliasType>(INonPeripheralAliasType.class, this, 1);
		}
		return nonPeripheralAlias;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this on the old container when a contained alias moves elsewhere; basicRemove
		// drops the alias from the list without calling back into it.
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getPeripheralAlias()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getNonPeripheralAlias()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheralAlias();
		case 1:
			return getNonPeripheralAlias();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			getPeripheralAlias().clear();
			// Replaces the whole list by clearing it and then adding; newValue must be a
			// Collection of the element type or the cast fails.
			getPeripheralAlias().addAll((Collection<? extends IPeripheralAliasType>) newValue);
			return;
		case 1:
			getNonPeripheralAlias().clear();
			getNonPeripheralAlias().addAll((Collection<? extends INonPeripheralAliasType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPeripheralAlias().clear();
			return;
		case 1:
			getNonPeripheralAlias().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Reads the field rather than the getter, so checking an untouched object does not
			// create an empty list.
			return peripheralAlias != null && !peripheralAlias.isEmpty();
		case 1:
			return nonPeripheralAlias != null && !nonPeripheralAlias.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
