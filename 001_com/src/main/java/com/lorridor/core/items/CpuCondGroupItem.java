package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

//! \brief Non-UI item description with CPU-specific children.
//! \ingroup grCoreItems
//!

public class CpuCondGroupItem extends GroupItem // group with items having differences between CPUs
	{
  /** Whether to disable selected CPUs or to enable them */
	boolean disableSelectedCpus = false;
	
	/** List of selected families */
	public String[] families = new String[0];
	
	/** List of selected subfamilies */
	public String[] subFamilies = new String[0];
	
	/** List of selected variants */
	public String[] variants = new String[0];

	/** List of selected peripheral features */
	public String[] peripheralFeatures = new String[0];
	
	
  //! default ctor that sets initial values with non UI description
  public CpuCondGroupItem()
  	{
  	// A condition group only gates its children. It stays hidden and stores neither its own value,
  	// index nor symbolic name into the state.
  	enumSymbValIntoState = false;
    enumIndexInsteadValue = false;
  	storeValueIntoState = false;
  	UIvisible = false;
  	}

  //! Load bean - item-specific part.
  //! @param	elementItem	            JDOM element description with item info
  //! @param	depth		                depth of XML tree - this is used to recognize project-level features
  
  public void loadItem(Element elementItem, int depth)
	{
	super.loadItem(elementItem, depth);
		
	disableSelectedCpus = elementItem.getChildText("DisableSelectedCpus").equals("true"); 
	
	families = UtilsXML.loadArray(elementItem, "Families");
	subFamilies = UtilsXML.loadArray(elementItem, "SubFamilies");
	variants = UtilsXML.loadArray(elementItem, "Variants");
	peripheralFeatures = UtilsXML.loadArray(elementItem, "PrphFeatures");
	
	// Missing lists load as null. They are replaced by empty arrays so that saveItem and other
	// readers can use length without null checks.
	if (families == null)
		families = new String[0];
		
	if (subFamilies == null)
		subFamilies = new String[0];
		
	if (variants == null)
		variants = new String[0];
	
	if (peripheralFeatures == null)
		peripheralFeatures = new String[0];
	}

	//! Save bean - item - specific part.
	//! @param	elementItem	JDOM element description with item info

	@Override
	public void saveItem(Element elementItem)
		{
		super.saveItem(elementItem);
				
		UtilsXML.writeElement(elementItem, "DisableSelectedCpus", disableSelectedCpus); 
		
		// Empty lists are not written. Reading them back yields null, which loadItem turns into
		// empty arrays again.
		if (families.length > 0) 
			UtilsXML.writeArray(elementItem, "Families", families);
			
		if (subFamilies.length > 0) 
			UtilsXML.writeArray(elementItem, "SubFamilies", subFamilies);	
			
		if (variants.length > 0) 
			UtilsXML.writeArray(elementItem, "Variants", variants);

		if (peripheralFeatures.length > 0) 
			UtilsXML.writeArray(elementItem, "PrphFeatures", peripheralFeatures);
		}
		
	@Override
	public boolean isChildrenEnabled()
		{
		// Children are enabled only when the group itself allows it and the index is 0 or unset
		// (-1). Any positive index disables them.
		if (super.isChildrenEnabled() && getIndex() <=0) // the group is enabled and condition is satisfied
			return true; // enable children
				
		return false;
		}
	
	@Override
	protected boolean isNonUIItem()
		{
	  // Reported as non-UI, matching the hidden, state-free setup done in the constructor.
	  return true;
		}	
	}
