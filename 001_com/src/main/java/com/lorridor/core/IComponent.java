package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;

/**
 * Interface that is implemented by components ({@link com.lorridor.core.Comp} 
 * and its descendants).
 */
public interface IComponent {

	/**
	 * @return True if the component is not supported.
	 */
	public boolean isUnsupported();

	/** Gets list of properties of component to be presented to user
	 * Retrieve properties and theirs values like "Inherited", "Frequency", etc. 
	 * @return list of properties of the component */
	public InspList getProperties();
	
	/** Get component ID (compID).<BR> 
	 * Component ID is number that can uniquely mark one item in losts of items.
	 * Property of Component class */
	public String getID();
	
    /** Returns component ID as number.<BR> 
     * Property of Component class */ 
    public int getIDInt();

	/** Returns true if the component is enabled in target (project).
	 * Property of Component class
	 */
	public boolean isComponentEnabled();


	/** Get component name which user specifies by rename the component*/
	public String getName();
	
	/** Obtain Tooltip of component<BR> 
	 * Property of Component class */
	public String getTooltip(); 

	/**
	 * This is the waiting counterpart of isUpdated. The implementing class defines what reset
	 * clears and the unit of timeout.
	 */
	public void waitForUpdated(boolean reset, int timeout);
	/** Return true if bean was updated, false otherwise */
	public boolean isUpdated();
	
    /** Returns the template text */
    public String getTemplate();
    
    /** Used for bean referencing resource included in the bean addon 
     * 
     * @param key - address resource value as "attribute" in handler entry in header of bean
     */
	public abstract Object getOptionsEntry(String key);

    /** Used for bean referencing resource included in the bean addon 
     * 
     * @param key - address resource value as "attribute" in handler entry in header of bean
     */
	public abstract String getOptionsEntryString(String key);


	/** Obtain extension of file for one shared component that is created 
	 * from template for one shared component 
	 * Property of Component class 
	 */
	public String getSharedComponentType();
	

	/** Finds pointer to InspItem by key */
	public InspItem findBySymbol(String key);
	
	/** Return project associated with cpu */
	public IPEProject getProject();
	
	/** Return type (ie template extension) of component */
	public String getType();

	/** Return type of component that will be shown in PE user interface */
	public String getTypeForUI();
	
	/**
	 * @param light true for the light error check instead of the full one
	 * @return true if errors, false if not
	 */
	public boolean hasError(boolean light);

	/**
	 * @return the user folder name that is used for displaying the component
	 * in the universal folding tree.
	 */
	public String getUserFolderName();

	/**
	 * Set user defined folder name for this component.
	 * The component is then inserted into the universal folding tree
	 * into the particular folder.
	 * @param aName the new name or {@code null} if the component not
	 * belong into any folder.
	 */
	public void setUserFolderName(String aName);

	/**
	 * @return True if the component supports light errors.
	 */
	public boolean isLightErrorSupport();

	/**
	 * @return True if the light errors of the component are ignored.
	 */
	public boolean isLightErrorsIgnored();
}
