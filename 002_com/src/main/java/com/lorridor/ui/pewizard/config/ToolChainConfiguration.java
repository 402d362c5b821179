/*
 * Loads one toolchain XML element into action elements, tool configurations and a map from family
 * to compilers, and answers queries over them. load reads the id and hands the element to
 * loadConfigs, which sorts the children by tag name. Action tags become ConfigurationElement
 * instances with this object as parent, "tool" children become ToolConfiguration instances, and
 * "supportedFamilies" fills the map. getConfigs(boolean, filter) then gathers the direct elements,
 * optionally adds those of every tool, and keeps the ones the filter accepts.
 */
package com.lorridor.ui.pewizard.config;

import com.lorridor.core.ILoaderFromElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class ToolChainConfiguration implements ILoaderFromElement, IIdentified {
	private static final String XML_SUPPORTED_FAMILY = "supportedFamily";
	public static final String ATTRIBUTE_ID = "id";
	private static final String XML_TOOL_ELEMENT = "tool";
	private static final String XML_SUPPORTED_FAMILIES = "supportedFamilies";
	private Collection<ConfigurationElement> configs = new ArrayList<ConfigurationElement>();
	private String id;
	private Collection<ToolConfiguration> tools = new ArrayList<ToolConfiguration>();
	/**
	 * The key is the family child text and the value holds the trimmed compiler texts; a later
	 * supportedFamily with the same family replaces the earlier entry.
	 */
	private HashMap<String, String[]> familiesCompilers = new HashMap<String, String[]>();
	
	/**
	 * Loads configuration from XML element
	 * @param elementItem
	 * @see com.lorridor.core.ILoaderFromElement#load(org.jdom.Element)
	 */
	public void load(Element elementItem) {
		
		id = elementItem.getAttributeValue(ATTRIBUTE_ID);
		loadConfigs(elementItem, id);
	}

	@SuppressWarnings("unchecked")
	public void loadConfigs(Element elementItem, String parentId) {
			// The collections are appended to and not cleared, so a second call adds every element
			// again.
			List<Element> list = elementItem.getChildren();
			for(Element el : list) {
				// Action tag names differ from "tool" and "supportedFamilies", so each child takes
				// at most one branch, and children of any other tag are ignored.
				int elementType = ConfigurationElement.xmlElement2Id(el.getName());
				if (elementType != ConfigurationElement.ELEMENT_UNKNOWN) {
					ConfigurationElement config = new ConfigurationElement();
					config.load(el);
					config.setParent(this);
					configs.add(config);
				}
				if (XML_TOOL_ELEMENT.equals(el.getName())) {
					ToolConfiguration toolConf = new ToolConfiguration();
					toolConf.load(el);
					tools.add(toolConf);
				} else if (XML_SUPPORTED_FAMILIES.equals(el.getName())) {
					loadSupportedFamilies(el);
				}
			}
	}

	private void loadSupportedFamilies(Element elementItem) {
		@SuppressWarnings("unchecked")
		List<Element> families = elementItem.getChildren(XML_SUPPORTED_FAMILY);
		for(Element el : families) {
			String family = el.getChildText("family");
			@SuppressWarnings("unchecked")
			List<Element> compilers = el.getChildren("compiler");
			List<String> compilerList = new ArrayList<String>();
			for(Element elCompiler : compilers) {
				compilerList.add(elCompiler.getTextTrim());
			}
			// The array keeps the compilers in document order and is empty when there are no
			// compiler children.
			familiesCompilers.put(family, compilerList.toArray(new String[compilerList.size()]));
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * Gets parent
	 * @return parent, always null
	 */
	public IIdentified getParent() {
		// A toolchain is top level, while its ConfigurationElement children point back to it via
		// setParent.
		return null;
	}

	public Collection<ToolConfiguration> getTools() {
		return tools;
	}

	public Collection<ConfigurationElement> getConfigs() {
		return configs;
	}

	public HashMap<String, String[]> getFamiliesCompilers() {
		return familiesCompilers;
	}
	
	/**
	 * Get all configurations elements  recursivelly including those placed in tool configurations 
	 * @param includingTools if true, include also elements in tool configuration subelements
	 * @param filter filter of accepted elements, null accepts all
	 * @return all matching elements placed in components configurations
	 */
	public Collection<ConfigurationElement> getConfigs(boolean includingTools, IConfigurationFilter filter) {
		Collection<ConfigurationElement> list = new ArrayList<ConfigurationElement>();
		Collection<ConfigurationElement> configForFilter = new ArrayList<ConfigurationElement>();
		// Direct elements come first, then each tool's elements in tool order.
		configForFilter.addAll(configs);
		if (includingTools) {
			for(ToolConfiguration tool : tools) {
				configForFilter.addAll(tool.getConfigs());
			}	
		}
		for(ConfigurationElement config : configForFilter) {
			// A null filter keeps every element.
			if (filter != null && ! filter.acceptConfiguration(config)) {
				continue;
			}
			list.add(config);
		}
		return list;
	}
	
	@Override
	public String toString() {
		return "ToolChainConfiguration [id=" + id + ", tools=" + tools
				+ ", familiesCompilers=" + familiesCompilers.keySet() + "]";
	}

	public boolean supportsFamily(String family) {
		Set<String> families = familiesCompilers.keySet();
		for(String f : families) {
			// Matching ignores case, and the result is false when no families were loaded.
			if (f.equalsIgnoreCase(family)) {
				return true;
			}
		}
		return false;
	}

}
