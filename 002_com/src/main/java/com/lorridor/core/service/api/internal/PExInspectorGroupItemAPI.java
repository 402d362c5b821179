/*
 * Group inspector item wrapper whose children come back as a list wrapper built with this
 * wrapper's access level.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.service.api.IPExInspectorGroupItemAPI;
import com.lorridor.core.service.api.IPExListInspectorItemsAPI;

public class PExInspectorGroupItemAPI extends PExInspectorItemAPI implements IPExInspectorGroupItemAPI {
	
	public PExInspectorGroupItemAPI(int access, TGrupPrev grp) {
		super(access, grp);
	}
	
	@Override
	public IPExListInspectorItemsAPI getChildren() {
		// Passing access on means children of a read-only group are read-only too.
		return new PExListInspectorItemsAPI(access, ((TGrupPrev)item).FChilds);
	}

}
