/*
 * Register configuration of one enumerated state: constant assignments and disallow entries, each
 * offered as a feature map and as a typed list, usable wherever an IAssignConfiguration is
 * expected.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IEnumConfiguration extends EObject, IAssignConfiguration {
	FeatureMap getConstAssignMap();

	EList<IConstAssign> getConstAssign();

	FeatureMap getDisallowMap();

	EList<IDisallow> getDisallow();
}
