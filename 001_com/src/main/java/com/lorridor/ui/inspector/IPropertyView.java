package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

/**
 * Interface to property
 *
 */
public interface IPropertyView {
	
	/**
	 * Number formats a property can be shown in, returned by getCurentFormatMode and pictured by
	 * getFormatModeImage. The values run from 0 to 3 without gaps, so code may keep per-mode data
	 * in a four-slot array. nextFormatMode changes the current mode, in an order the
	 * implementation decides.
	 */
	final int FORMAT_MODE_BINARY	= 0;
	final int FORMAT_MODE_OCTAL		= 1;
	final int FORMAT_MODE_DECIMAL	= 2;
	final int FORMAT_MODE_HEXADECIMAL = 3;
	
	// children of this properties are expanded only, if at least one 
	// of their children is expanded as well or they contain no children
	// or children are not visible
	final int EXPANDED_NOTHING		 = 0;
	
	// Should Be expanded on default
	final int EXPANDED_YES			= 1;
	
	// Should not be expanded on default
	final int EXPANDED_NO			= 2;
	
	// Should allways be expanded. In reality it means that it children
	// containing this flag will not be hidden (by User) 
	final int EXPANDED_ALWAYS		= 3;
	
	// children of this properties are never expanded, even if at least one 
	// of their children is expanded as well. 
	final int EXPANDED_NEVER		= 4;
	
	
	/*
	 * Here are all defined types of properties
	 */
	
	final int PROPERTY_UNKNOWN			= -1;
	/**
	 * Type codes returned by getPropertyViewType and accepted by setPropertyViewType. Real types
	 * run from 0 to 15 without gaps, PROPERTY_UNKNOWN is -1, and 16 is the internal
	 * PROPERTY_EXPANDED_AND_HIDDEN. A new type therefore needs a fresh value other than 16, and
	 * any table indexed by type code must grow with it.
	 */
	final int PROPERTY_STRING			= 0;
	final int PROPERTY_INT				= 1;
	/**
	 * Kept apart from PROPERTY_DIRECTORY so a viewer can pick a file chooser or a directory
	 * chooser from the type code alone.
	 */
	final int PROPERTY_FILE				= 2; // file - selects file
	final int PROPERTY_DIRECTORY		= 3; // directory - selects directory
	final int PROPERTY_DATE				= 4;
	final int PROPERTY_TIME				= 5;
	/**
	 * List properties take their choices from getAllPossibleValues. getValueIndex and
	 * setValueIndex address that same array, and -1 means the value is not one of its entries.
	 */
	final int PROPERTY_LIST				= 6;
	final int PROPERTY_DIALOG			= 7;
	final int PROPERTY_NON_EDITABLE		= 8;
	final int PROPERTY_PLUS_MINUS		= 9;
	final int PROPERTY_TIMING           = 10;
	final int PROPERTY_STRINGS			= 11; // editable list, one per line
	final int PROPERTY_REAL				= 12;	
	/**
	 * For this type the code read back by getPropertyViewType may differ from the one given to
	 * setPropertyViewType, so callers must not assume the two match.
	 */
	final int PROPERTY_RUN_EXTERNAL_LIB	= 13;
	final int PROPERTY_ADDR				= 14;
	/**
	 * Last regular type code. PROPERTY_EXPANDED_AND_HIDDEN directly follows it, so a type added
	 * after this one has to take a value above 16.
	 */
	final int PROPERTY_CUSTOM			= 15;
	
	// This is helper, internal property, note, that it should be never used as property type
	final int PROPERTY_EXPANDED_AND_HIDDEN	= 16;
	
	/* public boolean setValue(Object newValue)
	 * 
	 * Set new value to property. Property will test if access is allowed or not and 
	 * accepts it or not and return true or false accordingly.
	 */
	public boolean setValue(Object newValue);

	/*
	 * Set temporary UI value which may be with interactive constraints check calculated
	 * also some other few properties, because UI property can be different type (ie. 
	 * text)than true property (ie. integer) behind it
	 */
	public void setTemporaryUIValue(Object value);
	
	/*
	 * set extra value
	 */
	public Object setExtraValue(Object extraValue);

	
	/* public boolean isReadOnly()
	 *
	 * Test if property is read only
	 */
	public boolean isReadOnly();
				   
	/* public Object getValue()
	 * Get current value of the property
	 */
	public Object getValue();

