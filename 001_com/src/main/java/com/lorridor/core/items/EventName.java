package com.lorridor.core.items;

import com.lorridor.core.HWitems.InterruptItem;

import org.jdom.Element;

/**
 * Plain string item. All behaviour comes from StringItem; it also keeps the interrupt item the
 * event is linked to (link "IntrLink").
 */
public class EventName extends StringItem {

	private InterruptItem interruptLinkItem;

	@Override
	public void loadLinks(Element element) {
		super.loadLinks(element);
		interruptLinkItem = (InterruptItem) loadLink(element.getChild("IntrLink"), interruptLinkItem);
	}

	/**
	 * @return the interrupt item linked to the event, or null
	 */
	public InterruptItem getInterruptLinkItem() {
		return interruptLinkItem;
	}
}
