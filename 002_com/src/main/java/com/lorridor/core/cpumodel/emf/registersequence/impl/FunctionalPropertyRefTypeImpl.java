/*
 * Holds two string attributes, a functional property name and a state, as a model element. The
 * typed getters and setters and the reflective eGet, eSet, eUnset and eIsSet methods share the
 * feature IDs 0 and 1. Each setter notifies any listeners with the old and new value.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class FunctionalPropertyRefTypeImpl extends EObjectImpl implements IFunctionalPropertyRefType {
	/**
	 * Both defaults are null, so an unset attribute reads as null.
	 */
	protected static final String FUNCTIONAL_PROPERTY_EDEFAULT = null;

	protected String functionalProperty = FUNCTIONAL_PROPERTY_EDEFAULT;

	protected static final String STATE_EDEFAULT = null;

	protected String state = STATE_EDEFAULT;

	protected FunctionalPropertyRefTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.FUNCTIONAL_PROPERTY_REF_TYPE;
	}

	public String getFunctionalProperty() {
		return functionalProperty;
	}

	public void setFunctionalProperty(String newFunctionalProperty) {
		String oldFunctionalProperty = functionalProperty;
		functionalProperty = newFunctionalProperty;
		// A notification is built only when listeners are attached. It carries feature ID 0 and
		// the old and new value.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldFunctionalProperty, functionalProperty));
	}

	public String getState() {
		return state;
	}

	public void setState(String newState) {
		String oldState = state;
		state = newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldState, state));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getFunctionalProperty();
		case 1:
			return getState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setFunctionalProperty((String) newValue);
			return;
		case 1:
			setState((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting goes through the setter, so listeners get a SET notification back to null.
			setFunctionalProperty(FUNCTIONAL_PROPERTY_EDEFAULT);
			return;
		case 1:
			setState(STATE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With a null default, the attribute counts as set exactly when it is non-null; an
			// empty string still counts as set.
			return FUNCTIONAL_PROPERTY_EDEFAULT == null ? functionalProperty != null : !FUNCTIONAL_PROPERTY_EDEFAULT.equals(functionalProperty);
		case 1:
			return STATE_EDEFAULT == null ? state != null : !STATE_EDEFAULT.equals(state);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the superclass form.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (functionalProperty: ");
		result.append(functionalProperty);
		result.append(", state: ");
		result.append(state);
		result.append(')');
		return result.toString();
	}
}
