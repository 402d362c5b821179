/*
 * Represents an "is connected" constraint as an EMF object holding two contained reference
 * objects, one of peripheral-signal type and one of non-peripheral pin-function type, plus three
 * string attributes for pin name, signal route and configuration. The reference setters keep the
 * child's container link in step by detaching the old child and attaching the new one before the
 * field is written, then send all queued notifications at once. Feature IDs 2 to 6 are handled
 * here and any other ID goes to ConstraintExpressionImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.registersequence.IIsConnected;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IsConnectedImpl extends ConstraintExpressionImpl implements IIsConnected {
	/**
	 * Contained child for feature 2; assign it through setPeripheralSignalRef so that the child's
	 * container link matches this field.
	 */
	protected IPeripheralSignalRefType peripheralSignalRef;

	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	protected static final String PIN_NAME_EDEFAULT = null;

	protected String pinName = PIN_NAME_EDEFAULT;

	protected static final String SIGNAL_ROUTE_REF_EDEFAULT = null;

	protected String signalRouteRef = SIGNAL_ROUTE_REF_EDEFAULT;

	protected static final String CONFIGURATION_EDEFAULT = null;

	protected String configuration = CONFIGURATION_EDEFAULT;

	protected IsConnectedImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_CONNECTED;
	}

	public IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * Writes the field and queues a SET notification without touching the child's container link;
	 * setPeripheralSignalRef calls it after that link is handled, and eInverseRemove calls it with
	 * null when the child is taken from this object. Returns the chain, a new one when msgs was
	 * null, for the caller to dispatch.
	 */
	public NotificationChain basicSetPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldPeripheralSignalRef, newPeripheralSignalRef);
			// The first notification starts the chain and later ones are appended, so the caller
			// sends them together.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef) {
		// Identity comparison: only a different object triggers the detach and attach work;
		// passing the current object again skips it but still sends a SET notification whose old
		// and new values are the same.
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			if (peripheralSignalRef != null)
				msgs = ((InternalEObject) peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newPeripheralSignalRef != null)
				msgs = ((InternalEObject) newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// The field is written only after both children have been updated, and every queued
			// notification then goes out in one dispatch.
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newPeripheralSignalRef, newPeripheralSignalRef));
	}

	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same detach, attach, store and dispatch order as setPeripheralSignalRef, for feature 3.
	 */
	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) nonPeripheralPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newNonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) newNonPeripheralPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
	}

	public String getPinName() {
		return pinName;
	}

	/**
	 * Plain attribute with no container link: it notifies with feature ID 4 on every call, even
	 * when unchanged; signalRouteRef and configuration use IDs 5 and 6.
	 */
	public void setPinName(String newPinName) {
		String oldPinName = pinName;
		pinName = newPinName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPinName, pinName));
	}

	public String getSignalRouteRef() {
		return signalRouteRef;
	}

	public void setSignalRouteRef(String newSignalRouteRef) {
		String oldSignalRouteRef = signalRouteRef;
		signalRouteRef = newSignalRouteRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSignalRouteRef, signalRouteRef));
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String newConfiguration) {
		String oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldConfiguration, configuration));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// The child has been taken away by another party, so only the field is cleared, via the
		// basicSet method, and no call goes back to the child.
		switch (featureID) {
		case 2:
			return basicSetPeripheralSignalRef(null, msgs);
		case 3:
			return basicSetNonPeripheralPinFunctionRef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			return getPeripheralSignalRef();
		case 3:
			return getNonPeripheralPinFunctionRef();
		case 4:
			return getPinName();
		case 5:
			return getSignalRouteRef();
		case 6:
			return getConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2:
			setPeripheralSignalRef((IPeripheralSignalRefType) newValue);
			return;
		case 3:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) newValue);
			return;
		case 4:
			setPinName((String) newValue);
			return;
		case 5:
			setSignalRouteRef((String) newValue);
			return;
		case 6:
			setConfiguration((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			// Unsetting a reference goes through the full setter, so the current child is detached
			// as well.
			setPeripheralSignalRef((IPeripheralSignalRefType) null);
			return;
		case 3:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) null);
			return;
		case 4:
			setPinName(PIN_NAME_EDEFAULT);
			return;
		case 5:
			setSignalRouteRef(SIGNAL_ROUTE_REF_EDEFAULT);
			return;
		case 6:
			setConfiguration(CONFIGURATION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			// References have no default; each counts as set exactly when it is non-null.
			return peripheralSignalRef != null;
		case 3:
			return nonPeripheralPinFunctionRef != null;
		case 4:
			return PIN_NAME_EDEFAULT == null ? pinName != null : !PIN_NAME_EDEFAULT.equals(pinName);
		case 5:
			return SIGNAL_ROUTE_REF_EDEFAULT == null ? signalRouteRef != null : !SIGNAL_ROUTE_REF_EDEFAULT.equals(signalRouteRef);
		case 6:
			return CONFIGURATION_EDEFAULT == null ? configuration != null : !CONFIGURATION_EDEFAULT.equals(configuration);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the three string attributes are printed; the two references are left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (pinName: ");
		result.append(pinName);
		result.append(", signalRouteRef: ");
		result.append(signalRouteRef);
		result.append(", configuration: ");
		result.append(configuration);
		result.append(')');
		return result.toString();
	}
}
