/*
 * Register configuration of a numeral property: expression assignments and disallow entries as
 * feature maps with typed lists. It also redeclares isActive and getRegistersSettings, the two
 * methods it takes from IAssignConfiguration.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface INumeralConfiguration extends EObject, IAssignConfiguration {
	FeatureMap getExprAssignMap();

	EList<IExprAssign> getExprAssign();

	FeatureMap getDisallowMap();

	EList<IDisallow> getDisallow();

	boolean isActive();

	RegistersSettings getRegistersSettings();
}
