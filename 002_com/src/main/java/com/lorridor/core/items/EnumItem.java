package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItemCustValue;

/**
 * Enumeration object. This object is using allowed TypeSpec types from the owner.
 */
public class EnumItem extends EnumPred {

	/**
	 * Works out whether custom values may be entered in to the item or not
	 * 
	 * @return Returns true if custom entry is allowed.
	 */
	public boolean isCustomValueSupported() {
		// A service item that supports custom values decides for itself, and the range below is
		// then not consulted.
		if (serviceItem != null && serviceItem instanceof IPEInspectorEnumItemCustValue) {
			return ((IPEInspectorEnumItemCustValue) serviceItem)
					.isCustomValueSupported();
		}

		// Otherwise a non-empty range is needed. The defaults Lo 0 and Hi -1, or equal bounds,
		// mean no custom values.
		if (this.getCustomValueRangeHi().compareTo(this.getCustomValueRangeLo()) > 0) {
			return true;
		}

		return false;
	}
		
}
