package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.ui.Messages;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Object that can store components configuration ("selected" property).
 */	
public class Configuration extends Comp {
	/**
	 * Each list holds one "selected" flag per component ID for one kind of component. compType
	 * picks the list: 0 FPGA, 2 task, 3 program, any other value bean.
	 */
	public ArrayList<ComponentConfiguration> fpgaConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> beanConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> taskConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> progConfig = new ArrayList<ComponentConfiguration>();
	
	/** ID of CPU for which was this configuration valid */
	public long targetCpuID; 
	
	protected String[] comment;     // User's comment
	
    public Configuration() {
        super();
        header = new BeanHeader();
        // init properties
        componentEnabled = false;
    }
    
    public Configuration(IPEProjectObject superClassHelper) {
    	super(superClassHelper);
        header = new BeanHeader();
        // init properties
        properties.storeUserReadOnlyIntoState = false; // Properties are not under users control
        componentEnabled = false;
    }
    
	/**
	 * The property list is cleared first, so loading twice replaces it instead of appending. If
	 * the list element is missing, the properties stay empty.
	 */
	@Override
    public void loadLists(Element xmlParent) {
        // super class implementation is intentionally not called
        getProperties().clearList();
        
        Element subElement = xmlParent.getChild(CommonStrings.KWD_PROPERTY_LIST);
        if (subElement != null)
            getProperties().loadList(subElement);
    }
    
    @Override
    public void loadListsState(Element xmlParent) {
    	super.loadListsState(xmlParent);
    	
    	header.name = xmlParent.getChildText(CommonStrings.KWD_NODE_NAME);
    	
    	// If the enabled element is missing, componentEnabled keeps its current value (false after
    	// construction). Any text other than "true" in any case disables it.
    	String confEnabledStr = xmlParent.getChildText(CommonStrings.KWD_CONF_ENABLED);
    	if(confEnabledStr != null)
    		componentEnabled = confEnabledStr.equalsIgnoreCase("true");
    	
    	String targetCpuIDStr = xmlParent.getChildText(CommonStrings.KWD_TARGET_CPU);
    	// A missing target CPU is only logged, and targetCpuID keeps its previous value.
    	if (targetCpuIDStr == null) {
    		logAppend(4, Messages.ErrrorMessage_InvalidCompNumb + ": " +
    				(header.name != null ? " (" + header.name + ")" : ""));
    	}
    	else {
    		// The text is parsed as an int and widened to long. Non-numeric text, or a value
    		// outside the int range, throws NumberFormatException.
    		targetCpuID = Integer.valueOf(targetCpuIDStr.trim()).intValue();
    	}

		comment = UtilsXML.loadArray(xmlParent,
				CommonStrings.KWD_CONFIGURATION_COMMENT);
		
		// Each list is replaced rather than merged. A list missing from the XML becomes empty.
		fpgaConfig = loadBoolList(xmlParent, CommonStrings.KWD_CONFIGURATION_CONFIG_FPGA);
		beanConfig = loadBoolList(xmlParent, CommonStrings.KWD_CONFIGURATION_CONFIG_BEAN);
		taskConfig = loadBoolList(xmlParent, CommonStrings.KWD_CONFIGURATION_CONFIG_TASK);
		progConfig = loadBoolList(xmlParent, CommonStrings.KWD_CONFIGURATION_CONFIG_PROG);
		    	
    	getProperties().loadState(xmlParent);
    }
    
	/**
	 * Check if all components from project are in Configuration boolean list.
	 * If not, add them into list.
	 * If component is not in project then remove them from configuration.
	 * This situation could happen, when component is added or deleted into/from project after loading of Configuration.
	 * This method must be called after project is loaded.
	 */
    public void checkBoolList() {
		// Only a ProjectPE project is supported; for anything else the lists are left untouched.
		if (!(project instanceof ProjectPE))
			return;
		for (Bean bean : ((ProjectPE) project).getBeans()) {
			// Called for its side effect: a bean not yet listed is added with its current enabled
			// state. Type 1 selects the bean list.
			getComponentEnabledInConfiguration(bean.getCompID(), 1);
		}
		
		// The loop runs backwards so that removing by index does not skip the next entry. Only the
		// bean list is pruned here.
		for(int i = beanConfig.size() - 1; i >= 0; i--) {
			Comp comp = ((ProjectPE) project).getBean(beanConfig.get(i).compID);
			if (comp == null)
				beanConfig.remove(i);
		}
	}
    
