/*
 * String-list inspector item wrapper that reads and edits lines of the wrapped item's FStringList.
 * Each edit asserts writable access and is followed by do_changed, so the item's change handling
 * sees every added or replaced line.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TStrgListItem;
import com.lorridor.core.service.api.IPExStringListItemAPI;

public class PExStringListItemAPI extends PExInspectorItemAPI implements IPExStringListItemAPI{


	public PExStringListItemAPI(int access, TStrgListItem itm) {
		super(access, itm);
	}
	
	@Override
	public void addLine(String s) {
		assert(this.access != 0);
		
		((TStrgListItem)item).FStringList.add(s);
		item.do_changed();
	}
	
	@Override
	public String getLine(int index) {
		// Index equal to the count is out of range; with 3 lines, index 3 throws.
		if (index >= ((TStrgListItem)item).FStringList.getCount()) {
			throw new IndexOutOfBoundsException("index exceeds number of lines in string-list");
		}
		return ((TStrgListItem)item).FStringList.get(index);
	}


	@Override
	public int getLineCount() {
		return ((TStrgListItem)item).FStringList.getCount();
	}


	@Override
	public void putLine(int index, String s) {
		assert(this.access != 0);
		
		// Same bound as getLine, so putLine only replaces existing lines and cannot append; use
		// addLine for that.
		if (index >= ((TStrgListItem)item).FStringList.getCount()) {
			throw new IndexOutOfBoundsException("index exceeds number of lines in string-list");
		}
		
		((TStrgListItem)item).FStringList.put(index, s);
		item.do_changed();
	}
	
	@Override
	public int indexOfLine(String s) {
		return ((TStrgListItem)item).FStringList.indexOf(s);
	}
	
}
