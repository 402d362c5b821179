/*
 * Base wrapper pairing a TInspItem with an access level; typed subclasses cast the shared item
 * field to their concrete item type. Access 0 means read-only, and mutating calls assert a nonzero
 * level. getPExInspectorItemAPI lets the item pick its own wrapper, so callers receive the
 * subclass that matches the item's type.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.core.service.api.IPExInspectorItemAPI;

public class PExInspectorItemAPI implements IPExInspectorItemAPI {

	protected TInspItem item;
	protected int access;
		

	public static IPExInspectorItemAPI getPExInspectorItemAPI(int access, TInspItem item) {
		if (item == null) return null;
		// The item builds its own wrapper, so the runtime type depends on the item's class.
		return (IPExInspectorItemAPI) item.getPExAPI(access);
	}
	
	
	public PExInspectorItemAPI(int access, TInspItem itm) {
		super();
		assert(itm != null);
		
		this.access = access;
		item = itm;
	}

	
	
//	------------------------------------------------------------------------------------
	
	@Override
	public boolean isAPI_ReadOnly() {
		// Only 0 is read-only; every other value, negative ones included, counts as writable.
		if (this.access == 0) 
			return true;
		return false;
	}

	@Override
	public IPExComponentAPI getParentComponent() {
		// The parent component is looked up from the item's owning bean and wrapped with this
		// item's access level.
		return new PExComponentAPI(this.access, Beans.getBeanFromItem(item));
	}
	
	/*
	 * !!! Only for read-only purpose. Do not change internal data !!!
	 */
	@Override
	public String getTextValue() {
		return item.getText();
	}
	
	@Override
	public boolean setTextValue(String newVal) {
		// The access check is an assert, so it only applies when assertions are enabled.
		assert(this.access != 0);
		String oldVal = item.getText().toString();
		
		// An unchanged value returns false without touching the item; a null newVal throws
		// NullPointerException here.
		if (oldVal.contentEquals(newVal)) return false;
		
		item.setEditedText(newVal);
		item.do_changed();
		
		// True only if the stored text differs from the old text after change handling, so an edit
		// the item reverts reports false.
		return !oldVal.contentEquals(item.getText());
	}

	@Override
	public String getIdSymbol() {		
		return item.getIdSymbol();
	}
	
	@Override
	public boolean isReadOnlyInUI() {		
		return item.getReadOnly();
	}
	
	@Override
	public boolean isVisibleInUI() {		
		return item.isVisibleInUI();
	}
}
