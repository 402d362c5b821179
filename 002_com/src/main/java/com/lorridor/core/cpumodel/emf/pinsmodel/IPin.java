/*
 * A pin: its list of pin connections, optional functional properties and constraints, and its name
 * and description. The constraints use the same IConstraintsType as the peripherals model info.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstraintsType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPin extends EObject {
	EList<IPinConnection> getConnections();

	IFunctionalPropertiesType getFunctionalProperties();
	void setFunctionalProperties(IFunctionalPropertiesType value);

	IConstraintsType getConstraints();
	void setConstraints(IConstraintsType value);

	String getDescription();
	void setDescription(String value);

	String getName();
	void setName(String value);
}
