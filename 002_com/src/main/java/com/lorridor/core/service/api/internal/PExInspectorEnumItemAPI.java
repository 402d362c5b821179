/*
 * Enum inspector item wrapper that adds the selected index, read from the wrapped TEnumItem.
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
		// The constructor only accepts a TEnumItem, so this cast matches the stored item.
		return ((TEnumItem)item).getIndex();
	}
}
