/*
 * Holds signal routes as a containment list at feature 0, created on first access and exposed
 * through EMF's reflective eGet, eSet, eUnset and eIsSet. Moving a route out triggers
 * eInverseRemove, which drops it from the list; other feature numbers fall back to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalRoutesType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SignalRoutesTypeImpl extends EObjectImpl implements ISignalRoutesType {
	protected EList<ISignalRouteType> signalRoute;

	protected SignalRoutesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_ROUTES_TYPE;
	}

	public EList<ISignalRouteType> getSignalRoute() {
		if (signalRoute == null) {
			// Each route added becomes contained by this object and leaves any container it had.
			signalRoute = new EObjectContainmentEList<ISignalRouteType>(ISignalRouteType.class, this, 0);
		}
		return signalRoute;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// basicRemove takes the route out without another inverse call, since the route is
			// already leaving.
			return ((InternalEList<?>) getSignalRoute()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getSignalRoute();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clearing comes first, so passing this object's own list as newValue would leave it
			// empty.
			getSignalRoute().clear();
			getSignalRoute().addAll((Collection<? extends ISignalRouteType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getSignalRoute().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Having no list yet and having an empty list are both reported as unset.
			return signalRoute != null && !signalRoute.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
