/*
 * Declares one functional property: its id, name and description, the modes it applies to, and its
 * list of state declarations.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IFunctionalPropertyDeclarationType extends EObject {
	IApplicableModesType getApplicableModes();
	void setApplicableModes(IApplicableModesType value);

	EList<IStateDeclarationType> getStateDeclaration();

	String getDescription();
	void setDescription(String value);

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);
}
