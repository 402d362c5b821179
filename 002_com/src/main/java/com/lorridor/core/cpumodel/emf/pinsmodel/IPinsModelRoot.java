/*
 * Document root of the pins model: mixed content, the XML namespace prefix map, the schema
 * locations and the single signal configuration element.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinsModelRoot extends EObject {
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	ISignalConfigurationType getSignalConfiguration();
	void setSignalConfiguration(ISignalConfigurationType value);
}
