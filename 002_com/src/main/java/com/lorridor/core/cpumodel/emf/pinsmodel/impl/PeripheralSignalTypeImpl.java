/*
 * Extends the inherited connectable signal with two single-valued contained children: signal
 * channels (feature ID 5) and signal features (feature ID 6). Both follow the same set protocol.
 * The public setter detaches the old child and attaches the new one, the basicSet method swaps the
 * field and adds its SET notification, and the collected chain is dispatched once. eInverseRemove
 * lets a child that is moved under another container clear its slot here through basicSet with
 * null; any other feature ID is handled by ConnectableSignalImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PeripheralSignalTypeImpl extends ConnectableSignalImpl implements IPeripheralSignalType {
	/**
	 * Null means there is no channels child; eIsSet for feature 5 is just a null check.
	 */
	protected ISignalChannelsType signalChannels;

	protected ISignalFeaturesType signalFeatures;

	protected PeripheralSignalTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNAL_TYPE;
	}

	public ISignalChannelsType getSignalChannels() {
		return signalChannels;
	}

	/**
	 * Swaps the field only; the container links of the old and new child are left to the caller,
	 * which setSignalChannels handles.
	 */
	public NotificationChain basicSetSignalChannels(ISignalChannelsType newSignalChannels, NotificationChain msgs) {
		ISignalChannelsType oldSignalChannels = signalChannels;
		signalChannels = newSignalChannels;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldSignalChannels, newSignalChannels);
			// A new chain is started if none was passed; otherwise the notification joins the
			// caller's chain.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSignalChannels(ISignalChannelsType newSignalChannels) {
		// Compared by identity: the same instance skips the container work but still fires a SET
		// with equal old and new values.
		if (newSignalChannels != signalChannels) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 5 denotes containment with no opposite, so the old child's
			// container is cleared.
			if (signalChannels != null)
				msgs = ((InternalEObject) signalChannels).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			// Removes the new child from any previous container and makes this object its
			// container.
			if (newSignalChannels != null)
				msgs = ((InternalEObject) newSignalChannels).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetSignalChannels(newSignalChannels, msgs);
			// msgs is null when no notification was collected, so there is nothing to dispatch.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newSignalChannels, newSignalChannels));
	}

	public ISignalFeaturesType getSignalFeatures() {
		return signalFeatures;
	}

	public NotificationChain basicSetSignalFeatures(ISignalFeaturesType newSignalFeatures, NotificationChain msgs) {
		ISignalFeaturesType oldSignalFeatures = signalFeatures;
		signalFeatures = newSignalFeatures;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldSignalFeatures, newSignalFeatures);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSignalFeatures(ISignalFeaturesType newSignalFeatures) {
		// Same protocol as setSignalChannels, using feature ID 6.
		if (newSignalFeatures != signalFeatures) {
			NotificationChain msgs = null;
			if (signalFeatures != null)
				msgs = ((InternalEObject) signalFeatures).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newSignalFeatures != null)
				msgs = ((InternalEObject) newSignalFeatures).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetSignalFeatures(newSignalFeatures, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newSignalFeatures, newSignalFeatures));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			return basicSetSignalChannels(null, msgs);
		case 6:
			// Called when a features child is moved elsewhere; clears the slot without a call
			// back.
			return basicSetSignalFeatures(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getSignalChannels();
		case 6:
			return getSignalFeatures();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setSignalChannels((ISignalChannelsType) newValue);
			return;
		case 6:
			setSignalFeatures((ISignalFeaturesType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			// Unsetting detaches the child through the setter, so it loses this object as its
			// container.
			setSignalChannels((ISignalChannelsType) null);
			return;
		case 6:
			setSignalFeatures((ISignalFeaturesType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return signalChannels != null;
		case 6:
			return signalFeatures != null;
		}
		return super.eIsSet(featureID);
	}
}
