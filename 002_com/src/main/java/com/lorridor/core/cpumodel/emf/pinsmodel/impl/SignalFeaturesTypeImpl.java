/*
 * Keeps an ordered containment list of signal features under feature 0 and exposes it through the
 * EMF reflective API. The list is created on the first getter call, eSet and eUnset rewrite it
 * through the getter, and unknown feature numbers go to EObjectImpl.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.lorridor.core.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SignalFeaturesTypeImpl extends EObjectImpl implements ISignalFeaturesType {
	/**
	 * Stays null until first access; among the reflective methods only eIsSet reads it directly.
	 */
	protected EList<ISignalFeatureType> signalFeature;

	protected SignalFeaturesTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.SIGNAL_FEATURES_TYPE;
	}

	public EList<ISignalFeatureType> getSignalFeature() {
		if (signalFeature == null) {
			// Adding a feature here makes this object its container and takes it out of any
			// container it had before.
			signalFeature = new EObjectContainmentEList<ISignalFeatureType>(ISignalFeatureType.class, this, 0);
		}
		return signalFeature;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			// Invoked when the feature is moved to another container, so the entry is removed
			// without notifying the feature back.
			return ((InternalEList<?>) getSignalFeature()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getSignalFeature();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// eUnset below does the same clear without the add.
			getSignalFeature().clear();
			getSignalFeature().addAll((Collection<? extends ISignalFeatureType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getSignalFeature().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// A null list and an empty list are treated alike.
			return signalFeature != null && !signalFeature.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
