/*
 * Extends VariantItem with a shared-peripheral mode. The mode is saved as a SharedPrphMode child
 * element, pushed to the service item when one is attached, and read back from it by
 * isSharingMode, which lets the service item's value override the field. update refreshes both the
 * mode and the sharing permission from that service item.
 */
package com.lorridor.core.HWitems;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.items.IPEInspectorPeripheralItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.items.VariantItem;

import org.jdom.Element;

/**
 * Base class for peripheral.
 */
public class PeripheralItem extends VariantItem {
	
	protected boolean peripheralSharingAllowed = false;
	protected boolean sharedPrphMode = false;
	
	@Override
	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);
		if (elementItem.getChild("SharedPrphMode") != null) {
			// Compared ignoring case; an absent element sets false so the value from a previous
			// load is not kept.
			sharedPrphMode = "true".equalsIgnoreCase(elementItem.getChildText("SharedPrphMode"));
		} else {
			sharedPrphMode = false;
		}
	}
	
	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		// Writes the service item's mode when one is attached, not necessarily the field.
		UtilsXML.writeElement(elementItem, "SharedPrphMode", isSharingMode());
		return res;
	}
	
	public boolean isSharingAllowed() {
		return peripheralSharingAllowed;
	}
	
	public void setSharingMode( boolean sharedPrphMode ) {
		this.sharedPrphMode = sharedPrphMode;
		if ( serviceItem != null ) {
			// The change is made under the service item's user-change mutex, then listeners are
			// notified.
			synchronized ( serviceItem.getMutexForUserChange() ) {
				((IPEInspectorPeripheralItem)serviceItem).setSharedPeripheralMode( sharedPrphMode );
				serviceItem.userChangeNotify();
			}
		}
		IPEProject prj = this.getProject();
		// The project is marked dirty even when no service item is attached.
		if ( prj != null )
			prj.setDirty();
	}

	public boolean isSharingMode() {
		if ( serviceItem == null )
			return sharedPrphMode;
		return ((IPEInspectorPeripheralItem)serviceItem).getSharedPeripheralMode();
	}

	@Override
	public void update() {
		super.update();
		if(serviceItem != null) {
			// The only place the sharing permission changes; without a service item it stays
			// false.
			peripheralSharingAllowed = ((IPEInspectorPeripheralItem)serviceItem).is_AllowSharing();
			sharedPrphMode = ((IPEInspectorPeripheralItem)serviceItem).getSharedPeripheralMode();
		}

	}

}
