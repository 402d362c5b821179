/*
 * An EMF constraint expression holding one contained functional-property reference object and an
 * optional pin name string. setFunctionalPropertyRef keeps the child's container link in step by
 * detaching the old child and attaching the new one before writing the field, then sends the
 * queued notifications together. Feature IDs 2 and 3 are handled here and any other ID goes to
 * ConstraintExpressionImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.lorridor.core.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IsFunctionalPropertyConfiguredImpl extends ConstraintExpressionImpl implements IIsFunctionalPropertyConfigured {
	/**
	 * Contained child for feature 2; assign it through setFunctionalPropertyRef so that the
	 * child's container link matches this field.
	 */
	protected IFunctionalPropertyRefType functionalPropertyRef;

	protected static final String PIN_NAME_EDEFAULT = null;

	protected String pinName = PIN_NAME_EDEFAULT;

	protected IsFunctionalPropertyConfiguredImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.IS_FUNCTIONAL_PROPERTY_CONFIGURED;
	}

	public IFunctionalPropertyRefType getFunctionalPropertyRef() {
		return functionalPropertyRef;
	}

	/**
	 * Writes the field and queues a SET notification without touching the child's container link;
	 * setFunctionalPropertyRef calls it after that link is handled, and eInverseRemove calls it
	 * with null when the child is taken away. Returns the chain, a new one when msgs was null, for
	 * the caller to dispatch.
	 */
	public NotificationChain basicSetFunctionalPropertyRef(IFunctionalPropertyRefType newFunctionalPropertyRef, NotificationChain msgs) {
		IFunctionalPropertyRefType oldFunctionalPropertyRef = functionalPropertyRef;
		functionalPropertyRef = newFunctionalPropertyRef;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldFunctionalPropertyRef, newFunctionalPropertyRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFunctionalPropertyRef(IFunctionalPropertyRefType newFunctionalPropertyRef) {
		// Identity comparison: passing the current object again skips the container work but still
		// sends a SET notification with equal old and new values.
		if (newFunctionalPropertyRef != functionalPropertyRef) {
			NotificationChain msgs = null;
			if (functionalPropertyRef != null)
				msgs = ((InternalEObject) functionalPropertyRef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newFunctionalPropertyRef != null)
				msgs = ((InternalEObject) newFunctionalPropertyRef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			// The field is written only after both children are updated, and the queued
			// notifications then go out in one dispatch.
			msgs = basicSetFunctionalPropertyRef(newFunctionalPropertyRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newFunctionalPropertyRef, newFunctionalPropertyRef));
	}

	public String getPinName() {
		return pinName;
	}

	/**
	 * Plain attribute with feature ID 3; it notifies on every call, even when the value is
	 * unchanged.
	 */
	public void setPinName(String newPinName) {
		String oldPinName = pinName;
		pinName = newPinName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPinName, pinName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 2:
			// The child has been removed by another party, so only the field is cleared and no
			// call goes back to it.
			return basicSetFunctionalPropertyRef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 2:
			return getFunctionalPropertyRef();
		case 3:
			return getPinName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 2:
			setFunctionalPropertyRef((IFunctionalPropertyRefType) newValue);
			return;
		case 3:
			setPinName((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 2:
			// Unsetting goes through the full setter, so the current child is detached as well.
			setFunctionalPropertyRef((IFunctionalPropertyRefType) null);
			return;
		case 3:
			setPinName(PIN_NAME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 2:
			// The reference has no default; it counts as set exactly when it is non-null.
			return functionalPropertyRef != null;
		case 3:
			return PIN_NAME_EDEFAULT == null ? pinName != null : !PIN_NAME_EDEFAULT.equals(pinName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the pin name is printed; the functional-property reference is left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (pinName: ");
		result.append(pinName);
		result.append(')');
		return result.toString();
	}
}
