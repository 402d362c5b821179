/*
 * Model object that holds only a single settable name string.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.ecore.EObject;

public interface IPexInitComponentType extends EObject {
	String getName();
	void setName(String value);
}
