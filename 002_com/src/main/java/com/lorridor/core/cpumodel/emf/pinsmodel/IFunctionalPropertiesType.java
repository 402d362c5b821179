/*
 * Gives functional properties both as a raw feature map and as a typed list.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IFunctionalPropertiesType extends EObject {
	FeatureMap getFunctionalPropertiesMap();

	EList<IFunctionalPropertyType> getFunctionalProperty();
}
