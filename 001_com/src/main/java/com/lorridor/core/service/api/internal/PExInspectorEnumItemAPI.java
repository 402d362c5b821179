/*
 * Wraps a TEnumItem inspector item, adding getIndex, which forwards to the item's own getIndex, on
 * top of the base item wrapper.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.service.api.IPExInspectorEnumItemAPI;

public class PExInspectorEnumItemAPI extends PExInspectorItemAPI implements IPExInspectorEnumItemAPI {
	public PExInspectorEnumItemAPI(int access, TEnumItem itm) {
		super(access, itm);
	}

	@Override
	public int getIndex() {		
		return ((TEnumItem)fItem).getIndex();
	}
}
