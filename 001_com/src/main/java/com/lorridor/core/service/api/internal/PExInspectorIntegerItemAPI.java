/*
 * Wraps a TIntgItem inspector item, exposing its value as a long through getValue. Text, symbol
 * and access handling come from the base item wrapper.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.service.api.IPExInspectorIntegerItemAPI;

public class PExInspectorIntegerItemAPI extends PExInspectorItemAPI implements IPExInspectorIntegerItemAPI {
	public PExInspectorIntegerItemAPI(int access, TIntgItem itm) {
		super(access, itm);
	}

	@Override
	public long getValue() {
		return ((TIntgItem)fItem).getValue();
	}

}
