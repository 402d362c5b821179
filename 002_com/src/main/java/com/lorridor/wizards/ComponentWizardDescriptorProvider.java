package com.lorridor.wizards;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEApi;
import com.lorridor.wizards.internal.ComponentWizardDescriptor;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Component wizard descriptor provider
 *
 */
public class ComponentWizardDescriptorProvider {
	
	
  /**
   * The directory with component wizards
   */
  protected static final String COMPS_REL_DIR = PEConfiguration.ConfigPERelDirectory+
                                                File.separator+"CPE"+File.separator+"wizard_data"+
                                                File.separator+"wizards"+File.separator+"components";
		
  /**
   * Read the component wizard descriptor for the given wizard ID
   * @param wizardId The ID of the wizard to read descriptor
   * @return The descriptor for the specified wizard, or null in case of error
   */
  public static IComponentWizardDescriptor getCompWizardDescriptor(String wizardId) {
    // The path is resolved under the configuration directory. A null document means nothing usable
    // was read, so the caller gets null rather than an empty descriptor.
    Document doc = PEApi.getPEApplication().getSystemFileAsDocument(null, COMPS_REL_DIR + File.separator + wizardId);
    if (doc == null) {
      return null;
    }
    ComponentWizardDescriptor result = new ComponentWizardDescriptor();
    Element root = doc.getRootElement();	
    Element element;
    // Only direct children named set_conditions are read. Every other child element is ignored.
    for (Iterator iterator = root.getChildren().iterator(); iterator.hasNext();) {
      element = (Element) iterator.next();
      if ("set_conditions".equals(element.getName())) {
    	List<Element> conditionsEl = element.getChildren("condition");
        for (Element condEl : conditionsEl) {        	
          String conditionId = condEl.getAttributeValue("conditionId");
          String conditionValue = condEl.getAttributeValue("conditionValue");
          // A missing attribute gives null from JDOM and is passed on unchanged. A repeated
          // conditionId is put again.
          result.getAddWizardConditions().put(conditionId, conditionValue);
        }
      }
    }       
    return result;
  }

}