	@Override
	public void saveState(Element xmlParent) {

		UtilsXML.writeElement(xmlParent, CommonStrings.KWD_COMP_ID, Integer.toString(getCompID()));

		UtilsXML.writeElement(xmlParent, CommonStrings.KWD_NODE_NAME, header.name);

		UtilsXML.writeElement(xmlParent, CommonStrings.KWD_CONF_ENABLED,
				(isComponentEnabled() ? "true" : "false"));

		// Written as 0 when there is no project or no active CPU.
		long CPUID = 0;
		if (getProject() != null) {
			CPU cpu = getProject().getActiveCpu();

			if (cpu != null) {
				CPUID = cpu.getCompID();
			}
		}

		if (!isComponentEnabled())
			CPUID = targetCpuID; // do not change targetCPUid for disabled configurations

		UtilsXML.writeElement(xmlParent, CommonStrings.KWD_TARGET_CPU,
				Long.toString(CPUID));

	    Element commentElement = UtilsXML.writeArray(xmlParent,
				CommonStrings.KWD_CONFIGURATION_COMMENT,
				comment);
		// The boolean lists go right after the comment element, in a fixed order. For example, a
		// comment at index 4 puts the four lists at 5, 6, 7 and 8.
		int orderIndex = xmlParent.indexOf(commentElement) + 1;
		
		// Syncs the bean list with the project's current beans before it is written.
		checkBoolList();

		saveBoolList(xmlParent, fpgaConfig, CommonStrings.KWD_CONFIGURATION_CONFIG_FPGA, orderIndex++);
		saveBoolList(xmlParent, beanConfig, CommonStrings.KWD_CONFIGURATION_CONFIG_BEAN, orderIndex++);
		saveBoolList(xmlParent, taskConfig, CommonStrings.KWD_CONFIGURATION_CONFIG_TASK, orderIndex++);
		saveBoolList(xmlParent, progConfig, CommonStrings.KWD_CONFIGURATION_CONFIG_PROG, orderIndex++);

		saveListsState(xmlParent);	}