	/* public Object getExtraValue(int index)
	 * Get extra value at given index
	 */
	public Object getExtraValue(int index);
	
	
	
	
	/* public boolean isAbleOverrideValue()
	 * 
	 * if true, value can be overrided by get, otherwise get should return current overriding index
	 */
	public boolean isAbleOverrideValue();
	
	/* public int getValueIndex()
	 * get index value to PossibleValues array, which value is actually set,
	 *  -1 = unknown
	 */
	public int getValueIndex();
	
	/* public boolean setValueIndex(int index)
	 * set property value by index, to some item in list
	 *  -1 = unknown
	 *  
	 *  Property can be also setup to red only - effect of this function returns false
	 */
	public boolean setValueIndex(int index);
	
		
	  /* public String getLabel()
	   *  
	   * returns label for this property
	   */	
	public String getLabel();
	
	 /* public String getID()
	   *  
	   * returns id text for this property
	   */
	public String getID();
	
	
	/* public String getHint()
	 * Get hint for this property, text that will be displayed into the bottom of 
	 * the Inspector
	 */
	public String getHint();
	
	/* public String getInspectorMessage()
	 * Get message for this property, text that will be displayed as correct description of
	 * the Inspector
	 */
	public String getInspectorMessage();
	
	
	/* public int getStatus()
	 *  
	 * query current status of the property (1 - warning, 2 - error, 0 no error)
	 */
	public int getStatus();
	
	/* public int getStatusSubItems()
	 * 
	 * Returns status of warning/error messages created by subproperties
	 */ 
	public int getStatusSubItems();
	
	/* int getPropertyViewType();
	 * 
	 * returns type of property (see defines ... PROPERTY_STRING and others)
	 */
	public int getPropertyViewType();

	/* void setPropertyViewType()
	 * 
	 * set property type, can be same like getPropertyViewType for most property,
	 * however ie. for PROPEXTERNALLLIB there is differnce
	 */
	public void setPropertyViewType(int propertyType);

	/* public void nextFormatMode();
	 * public int getCurentFormatMode(); - returns one of FORMAT_MODE_*
	 */
	public void nextFormatMode();

	/**
	 * Reports the mode that nextFormatMode last left on this property, so two properties can show
	 * their numbers in different bases at once. Implementations must use this exact spelling of
	 * the name to override it.
	 */
	public int getCurentFormatMode();
	
	/*
	 * public String [] getAllPossibleValues()
	 * 
	 *  Returns all possible values for list property. If null, property
	 *  should be considered as text box or numeric step field 
	 */
	public String [] getAllPossibleValues();
	 
	/*
	 *  public void setAllPossibleValues(String [] values)
	 *  
	 *  Set all possible values to this Property view. If set, 
	 *  Property will always support only these strings.
	 */
	public void setAllPossibleValues(String [] values);

	/* public Hashtable<String,String> getErrorValues()
	 * 
	 * Returns Hashtable of possible error values. Values should be of type String
	 * Hash table key value Element Values say, if element is error or warning. True is for 
	 * error, false is for warning. 
	 */
	public Hashtable<String,String> getErrorValues();
	
	
	/* public PropertyConstraint [] getPropertyConstraints()
	 * 
	 *  Returns defined property constraints.
	 */
	public PropertyConstraint [] getPropertyConstraints();

	/* public void setConstraints(PropertyConstraint [] constraints)
	 *  
	 *  If set, list of constraints will be copied into property.
	 * Original constraint list is left unchanged and until all constraint are immutable, 
	 * reference will be maintained into property
	 */
	public void setConstraints(PropertyConstraint [] constraints);
	
	/* public int getVisibilityLevel()
	 * 
	 * Return visibility level from 0xffff.... to 0 
	 * (0 is default value). Visibility is intersection of property visibility,
	 * parents visibility, startup profile visibility (see setSelectedProfile)
	 * and user visibility, which can be set by setVisibilityTemporary() only
	 * for this property.
	 */
	public int getVisibilityLevel();
	
	/* public void setVisibilityTemporary(int mask)
	 *  
	 * Set visibility mask fro mask property
	 */
	
	public void setVisibilityTemporary(int mask);

	
	/* public IPropertyView getParent()
	 * 
	 * Returns parent of this property
	 */
	public IPropertyView getParent();
	
	/* Return array of children, null if no children
	 */
	public IPropertyView [] getChildren();

	/* return true if property has some extra children
	 */
	public boolean hasChildren();
	
