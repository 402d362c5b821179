package com.lorridor.core.HWitems;

import com.lorridor.core.items.InspItem;

/**
 * <p> Class <code>SharedItem</code> represents Prph Shared items in the device tree.
 * This items currently do nothing, they extend InspItem because of interface requirements.<p>
 * 
 */
public class SharedItem extends InspItem{
	/**
	 * Empty on purpose: checking a shared item has no effect.
	 */
	@Override
	public void check(){
	}

	/**
	 * A shared item has no UI style of its own.
	 */
	@Override
	public Object getUI_StyleRaw() {
		return null;
	}

}
