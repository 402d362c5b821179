/*
 * Holds a mapping described by channel, features, peripheral and signal, as features 0 to 3, each
 * a plain attribute with a null default and no set flag. Setters assign the value and send a SET
 * notification, eUnset writes null through the setter, and eIsSet treats any non-null value as
 * set. getMappedFeatures lets a caller fall back to a supplied feature list when this mapping
 * names none.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IMappedPeripheral;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class MappedPeripheralImpl extends EObjectImpl implements IMappedPeripheral {
	protected static final String CHANNEL_EDEFAULT = null;

	protected String channel = CHANNEL_EDEFAULT;

	protected static final List<String> FEATURES_EDEFAULT = null;

	/**
	 * Held as one attribute value: the setter stores the list object it is given, and changes made
	 * to that list afterwards send no notification.
	 */
	protected List<String> features = FEATURES_EDEFAULT;

	protected static final String PERIPHERAL_EDEFAULT = null;

	protected String peripheral = PERIPHERAL_EDEFAULT;

	protected static final String SIGNAL_EDEFAULT = null;

	protected String signal = SIGNAL_EDEFAULT;

	protected MappedPeripheralImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.MAPPED_PERIPHERAL;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String newChannel) {
		String oldChannel = channel;
		channel = newChannel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldChannel, channel));
	}

	public List<String> getFeatures() {
		return features;
	}

	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		features = newFeatures;
		// The notification compares nothing; it carries the old and new list references as they
		// are.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFeatures, features));
	}

	public String getPeripheral() {
		return peripheral;
	}

	public void setPeripheral(String newPeripheral) {
		String oldPeripheral = peripheral;
		peripheral = newPeripheral;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPeripheral, peripheral));
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String newSignal) {
		String oldSignal = signal;
		signal = newSignal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSignal, signal));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getChannel();
		case 1:
			return getFeatures();
		case 2:
			return getPeripheral();
		case 3:
			return getSignal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setChannel((String) newValue);
			return;
		case 1:
			// Unchecked cast: the value is stored as given, without copying it or checking its
			// element types.
			setFeatures((List<String>) newValue);
			return;
		case 2:
			setPeripheral((String) newValue);
			return;
		case 3:
			setSignal((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setChannel(CHANNEL_EDEFAULT);
			return;
		case 1:
			// Unsetting stores null, which eIsSet distinguishes from an empty list.
			setFeatures(FEATURES_EDEFAULT);
			return;
		case 2:
			setPeripheral(PERIPHERAL_EDEFAULT);
			return;
		case 3:
			setSignal(SIGNAL_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With null defaults these reduce to non-null tests, so an empty string counts as set.
			return CHANNEL_EDEFAULT == null ? channel != null : !CHANNEL_EDEFAULT.equals(channel);
		case 1:
			// An empty features list counts as set here, even though getMappedFeatures treats it
			// like null.
			return FEATURES_EDEFAULT == null ? features != null : !FEATURES_EDEFAULT.equals(features);
		case 2:
			return PERIPHERAL_EDEFAULT == null ? peripheral != null : !PERIPHERAL_EDEFAULT.equals(peripheral);
		case 3:
			return SIGNAL_EDEFAULT == null ? signal != null : !SIGNAL_EDEFAULT.equals(signal);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (channel: ");
		result.append(channel);
		result.append(", features: ");
		result.append(features);
		result.append(", peripheral: ");
		// The peripheral is printed between features and signal, in the same order as the feature
		// IDs.
		result.append(peripheral);
		result.append(", signal: ");
		result.append(signal);
		result.append(')');
		return result.toString();
	}

	/**
	 * The features of this mapping when it names any, otherwise the features asked for.
	 */
	public List<String> getMappedFeatures(List<String> cpu_features) {
		List<String> mapped = getFeatures();
		// Falls back to the argument when the mapping's features are null or empty: features ["a"]
		// gives ["a"], while features [] with cpu_features ["x", "y"] gives ["x", "y"]. Either
		// list is returned itself, not copied.
		return mapped == null || mapped.isEmpty() ? cpu_features : mapped;
	}
}
