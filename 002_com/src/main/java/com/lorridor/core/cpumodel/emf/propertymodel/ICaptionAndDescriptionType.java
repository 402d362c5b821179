/*
 * Model object with an optional caption and description, both readable and settable.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.ecore.EObject;

public interface ICaptionAndDescriptionType extends EObject {
	String getCaption();
	void setCaption(String value);

	String getDescription();
	void setDescription(String value);
}
