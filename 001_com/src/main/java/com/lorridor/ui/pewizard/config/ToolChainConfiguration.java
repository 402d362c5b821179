package com.lorridor.ui.pewizard.config;

import com.lorridor.core.ILoaderFromElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;

/** This class represents a complete configuration of tools (linker,
 * loader, compiler) suitable for one processor based on CodeWarrior
 * wizard.
 *
 */
public class ToolChainConfiguration implements ILoaderFromElement, IIdentified {
    /** XML attribute - supported family. Name of element. */
    private static final String XML_SUPPORTED_FAMILY = "supportedFamily";
    /** XML attribute - id */
    public static final String ATTRIBUTE_ID = "id";
    
    /** tool XML element */
    private static final String XML_TOOL_ELEMENT = "tool";
    /** XML element - supported families - must contain element 'family' */
    private static final String XML_SUPPORTED_FAMILIES = "supportedFamilies";
    
    /** configuration elements forming this configuration */
    private Collection<ConfigurationElement> configs;
    /** Family id, e.g. mcf544x for this configuration and wizard */
    private String id;
    
    /** Tool-specific configuration elements */
    private Collection<ToolConfiguration> tools;
    
    /** Tool chain is used for: most of the chain is used by processor families.
     * This is list of families for particular compiler 
     * (e.g. compiler - {"mcf544x", ...}, linker.. */
    private HashMap<String, String[]> familiesCompilers;
    
    /** Default constructor.*/
    public ToolChainConfiguration() {
        // The collections exist from construction, and load only appends to them, so loading twice
        // adds to the earlier contents.
        configs = new ArrayList<ConfigurationElement>();
        tools = new ArrayList<ToolConfiguration>();
        familiesCompilers = new HashMap<String, String[]>();
    }
    
    public void load(Element elementItem) {
        id = elementItem.getAttributeValue(ATTRIBUTE_ID);
        loadConfigs(elementItem, id);
    }
    
    public void loadConfigs(Element elementItem, String parentId) {
        // Only direct children are examined. Configuration children get this chain as parent, tool
        // and supportedFamilies children are handled below, and anything else is ignored.
        List<Element> list = elementItem.getChildren();
        for (Element el : list) {
            int elementType = ConfigurationElement.xmlElement2Id(el.getName());
            if (elementType != ConfigurationElement.ELEMENT_UNKNOWN) {
                ConfigurationElement config = new ConfigurationElement();
                config.load(el);
                config.setParent(this);
                configs.add(config);
            }
            
            // The names tool and supportedFamilies map to ELEMENT_UNKNOWN, so such children never
            // also become configuration elements.
            if (XML_TOOL_ELEMENT.equals(el.getName())) {
            	ToolConfiguration toolConf  = new ToolConfiguration();
            	toolConf.load(el);
            	tools.add(toolConf);
            }
            else if (XML_SUPPORTED_FAMILIES.equals(el.getName())) {
                loadSupportedFamilies(el);
            }
        }
    }
    
    /** Loads information about supported families for particular configuration.
     * @param elementItem XML element - <code>supportedFamilies</code>.
     */
    private void loadSupportedFamilies(Element elementItem) {
        // Each supportedFamily maps its untrimmed family text to its trimmed compiler names. A
        // missing family child gives a null key, and a repeated family replaces the earlier entry.
        List<Element> families = elementItem.getChildren(XML_SUPPORTED_FAMILY);
        for (Element el : families) {
            String family = el.getChildText("family");
            List<Element> compilers = el.getChildren("compiler");
            List<String> compilerList = new ArrayList<String>();
            for (Element elCompiler : compilers) {
                compilerList.add(elCompiler.getTextTrim());
            }
            familiesCompilers.put(family, compilerList.toArray(new String[compilerList.size()]));
        }
    }
    
    /** id of the collection, for global collection it is processor/family id,
     * for collection attached to tool, it is the tool name
     * @return id of container
     */
    public String getId() {
        return id;
    }
    
    /** Parent of the configuration element. Parents in this case are just tools
     * for global collection it is null. Please note just the bottom structure of
     * configurations are in XML also contained by tool - this method indicates
     * whether the actual element is directly in certain configuration, or it is
     * a part of tool configuration.
     * @return parent of configuration container, <code>null</code> for configurations
     * applied globally.
     */
    public IIdentified getParent() {
        // Chain-level elements are top-level, so the parent is always null here.
        return null;
    }
    
    /** @return general tools that form given configuration
     */
    public Collection<ToolConfiguration> getTools() {
    	return tools;
    }
    
    /** @return configurations as collection
     */
    public Collection<ConfigurationElement> getConfigs() {
        return configs;
    }

    /** @return HashMap, tool-specific identifier is key, and list of families string. */    
    public HashMap<String, String[]> getFamiliesCompilers() {
        // This is the live map, so changes made by a caller affect this configuration.
        return familiesCompilers;
    }
    
    /**
     * Returns set of configurations that accepts requirements of filter.
     * @param includingTools if <code>true</code> if configurations start inside
     * tools are included.
     * @param filter filter that decides which configurations are accepted
     * @return Collection of relevant configurations (instances of {@link ConfigurationElement}).
     */
    public Collection<ConfigurationElement> getConfigs(boolean includingTools, IConfigurationFilter filter) {
        // Chain-level elements come first, then each tool's elements in tool order. A null filter
        // accepts everything. The result is a new list, so a caller may change it without touching
        // this configuration.
        Collection<ConfigurationElement> list = new ArrayList<ConfigurationElement>();
        Collection<ConfigurationElement> configForFilter = new ArrayList<ConfigurationElement>(); 
        configForFilter.addAll(configs);
        if (includingTools) {
        	for (ToolConfiguration tool : tools) {
        		configForFilter.addAll(tool.getConfigs());
        	}
        }
        for (ConfigurationElement config : configForFilter) {
            if ((filter != null) && (!filter.acceptConfiguration(config))) {
                continue;
            }
            list.add(config);
        }
        return list;
    }
}
