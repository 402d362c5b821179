/*
 * Groups assert and conflict items: getGroup returns a feature map, and the two list getters
 * return the assert items and the conflict items.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IConstraintsType extends EObject {
	FeatureMap getGroup();

	EList<IAssert> getAssert();

	EList<IConflict> getConflict();
}
