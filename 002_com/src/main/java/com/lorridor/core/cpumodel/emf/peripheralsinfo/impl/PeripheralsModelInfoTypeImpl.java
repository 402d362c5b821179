/*
 * Holds two child objects of a peripherals-model-info entry, a configuration sequence (feature 0)
 * and a constraints object (feature 1), and reports each change through EMF notifications. Each
 * public setter detaches the old child and attaches the new one through inverse calls, which
 * collect notifications in one chain. It then lets the matching basicSet method swap the field and
 * add its own SET notification, and dispatches the whole chain once. When a child is removed from
 * elsewhere, it calls back into eInverseRemove, which clears the field with basicSet only. The
 * reflective eGet, eSet, eUnset and eIsSet methods route feature ids 0 and 1 to these accessors.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo.impl;

import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PeripheralsModelInfoTypeImpl extends EObjectImpl implements IPeripheralsModelInfoType {
	/**
	 * Feature 0; null means not set, as eIsSet reads it, and no separate set flag exists.
	 */
	protected IConfigurationSequenceType configurationSequence;

	/**
	 * Feature 1; follows the same null-means-unset rule as configurationSequence.
	 */
	protected IConstraintsType constraints;

	/**
	 * Protected, so instances come from PeripheralsinfoFactoryImpl.createPeripheralsModelInfoType.
	 */
	protected PeripheralsModelInfoTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPeripheralsinfoPackage.Literals.PERIPHERALS_MODEL_INFO_TYPE;
	}

	public IConfigurationSequenceType getConfigurationSequence() {
		return configurationSequence;
	}

	/**
	 * Swaps the field without telling the child; it only appends a SET notification to the chain,
	 * or starts the chain when msgs is null. The caller must dispatch the returned chain, or
	 * listeners never hear of the change.
	 */
	public NotificationChain basicSetConfigurationSequence(IConfigurationSequenceType newConfigurationSequence, NotificationChain msgs) {
		IConfigurationSequenceType oldConfigurationSequence = configurationSequence;
		configurationSequence = newConfigurationSequence;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldConfigurationSequence, newConfigurationSequence);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setConfigurationSequence(IConfigurationSequenceType newConfigurationSequence) {
		// Compares by identity: passing the current object skips detach and attach and only emits
		// a SET with equal old and new values, and only when listeners exist.
		if (newConfigurationSequence != configurationSequence) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE - 0 tells the child it is contained under feature 0; the old
			// child is detached before the new one is attached so that it no longer points at this
			// container.
			if (configurationSequence != null)
				msgs = ((InternalEObject) configurationSequence).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newConfigurationSequence != null)
				msgs = ((InternalEObject) newConfigurationSequence).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetConfigurationSequence(newConfigurationSequence, msgs);
			// Dispatched once, after the field is updated, so listeners see the inverse changes
			// and the SET together.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newConfigurationSequence, newConfigurationSequence));
	}

	public IConstraintsType getConstraints() {
		return constraints;
	}

	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setConstraints(IConstraintsType newConstraints) {
		// Mirrors setConfigurationSequence for feature 1, using EOPPOSITE_FEATURE_BASE - 1.
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject) constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject) newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newConstraints, newConstraints));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when a child leaves this container; only basicSet is used here, so no further
		// inverse call loops back into the child.
		switch (featureID) {
		case 0:
			return basicSetConfigurationSequence(null, msgs);
		case 1:
			return basicSetConstraints(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType flags do not change the result for either local feature.
		switch (featureID) {
		case 0:
			return getConfigurationSequence();
		case 1:
			return getConstraints();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Goes through the public setter so that containment bookkeeping and notifications
			// happen exactly as in a direct call.
			setConfigurationSequence((IConfigurationSequenceType) newValue);
			return;
		case 1:
			setConstraints((IConstraintsType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting is the same as setting null, after which eIsSet reports false.
			setConfigurationSequence((IConfigurationSequenceType) null);
			return;
		case 1:
			setConstraints((IConstraintsType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return configurationSequence != null;
		case 1:
			return constraints != null;
		}
		return super.eIsSet(featureID);
	}
}
