/*
 * Document root of the property model: mixed XML content, namespace prefix and schema location
 * maps, and the single top-level property configuration.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPropertyModelRoot extends EObject {
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	IPropertyConfigurationType getPropertyConfiguration();
	void setPropertyConfiguration(IPropertyConfigurationType value);
}
