package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.utils.ErrorBeep;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * Holds per-object enabled flags in four lists (FPGA, beans, tasks, program objects). Both
 * constructors create it disabled.
 */
public class Configuration extends Comp {

	public ArrayList<ComponentConfiguration> fpgaConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> beanConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> taskConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration> progConfig = new ArrayList<ComponentConfiguration>();
	public long targetCpuID; // valid only for disabled configuration	
	
	public Configuration(){
		super();
		header = new BeanHeader();    
		componentEnabled = false;
	}
	public Configuration(IPEProjectObject superClassHelper){
		super(superClassHelper);
		header = new BeanHeader();   
		properties.storeUserReadOnlyIntoState = false;
		componentEnabled = false;
	}
	
	public void loadLists(Element node) {

		// Clear first so a repeated load does not add to the old list. Without a PropertyList
		// child the list stays empty.
		getProperties().clearList();
		Element tmpEl = node.getChild("PropertyList");
		if (tmpEl != null) getProperties().loadList(tmpEl);	

	}
	
	public void loadListsState(Element node) {		
		super.loadListsState(node);
				
		header.name = node.getChildText("NodeName");
		String enabledStr = node.getChildText("CnfgEnabled");
		if (enabledStr != null) {			
			// A missing CnfgEnabled keeps the current flag. Any text other than "true", in any
			// case, disables.
			componentEnabled = enabledStr.equalsIgnoreCase("true");
		}
		String targetId = node.getChildText("TargetCPU");
		if (targetId == null) {
			// A missing TargetCPU is only logged, and targetCpuID keeps its previous value.
			logAppend(IStatus.ERROR,
					com.lorridor.ui.Messages.ErrrorMessage_InvalidCompNumb +
					": " + ((header.name != null) ? (" (" + header.name + ")") : ""));
		} else {
			// The text is parsed as an int, so a non-numeric value or one outside int range throws
			// NumberFormatException.
			targetCpuID = Integer.valueOf(targetId.trim()).intValue();					
		}
		
		//load comment if exists
		comment = UtilsXML.loadArray(node,"ConfigurationComment");
		
		// load configuration for FPGA
		fpgaConfig = loadBoolList(node, "FpgaConfig");
		// load configuration for beans
		beanConfig = loadBoolList(node, "BeanConfig");
		// load configuration for tasks
		taskConfig = loadBoolList(node, "TaskConfig");
		// load configuration for program objects
		progConfig = loadBoolList(node, "ProgConfig");
				
		// The four bool lists above are replaced, not merged. A missing BoolList element gives an
		// empty list.
		getProperties().loadState(node);
		
	}

	public void loadState(Element element) {
		super.loadState(element);
		// Marks the configuration as not updated after its state is reloaded.
		invalidate();
	}

	/**
	 * <p>Check bool list during save configuration</p>
	 */	
	public void checkBoolList() {

		// The lookup below appends an entry for every bean not yet listed, taking the bean's own
		// enabled state.
		if (project instanceof ProjectPE) {
			// check if exist in configuration node for bean
			ArrayList<Bean> list = ((ProjectPE)project).getBeans();
			for(Bean bean : list) {
				getComponentEnabledInConfiguration(bean.getCompID(), 1);
			}
			// check if all items in configuration node are valid
			Comp item;
			// Walk backwards so removing an entry does not skip the next one.
			for(int i = beanConfig.size()-1; i >= 0; i--) {
				item = ((ProjectPE)project).getBean(beanConfig.get(i).compID);
				if (item == null) beanConfig.remove(i);
			}
		}
		
	}

	public void saveState(Element node) {
		UtilsXML.writeElement(node, "CompNumb", Integer.toString(getCompID()));
		UtilsXML.writeElement(node, "NodeName", header.name);
		UtilsXML.writeElement(node, "CnfgEnabled", isComponentEnabled() ? "true" : "false");
		// save currently selected CPU in this configuration
		long CPUID = 0;
		// With no project or no active CPU, 0 is written.
		if (getProject() != null) {					
			CPU cpu = getProject().getActiveCpu();
			if (cpu != null) {
				CPUID = cpu.getCompID();
			} 
		}
		// only for disabled configuration
		if (!isComponentEnabled()) {
			// A disabled configuration keeps the CPU it was loaded with rather than the active
			// one.
			CPUID = targetCpuID;
		}
		UtilsXML.writeElement(node, "TargetCPU", Long.toString(CPUID));
		UtilsXML.writeArray(node, "ConfigurationComment", comment); 
		// set order index base on order in UtilsXML class
		int indexOrder = UtilsXML.getElementIndex(node, "ConfigurationComment") + 1;
		
		// Sync the bean list first so the saved BeanConfig matches the project's beans. The four
		// lists take the positions after ConfigurationComment, in this order.
		checkBoolList();
		// save configuration for FPGA
		saveBoolList(node, fpgaConfig, "FpgaConfig", indexOrder++);
		// save configuration for bean
		saveBoolList(node, beanConfig, "BeanConfig", indexOrder++);
		// save configuration for task
		saveBoolList(node, taskConfig, "TaskConfig", indexOrder++);
		// save configuration for program object
		saveBoolList(node, progConfig, "ProgConfig", indexOrder++);
		saveListsState(node);
		
	}
	
