/*
 * Models an alias for a non-peripheral pin function: a containment list of mapped-to targets plus
 * two optional strings, channel and signal. The typed setters store the value and, when adapters
 * are listening, send a SET notification carrying the old and new values. The reflective eGet,
 * eSet, eUnset and eIsSet methods route feature IDs 0 (mappedTo), 1 (channel) and 2 (signal) to
 * these accessors, so both paths notify the same way.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedNonPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralAliasType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class NonPeripheralAliasTypeImpl extends EObjectImpl implements INonPeripheralAliasType {
	protected EList<IMappedNonPeripheral> mappedTo;

	/**
	 * With a null default, set and unset are told apart purely by null: any non-null string counts
	 * as set.
	 */
	protected static final String CHANNEL_EDEFAULT = null;

	protected String channel = CHANNEL_EDEFAULT;

	protected static final String SIGNAL_EDEFAULT = null;

	protected String signal = SIGNAL_EDEFAULT;

	protected NonPeripheralAliasTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.NON_PERIPHERAL_ALIAS_TYPE;
	}

	public EList<IMappedNonPeripheral> getMappedTo() {
		if (mappedTo == null) {
			// Feature ID 0 ties the list to mappedTo, so contained entries report this object as
			// their container under that feature.
			mappedTo = new EObjectContainmentEList<IMappedNonPeripheral>(IMappedNonPeripheral.class, this, 0);
		}
		return mappedTo;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String newChannel) {
		String oldChannel = channel;
		channel = newChannel;
		// The notification is built only when adapters are attached, so a plain set allocates
		// nothing extra; the event fires even if the new value equals the old one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldChannel, channel));
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String newSignal) {
		String oldSignal = signal;
		signal = newSignal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSignal, signal));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Drops a child that left this container elsewhere, without calling back into the
			// child.
			return ((InternalEList<?>) getMappedTo()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getMappedTo();
		case 1:
			return getChannel();
		case 2:
			return getSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			getMappedTo().clear();
			// The cast requires a Collection; clearing first makes this a replace.
			getMappedTo().addAll((Collection<? extends IMappedNonPeripheral>) newValue);
			return;
		case 1:
			setChannel((String) newValue);
			return;
		case 2:
			setSignal((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getMappedTo().clear();
			return;
		case 1:
			// Unset restores the null default through the setter, so listeners see a SET from the
			// old value to null.
			setChannel(CHANNEL_EDEFAULT);
			return;
		case 2:
			setSignal(SIGNAL_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return mappedTo != null && !mappedTo.isEmpty();
		case 1:
			// With a null default this reduces to channel != null; for example, after
			// setChannel("x") it is true, and after eUnset(1) it is false.
			return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
		case 2:
			return SIGNAL_EDEFAULT == null ? signal != null : !SIGNAL_EDEFAULT.equals(signal);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the attribute list.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (channel: ");
		result.append(channel);
		result.append(", signal: ");
		result.append(signal);
		result.append(')');
		return result.toString();
	}
}
