/*
 * Wraps a TGrupPrev group item. getChildren builds a new list wrapper over its FChilds list on
 * each call, with this wrapper's access level, so the children share the group's read-only state.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.service.api.IPExInspectorGroupItemAPI;
import com.lorridor.core.service.api.IPExListInspectorItemsAPI;

public class PExInspectorGroupItemAPI extends PExInspectorItemAPI implements IPExInspectorGroupItemAPI {
	public PExInspectorGroupItemAPI(int access, TGrupPrev grp) {
		super(access, grp);
	}
	
	@Override
	public IPExListInspectorItemsAPI getChildren() {
		return new PExListInspectorItemsAPI(fAccess, ((TGrupPrev)fItem).FChilds);
	}
}
