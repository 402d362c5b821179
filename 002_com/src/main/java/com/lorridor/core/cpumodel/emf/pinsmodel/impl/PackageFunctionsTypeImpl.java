/*
 * Groups package function entries in a single lazily created containment list under feature ID 0.
 * The reflective getter, setters and inverse removal for that feature all act on the list; unknown
 * IDs go to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPackageFunctionsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PackageFunctionsTypeImpl extends EObjectImpl implements IPackageFunctionsType {
	/**
	 * Stays null until getPackageFunction runs; eIsSet checks the field, so asking never forces
	 * creation.
	 */
	protected EList<IPackageFunctionType> packageFunction;

	protected PackageFunctionsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PACKAGE_FUNCTIONS_TYPE;
	}

	public EList<IPackageFunctionType> getPackageFunction() {
		if (packageFunction == null) {
			// Containment: each added entry gets this object as its container and leaves any
			// previous one.
			packageFunction = new EObjectContainmentEList<IPackageFunctionType>(IPackageFunctionType.class, this, 0);
		}
		return packageFunction;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// basicRemove drops the entry without calling back into it, because the child is
			// already detaching itself.
			return ((InternalEList<?>) getPackageFunction()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPackageFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replace semantics through clear then addAll; a newValue that is not a Collection
			// fails the cast.
			getPackageFunction().clear();
			getPackageFunction().addAll((Collection<? extends IPackageFunctionType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getPackageFunction().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// True only when the list exists and holds at least one entry.
			return packageFunction != null && !packageFunction.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
