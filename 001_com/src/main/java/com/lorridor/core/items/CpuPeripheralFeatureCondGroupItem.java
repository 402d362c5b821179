package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

//! \brief Non-UI item description with CPU peripheral feature-specific children.
//! \ingroup grCoreItems
//!

public class CpuPeripheralFeatureCondGroupItem extends GroupItem // group with items having differences between CPUs
	{
  //! default ctor that sets initial values with non UI description
  public CpuPeripheralFeatureCondGroupItem()
  	{
  	// Same hidden, state-free setup as the CPU condition group. Only the children depend on this
  	// item.
  	enumSymbValIntoState = false;
    enumIndexInsteadValue = false;
  	storeValueIntoState = false;
  	UIvisible = false;
  	}

	/** List of selected peripheral features */
	public String[] peripheralFeatures = new String[0];
	
	/** Whether to include or exclude CPUs with a given peripheral feature */ 
	boolean containsFeature = true;
	
	/** Whether to enable or disable for equal or different CPU-Prph combination */ 
	boolean prphCPU = false;
		
  //! Load bean - item-specific part.
  //! @param	elementItem	JDOM element description with item info
  //! @param	depth		depth of XML tree - this is used to recognize project-level features
  
  public void loadItem(Element elementItem, int depth)
	{
	super.loadItem(elementItem, depth);
		
	// Comparing with the literal keeps a missing element from throwing. A missing ContainsFeature
	// then loads as false, although the field starts as true.
	containsFeature = "true".equals(elementItem.getChildText("ContainsFeature")); 
	prphCPU = "true".equals(elementItem.getChildText("PrphCPU")); 
	
	peripheralFeatures = UtilsXML.loadArray(elementItem, "PrphFeatures");
	
	if (peripheralFeatures == null)
		peripheralFeatures = new String[0];
	}

	//! Save bean - item - specific part.
	//! @param	elementItem	JDOM element description with item info

	@Override
	public void saveItem(Element elementItem)
		{
		super.saveItem(elementItem);
				
		UtilsXML.writeElement(elementItem, "ContainsFeature", containsFeature); 
		UtilsXML.writeElement(elementItem, "PrphCPU", prphCPU); 
		// Unlike the CPU condition group, the feature list is written even when it is empty.
		UtilsXML.writeArray(elementItem, "PrphFeatures", peripheralFeatures);
		}
	
	@Override
	public boolean isChildrenEnabled()
		{
		// Children are enabled only for an enabled group whose index is 0 or unset (-1).
		if (super.isChildrenEnabled() && getIndex() <=0) // the group is enabled and condition is satisfied
			return true; // enable children
				
		return false;
		}
	
	@Override
	protected boolean isNonUIItem()
		{
	  return true;
		}	
	}
