/*
 * Wraps one containment list of connectable signals, feature 0, for the EMF reflective API; the
 * getter builds the list lazily, every reflective method except eIsSet goes through it, and other
 * feature numbers are handed to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalChannelsType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SignalChannelsTypeImpl extends EObjectImpl implements ISignalChannelsType {
	protected EList<IConnectableSignal> signalChannel;

	protected SignalChannelsTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_CHANNELS_TYPE;
	}

	public EList<IConnectableSignal> getSignalChannel() {
		if (signalChannel == null) {
			// Feature number 0 here must match the 0 in the switch cases below, since
			// notifications and reflective access both key on it.
			signalChannel = new EObjectContainmentEList<IConnectableSignal>(IConnectableSignal.class, this, 0);
		}
		return signalChannel;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Called when a contained signal leaves this container; the list drops it without
			// calling back into the signal.
			return ((InternalEList<?>) getSignalChannel()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getSignalChannel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Clearing first detaches every current signal, so passing this object's own list as
			// newValue would leave it empty.
			getSignalChannel().clear();
			getSignalChannel().addAll((Collection<? extends IConnectableSignal>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getSignalChannel().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// A list that was never created and an empty list both count as unset, so eIsSet
			// returns false right after eUnset.
			return signalChannel != null && !signalChannel.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
