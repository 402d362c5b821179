/*
 * Describes one configuration step as an EMF object with a string id and a description.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IConfigurationStepType extends EObject {
	String getDescription();
	void setDescription(String value);

	String getId();
	void setId(String value);
}
