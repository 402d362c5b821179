/*
 * Holds two kinds of reference entry, peripheral signal refs and non-peripheral pin function refs,
 * in one connectionEntityRef feature map (ID 0) that keeps them in their combined order.
 * getPeripheralSignalRef (ID 1) and getNonPeripheralPinFunctionRef (ID 2) are filtered live views
 * of that map and store nothing of their own. Every reflective operation on IDs 1 and 2 therefore
 * ends up reading or changing the shared map. Changing one view never removes entries of the other
 * kind, but it does change the map's contents and the order it reports.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.IRelatedConnectionsType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class RelatedConnectionsTypeImpl extends EObjectImpl implements IRelatedConnectionsType {
	protected FeatureMap connectionEntityRef;

	protected RelatedConnectionsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE;
	}

	/**
	 * Created on first use under feature ID 0; both typed lists depend on it, so any access to
	 * them allocates it.
	 */
	public FeatureMap getConnectionEntityRef() {
		if (connectionEntityRef == null) {
			connectionEntityRef = new BasicFeatureMap(this, 0);
		}
		return connectionEntityRef;
	}

	/**
	 * A live filtered view: for a map holding signal ref S1, function ref F1 and signal ref S2,
	 * this returns S1, S2 and getNonPeripheralPinFunctionRef returns F1.
	 */
	public EList<IPeripheralSignalRefType> getPeripheralSignalRef() {
		return getConnectionEntityRef().list(IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF);
	}

	public EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef() {
		return getConnectionEntityRef().list(IPinsModelPackage.Literals.RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// A removed child is taken out of the shared map; for cases 1 and 2 the filtered view
			// finds and removes the matching entry.
			return ((InternalEList<?>) getConnectionEntityRef()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList<?>) getPeripheralSignalRef()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList<?>) getNonPeripheralPinFunctionRef()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			// coreType selects the raw FeatureMap; otherwise the wrapper form is returned for
			// reflective clients.
			if (coreType) return getConnectionEntityRef();
			return ((FeatureMap.Internal) getConnectionEntityRef()).getWrapper();
		case 1:
			return getPeripheralSignalRef();
		case 2:
			return getNonPeripheralPinFunctionRef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getConnectionEntityRef()).set(newValue);
			return;
		case 1:
			// Clearing and refilling one view only touches entries of that kind; the new elements
			// are appended after whatever entries of the other kind remain.
			getPeripheralSignalRef().clear();
			getPeripheralSignalRef().addAll((Collection<? extends IPeripheralSignalRefType>) newValue);
			return;
		case 2:
			getNonPeripheralPinFunctionRef().clear();
			getNonPeripheralPinFunctionRef().addAll((Collection<? extends INonPeripheralPinFunctionRefType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getConnectionEntityRef().clear();
			return;
		case 1:
			// Removes only the signal ref entries, so the function refs survive an unset of ID 1.
			getPeripheralSignalRef().clear();
			return;
		case 2:
			getNonPeripheralPinFunctionRef().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Only case 0 avoids allocating the map; cases 1 and 2 go through the getters, which
			// create it if needed.
			return connectionEntityRef != null && !connectionEntityRef.isEmpty();
		case 1:
			return !getPeripheralSignalRef().isEmpty();
		case 2:
			return !getNonPeripheralPinFunctionRef().isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The printed map contains both kinds of reference, in their stored order.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (connectionEntityRef: ");
		result.append(connectionEntityRef);
		result.append(')');
		return result.toString();
	}
}
