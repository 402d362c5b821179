/*
 * Holds the configuration elements listed under one tool's XML element, identified by its id
 * attribute. load turns each child with a known element name into a loaded ConfigurationElement
 * whose parent is this tool, and getConfigs hands that collection to ToolChainConfiguration when
 * tool configurations are included.
 */
package com.lorridor.ui.pewizard.config;

import com.lorridor.core.ILoaderFromElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

public class ToolConfiguration implements ILoaderFromElement, IIdentified {
    private IIdentified parent;
    
    /** Id - tool name ... or maybe only tool family name */
    private String id;
    private Collection<ConfigurationElement> configs = new ArrayList<ConfigurationElement>();

	public String getId() {
		return id;
	}

	public IIdentified getParent() {
		return parent;
	}
    
	public void load(Element elementItem) {
		id = elementItem.getAttributeValue(ToolChainConfiguration.ATTRIBUTE_ID);
	    List<Element> list = elementItem.getChildren();
	    for (Element el : list) {
	        int elementType = ConfigurationElement.xmlElement2Id(el.getName());
	        // Children whose names map to ELEMENT_UNKNOWN are skipped without error.
	        if (elementType != ConfigurationElement.ELEMENT_UNKNOWN) {
	            ConfigurationElement config = new ConfigurationElement();
	            config.load(el);
	            configs.add(config);
	            config.setParent(this);
	        }
	    }
	}

	/**
	 * Returns the internal collection itself, not a copy.
	 */
	public Collection<ConfigurationElement> getConfigs() {
		return configs;
	}
}
