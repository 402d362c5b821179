/*
 * Holds three single-valued contained children and a string id: a peripheral signal reference
 * (feature 0), a non-peripheral pin function reference (feature 1), an enum property (feature 2)
 * and the id (feature 3). Each child reference has a public setter that keeps containment in step
 * and a basicSet method that only swaps the field and queues a notification. The setter calls
 * eInverseRemove on the old child and eInverseAdd on the new one, then calls basicSet, then
 * dispatches all gathered notifications at once. eInverseRemove routes back into basicSet with
 * null when a child is taken away from outside, and the reflective methods map feature numbers
 * onto these accessors.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class SignalFunctionalPropertyImpl extends EObjectImpl implements ISignalFunctionalProperty {
	/**
	 * Contained child; while it is held here, this object is its container.
	 */
	protected IPeripheralSignalRefType peripheralSignalRef;

	protected INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef;

	protected IEnumProperty enumProperty;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected SignalFunctionalPropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_FUNCTIONAL_PROPERTY;
	}

	public IPeripheralSignalRefType getPeripheralSignalRef() {
		return peripheralSignalRef;
	}

	/**
	 * Only swaps the field and adds a SET notification to msgs, creating the chain if msgs is
	 * null; it leaves the child's container alone, so callers must handle that, as
	 * setPeripheralSignalRef and eInverseRemove do.
	 */
	public NotificationChain basicSetPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef, NotificationChain msgs) {
		IPeripheralSignalRefType oldPeripheralSignalRef = peripheralSignalRef;
		peripheralSignalRef = newPeripheralSignalRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldPeripheralSignalRef, newPeripheralSignalRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPeripheralSignalRef(IPeripheralSignalRefType newPeripheralSignalRef) {
		// Uses an identity comparison, so a different object that is equal in value still goes
		// through the full swap; passing the current object again changes nothing but still sends
		// a SET notification with identical old and new values.
		if (newPeripheralSignalRef != peripheralSignalRef) {
			NotificationChain msgs = null;
			if (peripheralSignalRef != null)
				msgs = ((InternalEObject) peripheralSignalRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newPeripheralSignalRef != null)
				msgs = ((InternalEObject) newPeripheralSignalRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetPeripheralSignalRef(newPeripheralSignalRef, msgs);
			// Dispatching once at the end means listeners see the change only after the field
			// already holds the new value.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newPeripheralSignalRef, newPeripheralSignalRef));
	}

	public INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef() {
		return nonPeripheralPinFunctionRef;
	}

	/**
	 * Same contract as basicSetPeripheralSignalRef, for feature 1.
	 */
	public NotificationChain basicSetNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef, NotificationChain msgs) {
		INonPeripheralPinFunctionRefType oldNonPeripheralPinFunctionRef = nonPeripheralPinFunctionRef;
		nonPeripheralPinFunctionRef = newNonPeripheralPinFunctionRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType newNonPeripheralPinFunctionRef) {
		if (newNonPeripheralPinFunctionRef != nonPeripheralPinFunctionRef) {
			NotificationChain msgs = null;
			if (nonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) nonPeripheralPinFunctionRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newNonPeripheralPinFunctionRef != null)
				msgs = ((InternalEObject) newNonPeripheralPinFunctionRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetNonPeripheralPinFunctionRef(newNonPeripheralPinFunctionRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newNonPeripheralPinFunctionRef, newNonPeripheralPinFunctionRef));
	}

	public IEnumProperty getEnumProperty() {
		return enumProperty;
	}

	/**
	 * Swaps the enum property field for feature 2 without changing containment.
	 */
	public NotificationChain basicSetEnumProperty(IEnumProperty newEnumProperty, NotificationChain msgs) {
		IEnumProperty oldEnumProperty = enumProperty;
		enumProperty = newEnumProperty;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldEnumProperty, newEnumProperty);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Setting null releases the current enum property and leaves the field null, which eIsSet then
	 * reports as unset.
	 */
	public void setEnumProperty(IEnumProperty newEnumProperty) {
		if (newEnumProperty != enumProperty) {
			NotificationChain msgs = null;
			if (enumProperty != null)
				msgs = ((InternalEObject) enumProperty).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newEnumProperty != null)
				msgs = ((InternalEObject) newEnumProperty).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetEnumProperty(newEnumProperty, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newEnumProperty, newEnumProperty));
	}

	public String getId() {
		return id;
	}

	/**
	 * Plain attribute with no containment work; the notification is sent even when the value is
	 * unchanged.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldId, id));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when a contained child is moved or deleted from outside; the child is already
		// leaving, so basicSet only clears the field and adds its notification to msgs.
		switch (featureID) {
		case 0:
			return basicSetPeripheralSignalRef(null, msgs);
		case 1:
			return basicSetNonPeripheralPinFunctionRef(null, msgs);
		case 2:
			return basicSetEnumProperty(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getPeripheralSignalRef();
		case 1:
			return getNonPeripheralPinFunctionRef();
		case 2:
			return getEnumProperty();
		case 3:
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setPeripheralSignalRef((IPeripheralSignalRefType) newValue);
			return;
		case 1:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) newValue);
			return;
		case 2:
			setEnumProperty((IEnumProperty) newValue);
			return;
		case 3:
			setId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// The cast selects the parameter type for null; unsetting goes through the full
			// setter, so the removed child also loses this container.
			setPeripheralSignalRef((IPeripheralSignalRefType) null);
			return;
		case 1:
			setNonPeripheralPinFunctionRef((INonPeripheralPinFunctionRefType) null);
			return;
		case 2:
			setEnumProperty((IEnumProperty) null);
			return;
		case 3:
			setId(ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return peripheralSignalRef != null;
		case 1:
			return nonPeripheralPinFunctionRef != null;
		case 2:
			return enumProperty != null;
		case 3:
			// Child references count as set whenever they are non-null, and the id counts as set
			// whenever it is non-null because its default is null.
			return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Prints only the id; the contained children are not included.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(')');
		return result.toString();
	}
}
