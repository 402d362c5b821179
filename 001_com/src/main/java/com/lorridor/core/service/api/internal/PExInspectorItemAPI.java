/*
 * Base wrapper over a TInspItem that reads its text, symbol and parent component, and writes its
 * text. The static getPExInspectorItemAPI asks the item for its wrapper through getPExAPI, so the
 * item decides which concrete wrapper type comes back.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.core.service.api.IPExInspectorItemAPI;

public class PExInspectorItemAPI implements IPExInspectorItemAPI {
	protected TInspItem fItem;
	protected int fAccess;
	
	public PExInspectorItemAPI(int access, TInspItem itm) {
		assert(itm != null);
		
		fAccess = access;
		fItem = itm;
	}	
	
	@Override
	public IPExComponentAPI getParentComponent() {
		return new PExComponentAPI(fAccess, Beans.getBeanFromItem(fItem));		
	}
	
	@Override
	public String getTextValue() {
		return fItem.getText().toString();		
	}

	@Override
	public boolean setTextValue(String textVal) {		
		assert(fAccess != 0); // Internal use only

		String curVal = fItem.getText().toString();
		
		// Leaves the item untouched and returns false when nothing would change, for example
		// setting "5" on an item that already shows "5".
		if(curVal.contentEquals(textVal)) return false;
		
		fItem.setEditedText(textVal);
		fItem.do_changed(); // Forces update		
		
		// Success is judged by reading the text back after do_changed: the result is true only if
		// the text now differs from the value before the edit.
		return !curVal.contentEquals(fItem.getText());		
	}	
	
	@Override
	public boolean isAPI_ReadOnly() {
		// Access 0 is the only value treated as read-only.
		if (fAccess == 0) return true;
		return false;
	}
	
	public static IPExInspectorItemAPI getPExInspectorItemAPI(int access, TInspItem item) {
		if (item == null)
			return null;
		return (IPExInspectorItemAPI) item.getPExAPI(access);		
	}

	@Override
	public String getIdSymbol() {
		return fItem.FSymbol.toString();		
	}
}