	/**
	 * <p>Load bool list from XML file.</p>
	 * @param node root node from XML file.
	 * @param boolListName name of bool list
	 */
	private ArrayList<ComponentConfiguration> loadBoolList(Element node, String boolListName) {
		// Expected layout: Count, then ItemId<i> and Value<i> for i from 0 to Count-1.
		Element boolList = node.getChild("BoolList_" + boolListName);
		ArrayList<ComponentConfiguration> result = new ArrayList<ComponentConfiguration>();
		if (boolList != null) {
			
			String count = boolList.getChildText("Count");
			if (count == null) return result;
			
			// A non-numeric Count throws. Zero or a negative count gives an empty list.
			int nCount = Integer.valueOf(count);
			for (int i = 0; i < nCount; i++)
				result.add(new ComponentConfiguration(boolList, i));
				
		}
		
		return result;
		
	}
	
	/**
	 * <p>Save bool list to XML file</p>
	 * @param node root node from XML file.
	 * @param boolList bool list
	 * @param boolListName name of bool list
	 * @param indexOrder order of bool list
	 */
	private void saveBoolList(Element node, ArrayList<ComponentConfiguration> boolList, String boolListName, int indexOrder) {

		Element boolListNode = node.getChild("BoolList_" + boolListName);
		if (boolListNode != null) {
			// Remove the old element so its ItemId/Value children from a longer list do not
			// remain.
			node.removeChild("BoolList_" + boolListName);
		}
		boolListNode = UtilsXML.writeElement(node, "BoolList_" + boolListName, null, indexOrder);
		if (boolListNode != null){
			UtilsXML.writeElement(boolListNode, "Count", String.valueOf(boolList.size()));
			for (int i = 0; i < boolList.size(); i++) {
				UtilsXML.writeElement(boolListNode, "ItemId" + String.valueOf(i), String.valueOf(boolList.get(i).compID));
				UtilsXML.writeElement(boolListNode, "Value" + String.valueOf(i), boolList.get(i).enabled ? "true" : "false");
			}
		}		
	}
	
	public void saveListsState(Element node) {
		super.saveListsState(node);
		getProperties().saveState(node);
	}

	public void setComponentEnabled(boolean enable) {		
		
		// Enabling asks the project to make this the active configuration. If it still reports
		// another one, the request is refused with a beep and the flag is unchanged. Disabling
		// always succeeds.
		if (project != null && enable) {
			project.setActiveConfiguration(getCompID());
			Configuration prevCfg = project.getActiveConfiguration();
			if (prevCfg != null && prevCfg != this) {
				ErrorBeep.beep();
				return;
			}
		}
		
		this.componentEnabled = enable;
		
	}
	
	public void update(boolean forceUpdate) {
		// Properties are refreshed only when not yet updated or when forced, and always before the
		// superclass update.
		if (!updated || forceUpdate) {
			properties.update();			
		}
		super.update(forceUpdate);
	}
	
	/**
	 * <p>Set configuration state for object with comp. ID and component type.</p>
	 * @param compID the component identifier of object.
	 * @param enable configuration state, <i>true</i> configuration enabled.
	 * @param type the component type: 0 FPGA, 2 task, 3 program object, otherwise bean.
	 */
	public void enableComponentInConfiguration(int compID, boolean enable, int type) {
		
		ArrayList<ComponentConfiguration> list;
		// Type 1 and any unknown type fall through to the bean list.
		switch(type) {
			case 0:
				list = fpgaConfig;
				break;
			case 2:
				list = taskConfig;
				break;
			case 3:
				list = progConfig;
				break;
			default:
				list = beanConfig;
				break;				
		}					
		
		boolean exist = false; 
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).compID == compID) {
				list.get(i).enabled = enable;
				exist = true;
				break;
			}
		}
		
		// if new object was inserted, and configuration doesn't contain it
		if (!exist) {
			// An unknown id is appended, so later lookups find it.
			list.add(new ComponentConfiguration(compID, enable));			
		}
		
	}
	
	/**
	 * <p>Return configuration state for object with comp. ID and component type.</p>
	 * @param compID the component identifier of object.
	 * @param type the component type: 0 FPGA, 2 task, 3 program object, otherwise bean.
	 * @return <i>true</i> - if configuration is used for selected object.
	 */
	public boolean getComponentEnabledInConfiguration(int compID, int type) {
		
		boolean res = false;
		ArrayList<ComponentConfiguration> list;
		switch(type) {
			case 0:
				list = fpgaConfig;
				break;
			case 2:
				list = taskConfig;
				break;
			case 3:
				list = progConfig;
				break;
			default:
				list = beanConfig;
				break;				
		}					
					
		boolean exist = false; 
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).compID == compID) {
				res = list.get(i).enabled;
				exist = true;
				break;
			}
		}
		
		// if none object was set in configuration
		if (!exist) {
			// For an id not yet listed, the default is the object's own enabled state, which is
			// then recorded. If there is no such object, this returns false and adds nothing.
			Comp item = ((ProjectPE)project).getComp(compID);
				
			if (item != null) {			
				res = item.isComponentEnabled();
				// add none exist object to configuration
				list.add(new ComponentConfiguration(compID, res));
			}
			
		}
			
		return res;
	}
	
}
