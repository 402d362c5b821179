/*
 * Loads a component wizard's XML descriptor from the configuration tree and copies the
 * conditionId/conditionValue pairs of its condition entries into a new ComponentWizardDescriptor,
 * returning null when no document is available.
 */
package com.lorridor.wizards;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.wizards.internal.ComponentWizardDescriptor;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class ComponentWizardDescriptorProvider {

	/**
	 * Relative path passed to the system-file lookup, with wizardId appended as the file name.
	 */
	protected static String COMPS_REL_DIR = PEConfiguration.ConfigPERelDirectory + File.separator
			+ "CPE" + File.separator + "wizard_data" + File.separator + "wizards"
			+ File.separator + "components";
	
	public static IComponentWizardDescriptor getCompWizardDescriptor(String wizardId)
	{
		Document doc = PEApi.getPEApplication().getSystemFileAsDocument(null, COMPS_REL_DIR + File.separator
				+ wizardId);
		
		// A missing or unloadable descriptor yields null rather than an empty descriptor.
		if (doc == null)
			return null;
		
		ComponentWizardDescriptor result = new ComponentWizardDescriptor();
		
		Element root = doc.getRootElement();
		Iterator<Element> it = root.getChildren().iterator();
		while (it.hasNext()) {
			Element element = it.next();
			// Only direct children of the root are checked, and the conditions of every
			// set_conditions element are collected into the same result.
			if ("set_conditions".equals(element.getName())) {
				List<Element> conditionsEl = element.getChildren("condition");
				for (Element condEl : conditionsEl) {
					String conditionId = condEl.getAttributeValue("conditionId");
					String conditionValue = condEl.getAttributeValue("conditionValue");
					result.getAddWizardConditions().put(conditionId, conditionValue);
				}
			}
		}
		
		return result;
	}
}
