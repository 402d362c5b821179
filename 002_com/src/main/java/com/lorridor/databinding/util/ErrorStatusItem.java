package com.lorridor.databinding.util;

import com.lorridor.core.PEApplication;
import com.lorridor.core.items.ConditionalGroupPred;
import com.lorridor.core.items.InspItem;

import java.util.Iterator;
import java.util.List;

/**
 * Returns whether the item is invalid, means if its status is error (1).
 *
 */
public class ErrorStatusItem extends ItemValueConverterForReadingOnly{
	
	private boolean recursive = false;

	/**
	 * Initializes non-recursive search.
	 */
	public ErrorStatusItem() {	
	}
	
	/**
	 * Initializes searching.
	 * @param recursive - when true, the search goes through all children items.
	 * <b></br>NOTE:</b> Avoid recursive mode if the bean have a lot of items, because 
	 * it can cause performance issues. 
	 */
	public ErrorStatusItem(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * Returns true if the item status is error (1) and the item is enabled.
	 */
	@Override
	public Object getItemValue(InspItem item) {
		
		// Non-recursive mode checks only this item, and a disabled item never reports an error.
		if (!recursive)
		{
		  if(item.getStatus() == InspItem.STATUS_ERROR && item.isItemEnabled()) {
			  return Boolean.valueOf(true);
		  }
		  return Boolean.valueOf(false);
		}
		else
		{
			if(getStatusForItemRec(item) == InspItem.STATUS_ERROR) {
				return Boolean.valueOf(true);
			}
			return Boolean.valueOf(false);
		}
	}
	
	/**
	 * Returns the status of the item, or error (1) as soon as the item or one of its children
	 * visible in the display context has error status.
	 * @param item - the item to check
	 * @return
	 */
	private int getStatusForItemRec(InspItem item)
	{
		// A disabled item and its whole subtree count as 0.
		if (item.isItemEnabled())
		{
		  // items level 3 is the expert level
		  if ( item.getUI_DisplayIn().canBeDisplayedInGraphical() || 
				  PEApplication.getItemsLevel() == 3 || 
				  item.hasChildren() )
			{
			  int status = 0;
			
			  if ( item instanceof ConditionalGroupPred)
			  {
				  ConditionalGroupPred conditional = (ConditionalGroupPred) item;
				  // A conditional group whose content is hidden in the graphical UI is skipped
				  // with its subtree, except at level 3.
				  if ( !conditional.isContentDisplayedInGraphicalUI() && PEApplication.getItemsLevel() != 3)
					  return 0;
			  }

			  // The item's own status counts only when it is displayable or the level is 3.
			  // Otherwise only its children are checked.
			  if ( item.getUI_DisplayIn().canBeDisplayedInGraphical() ||  PEApplication.getItemsLevel() == 3)
			  {
				  
			  	status = item.getStatus();
			  
			  	if ( status == InspItem.STATUS_ERROR)
			  		return status;
			  }
			  
			  if ( item.hasChildren()) {
					// Iterates over a copy of the children.
					List<InspItem> children = item.getChildrenCopy();
					Iterator<InspItem> iterator = children.iterator();
					while (iterator.hasNext()) {
						InspItem i = iterator.next();
						status = getStatusForItemRec(i);
						if (status == InspItem.STATUS_ERROR)
							return status;
					}
				}
			  
			  // May return a status other than 1. Callers test only for 1.
			  return status;
			}
		} 
		
		return 0;
	}

	public Object getItemValueType() {
		return Boolean.class;
	}

}
