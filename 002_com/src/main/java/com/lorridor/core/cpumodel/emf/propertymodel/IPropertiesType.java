/*
 * Holds the model's enumerated and numeral properties as two typed lists, together with a group
 * feature map.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPropertiesType extends EObject {
	FeatureMap getGroup();

	EList<IEnumProperty> getEnumProperty();

	EList<INumeralProperty> getNumeralProperty();
}
