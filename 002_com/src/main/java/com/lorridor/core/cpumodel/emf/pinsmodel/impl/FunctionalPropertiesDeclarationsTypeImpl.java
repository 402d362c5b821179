/*
 * Holds an ordered, contained list of functional property declarations. The list is reachable
 * through a getter and through EMF's reflective methods, all of which treat feature ID 0 as that
 * list. It is made on first use and reused afterwards. eIsSet reads the field directly, so a query
 * alone never creates it, and an empty list reports as unset.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class FunctionalPropertiesDeclarationsTypeImpl extends EObjectImpl implements IFunctionalPropertiesDeclarationsType {
	/**
	 * Null until the getter runs; once created it is never replaced, only cleared and refilled.
	 */
	protected EList<IFunctionalPropertyDeclarationType> functionalPropertyDeclaration;

	protected FunctionalPropertiesDeclarationsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE;
	}

	public EList<IFunctionalPropertyDeclarationType> getFunctionalPropertyDeclaration() {
		if (functionalPropertyDeclaration == null) {
			// Containment list with feature ID 0: each element added here gets this object as its
			// container.
			functionalPropertyDeclaration = new EObjectContainmentEList<IFunctionalPropertyDeclarationType>(IFunctionalPropertyDeclarationType.class, this, 0);
		}
		return functionalPropertyDeclaration;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Reached when a contained declaration leaves this object by another route; it removes
			// the element from the list without a further inverse call.
			return ((InternalEList<?>) getFunctionalPropertyDeclaration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getFunctionalPropertyDeclaration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// The reflective set clears the list first and then adds all of newValue, so the list
			// ends up holding exactly that collection's elements, in its order.
			getFunctionalPropertyDeclaration().clear();
			getFunctionalPropertyDeclaration().addAll((Collection<? extends IFunctionalPropertyDeclarationType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting empties the list but keeps the list object, so eIsSet then reports false
			// through its isEmpty check.
			getFunctionalPropertyDeclaration().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Checks the field before calling isEmpty, so a declarations object that was never
			// read reports unset without allocating a list.
			return functionalPropertyDeclaration != null && !functionalPropertyDeclaration.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
