package com.lorridor.core.items;

/**
 * A variant item whose selection is always kept in the saved state.
 */
public class CpuSpeedModeItem extends VariantItem
	{
	//! Constructor. 
	//! Sets backup into state for this item.
	
	public CpuSpeedModeItem()
	  	{
	  	storeValueIntoState = true; // always backup this item into state
	  	}
	}
