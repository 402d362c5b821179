/*
 * Adds to a real-valued item a clock type and a warning threshold, each loaded only when its child
 * element exists.
 */
package com.lorridor.core.items;

import org.jdom.Element;

public class CpuFreqItem extends RealItem
	{
	public String clockType;
	public double warnIfGtr;

	public void loadItem(Element elementItem, int depth)
		{
		super.loadItem(elementItem, depth);
		
		Element el = elementItem.getChild("ClockType");
		if (el != null)
			clockType = el.getValue().trim();
		
		el = elementItem.getChild("WarnIfGtr");
		if (el != null)
			warnIfGtr = Double.valueOf(el.getValue().trim());
		}
	
	public void loadItemState(Element elementItem, int level)
		{
		super.loadItemState(elementItem, level);
		}		
	}
