package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IConfigurationSequenceType extends EObject {
	EList<IConfigurationStepType> getConfigurationStep();

	/**
	 * The step with the given id, or null.
	 */
	IConfigurationStepType getConfigurationStep(String id);
}
