/*
 * Model-info element of the EMF peripherals-info model, pairing a configuration sequence with a
 * constraints element of the register-sequence model, each read and replaced through its own
 * getter and setter.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo;

import com.lorridor.core.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralsModelInfoType extends EObject {
	IConfigurationSequenceType getConfigurationSequence();
	void setConfigurationSequence(IConfigurationSequenceType value);

	IConstraintsType getConstraints();
	void setConstraints(IConstraintsType value);
}
