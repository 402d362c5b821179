/*
 * Refers to a functional property and to one of its states, both by string.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IFunctionalPropertyRefType extends EObject {
	String getFunctionalProperty();
	void setFunctionalProperty(String value);

	String getState();
	void setState(String value);
}
