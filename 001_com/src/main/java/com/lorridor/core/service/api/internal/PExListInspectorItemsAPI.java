/*
 * Wraps a TInspList together with an access level. getItem asks the item at the index for its own
 * wrapper through getPExAPI, passing the access along. It returns null when the list gives no item
 * at that index.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.service.api.IPExInspectorItemAPI;
import com.lorridor.core.service.api.IPExListInspectorItemsAPI;

public class PExListInspectorItemsAPI implements IPExListInspectorItemsAPI {
	private TInspList fList;
	private int fAccess;
	
	public PExListInspectorItemsAPI(int access, TInspList list) {
		assert(list != null);
		fList = list;
		fAccess = access;
	}
	
	@Override
	public int count() {		
		return fList.getCount();
	}

	@Override
	public IPExInspectorItemAPI getItem(int index) {
		TInspItem itm = fList.getItem(index);
		if(itm == null)
			return null;
		
		return (IPExInspectorItemAPI)itm.getPExAPI(fAccess);
	}
}