	/**
	 * Read components boolean list from XML.
	 * Prefix "BoolList_" is used for XML item name.
	 * @param xmlParent Parent XML element.
	 * @param boolListName Name of Bollean list.
	 * @return ArrayList with values read from XML. 
	 */
	private ArrayList<ComponentConfiguration> loadBoolList(Element xmlParent, String boolListName) {
		Element boolList = xmlParent.getChild("BoolList_" + boolListName);
		
		ArrayList<ComponentConfiguration> result = new ArrayList<ComponentConfiguration>();
		if (boolList != null) {
			String countStr = boolList.getChildText("Count");
			if(countStr != null) {
				// Count sets how many entries are read. Non-numeric text throws, and zero or a
				// negative count gives an empty list.
				int count = Integer.valueOf(countStr);
				for(int i = 0; i < count; i++) {
					result.add(new ComponentConfiguration(boolList, i));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Save components boolean list into XML.
	 * Prefix "BoolList_" is used for XML item name.
	 * @param xmlParent Parent XML element.
	 * @param boolListName Name of Bollean list.
	 * @param indexOrder Position of the Boolean list amongst other item in the parent.
	 */
	private void saveBoolList(Element xmlParent, ArrayList<ComponentConfiguration> boolListConfiguration,
			String boolListName, int indexOrder) {
		// Any existing list element with this name is removed, so the list is rewritten rather
		// than added twice.
		Element boolList = xmlParent.getChild("BoolList_" + boolListName);
		
		if (boolList != null)
			xmlParent.removeChild("BoolList_" + boolListName);
		
		// Layout is Count, then ItemId0, Value0, ItemId1, Value1 and so on. For example, two
		// entries give Count=2 followed by four item elements.
		boolList = UtilsXML.writeElement(xmlParent, "BoolList_" + boolListName, null, indexOrder);
		
		if (boolList != null) {
			UtilsXML.writeElement(boolList, "Count", String.valueOf(boolListConfiguration.size()));
			for(int i = 0; i < boolListConfiguration.size(); i++) {
				UtilsXML.writeElement(boolList, "ItemId" + String.valueOf(i),
						String.valueOf(boolListConfiguration.get(i).compID));
				UtilsXML.writeElement(boolList, "Value" + String.valueOf(i),
						(boolListConfiguration.get(i).enabled ? "true" : "false"));
			}
		}
	}
	

	@Override
	public void saveListsState(Element xmlParent) {
		super.saveListsState(xmlParent);
		getProperties().saveState(xmlParent);
	}
	
    @Override
    public void setComponentEnabled(boolean componentEnabled) {
       // Enabling also makes this configuration the project's active one. Disabling leaves the
       // active configuration unchanged.
       this.componentEnabled = componentEnabled;
       if ((project != null) && componentEnabled) {
    	   project.setActiveConfiguration(getName());
       }
    	// Assigned again after the call, so the field ends with the requested value whatever
    	// setActiveConfiguration did to it.
    	this.componentEnabled = componentEnabled;
    }
    
    /**
     * Enable component in configuration.
     * Set "Selected" propertie of component.
     * @param compID ID of component to be enabled
     * @param enabled Enabled (true) /disabled(false)
     * @param compType Type of component:
     * 0 FPGA, 2 task, 3 program, any other value bean.
     *  
     */
    public void enableComponentInConfiguration(int compID, boolean enabled, int compType) {
    	ArrayList<ComponentConfiguration> boolList;
    	switch(compType) {
        case 0:
        	boolList = fpgaConfig;
            break;
        case 2:
        	boolList = taskConfig;
            break;
        case 3:
        	boolList = progConfig;
            break;
        default:
        	boolList = beanConfig;
        }
    	
    	// Find component
    	boolean found = false;
    	// Only the first entry with a matching ID is updated. If none matches, a new entry is
    	// appended, so IDs are not duplicated through this method.
    	for(int i = 0; i < boolList.size(); i++) {
    		if (boolList.get(i).compID == compID) {
    			boolList.get(i).enabled = enabled;
    			found = true;
    			break;
    		}
    	}
    	// If component is not found, add it
    	if(!found)
    		boolList.add(new ComponentConfiguration(compID, enabled));
    }
    
    /**
     * Get component "Selected" property stored for given configuration.
     * @param compID ID of component to be returned.
     * @param compType Type of component:
     * 0 FPGA, 2 task, 3 program, any other value bean.
     * @return True if component is enabled.
     */
    public boolean getComponentEnabledInConfiguration(int compID, int compType) {
    	// Returns false when the ID is neither listed nor found in the project. The project must
    	// be a ProjectPE whenever the ID is not yet listed.
    	boolean res = false;
    	ArrayList<ComponentConfiguration> boolList;
    	switch(compType) {
        case 0:
        	boolList = fpgaConfig;
            break;
        case 2:
        	boolList = taskConfig;
            break;
        case 3:
        	boolList = progConfig;
            break;
        default:
        	boolList = beanConfig;
        }
    	
    	// Find component
    	boolean found = false;
    	for(int i = 0; i < boolList.size(); i++) {
    		if (boolList.get(i).compID == compID) {
    			res = boolList.get(i).enabled;
    			found = true;
    			break;
    		}
    	}
    	// If component is not found, add it
    	if(!found) {
    		Comp comp = ((ProjectPE)project).getComp(compID);
    		if (comp != null) {
    			res = comp.isComponentEnabled();
    			// A component found in the project is cached here with its current enabled state,
    			// so later calls return that stored flag.
    			boolList.add(new ComponentConfiguration(compID, res));
    		}
    	}
    	
    	return res;
    }
}
