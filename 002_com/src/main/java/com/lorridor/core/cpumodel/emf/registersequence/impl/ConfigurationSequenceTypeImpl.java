/*
 * Holds an ordered list of configuration steps as contained children under feature ID 0. The
 * reflective accessors route that ID to the list and pass other IDs to EObjectImpl. A lookup by
 * step ID scans the same list and returns the first match.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationStepType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ConfigurationSequenceTypeImpl extends EObjectImpl implements IConfigurationSequenceType {
	/**
	 * Created lazily and stays null until getConfigurationStep() is first called. eIsSet relies on
	 * this so that asking does not allocate the list.
	 */
	protected EList<IConfigurationStepType> configurationStep;

	protected ConfigurationSequenceTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.CONFIGURATION_SEQUENCE_TYPE;
	}

	public EList<IConfigurationStepType> getConfigurationStep() {
		if (configurationStep == null) {
			// A containment list, so adding a step makes this object its container and EMF
			// detaches the step from any former container.
			configurationStep = new EObjectContainmentEList<IConfigurationStepType>(IConfigurationStepType.class, this, 0);
		}
		return configurationStep;
	}

	/**
	 * EMF calls this when a step leaves this sequence from the other end. basicRemove drops it
	 * from the list without calling back into the step.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList<?>) getConfigurationStep()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getConfigurationStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Replaces the whole list by clearing and then calling addAll. newValue must be a
			// Collection of steps.
			getConfigurationStep().clear();
			getConfigurationStep().addAll((Collection<? extends IConfigurationStepType>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			getConfigurationStep().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return configurationStep != null && !configurationStep.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Linear scan that returns the first step whose id equals the argument, or null when none
	 * matches. Steps with a null id are skipped, and a null argument matches nothing. With step
	 * ids a, b, a, asking for a returns the first of the two.
	 */
	public IConfigurationStepType getConfigurationStep(String id) {
		for (IConfigurationStepType step : getConfigurationStep()) {
			if (step.getId() != null && step.getId().equals(id))
				return step;
		}
		return null;
	}
}
