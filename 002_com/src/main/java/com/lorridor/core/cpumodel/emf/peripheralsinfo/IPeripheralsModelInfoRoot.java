/*
 * Root object of the EMF peripherals-info model: mixed document content, XML namespace prefixes,
 * schema locations and the single model-info element.
 */
package com.lorridor.core.cpumodel.emf.peripheralsinfo;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPeripheralsModelInfoRoot extends EObject {
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	IPeripheralsModelInfoType getPeripheralsModelInfo();
	void setPeripheralsModelInfo(IPeripheralsModelInfoType value);
}