	/* pubic void setPropertyParent(IPropertyView parent)
	 * 
	 * Set parent for this property, should not be needed, since it is called 
	 * in setPropertyChild call.
	 * 
	 * If parent is null, disconnect this property from it parent.
	 */
	public void setParent(IPropertyView parent);
	
	
	/* public boolean isVisible()
	 * 
	 * Returns true if property is visible (computed from profile selection, visibility and 
	 * design visibility).
	 */
	public boolean isVisible();


	/* public boolean isExpanded()
	 * 
	 * Returns true if property is expanded (taken into account by 
	 * recompute of the visible properties. Expanded property for 
	 * properties is usually taken from appropriate parent)
	 */
	public boolean isExpanded();


	/*
	 * return true if children can be expanded right now
	 */
	public boolean canExpandChildren();
	
	
	/* public void setExpanded(boolean expanded)
	 * 
	 * Set expanded state for this property. Note that 
	 * property will behave as usually expanded property, since
	 * his state is only for saved expanded state
	 */
	public void setExpanded(boolean expanded);

	/* public Image getFormatModeImage();
	 * get image describing current format mode of the property.
	 * Image should be 16x16
	 */
	public Image getFormatModeImage();	
	
	
	/*
	 * public int shouldCollapseExpand()
	 * 
	 * Returns :
	 * EXPANDED_NOTHING - if children are expanding on ordinary default way, if they have
	 * visiblity flag 0 (so only short messages is allowed
	 * 
	 * EXPANDED_YES	 - if property view should be expanded, even if parent does not allow it
	 * 
	 * EXPANDED_NO - if property view should be expanded, even if parent allow it
	 * 
	 * EXPANDED_NEVER- if property view should be never expanded, no matter what parent
	 *   allowes or not (this means that property is hidden, in this case, if it has children
	 *   this should be child containing properties)
	 */
	public int shouldCollapseExpand();
	

	/* public boolean isDisabled()
	 * 
	 * Returns true if property should be disabled in tree viewer.
	 * Disabling is ment for PROPERTY_MISC_ERROR. All child
	 * properties are always disabled as well.
	 */
	public boolean isDisabled();
	
	
	/* public boolean isChanged()
	 * 
	 * Returns true if value of the property is changed, no matter if visible nor value
	 * Used by configurations to determine, if property value was changed on actual 
	 * configuration
	 */
	public boolean isChanged();
	
	
	/* public void saveOldValue()
	 * 
	 * Save value to old for comparation in change diff
	 */
	public void saveOldValue();
	
	
	/* public IProject getProject()
	 * 
	 * returns project, if returns null, this means:
	 * 
	 * EITHER, that default project is set up (if Selected Object is IProject)
	 * OR, that is saved under ResourcesPlugin.getWorkspace().getRoot(); 
	 * which should be basically the same.  
	 */
	public IProject getProject();
	
	
	/* public Object getOwner()
	 * 
	 * gets the owner (parent Option) if any, or Component, ComponentConfig if owner has none.
	 * That may be used later for getting logical problems in the actual problem property
	 */
	public Object getOwner();


	/* public boolean isBoldName()
	 * 
	 * Returns true, if name should be viewed in bold or italic letters on tree viewer
	 */
	public boolean isBoldName();
	
	

	/*
	 * getOptions
	 * 
	 * get option flags of the property
	 */
	public int getOptions();
	
	

	/*
	 * getTreePath
	 * 
	 * get tree path
	 */
	public Object [] getTreePath();
	

	
	// Contraints check
	/*
	 * Examine value if passdown by pasive way. I.e. did value pass constraints or not
	 */
	public boolean checkConstraints(Object value);

	
	/**
	* returns true, if property can be shared
	*/
	public boolean isSharingEnabled();

	/**
	* return true, if property is shared to parent
	*/
	public boolean isSharedMode();
	

	/**
	* Change property sharing mode
	* @param sharedMode
	*/
	public void setSharedMode(boolean sharedMode);
	
	/*
	 * Returns custom editor id of null, if there is none
	 */
	public String getCustomEditorId();
	
	
	/*
	 * Simple listeners, which is called if property value was modified
	 */
	public static interface IModifyListener
	{
		/*
		 * Called when property was modified in any other way then inside Inspector, i.e.
		 * by text editor
		 */
		public void propertyModified();
	}
	
	/*
	 * Adds modify listener, if property supports such
	 */
	public void addModificationListener(IModifyListener modifyListener);
	
	/*
	 * removes modification listener added by addModificationListener before
	 */
	public void removeModificationListener(IModifyListener modifyListener);
}
