/*
 * Wraps a TStrgListItem and reads and edits its FStringList directly. Edits assert nonzero access
 * and call do_changed after the list changes so the item is told of the update.
 */
package com.lorridor.core.service.api.internal;

import com.lorridor.core.inspector.items.TStrgListItem;
import com.lorridor.core.service.api.IPExStringListItemAPI;

public class PExStringListItemAPI extends PExInspectorItemAPI implements IPExStringListItemAPI {
	
	public PExStringListItemAPI(int access, TStrgListItem itm)
	{
		super(access, itm);
	}	

	@Override
	public void addLine(String line) {		
		assert(fAccess != 0); // Internal use only
		((TStrgListItem)fItem).FStringList.add(line);
		fItem.do_changed(); // Forces update
	}

	@Override
	public String getLine(int atIndex) {		
		// An index equal to the line count throws, for example index 3 in a three-line list.
		if (atIndex >= ((TStrgListItem)fItem).FStringList.getCount())
			throw new IndexOutOfBoundsException( "index exceeds number of lines in string-list" );
		
		return ((TStrgListItem)fItem).FStringList.get(atIndex);
	}

	@Override
	public int getLineCount() {
		return ((TStrgListItem)fItem).FStringList.getCount();		
	}

	@Override
	public void putLine(int atIndex, String line) {
		assert(fAccess != 0); // Internal use only
		
		// The same bound check as getLine runs before the write, so a rejected index never reaches
		// the list or triggers do_changed.
		if (atIndex >= ((TStrgListItem)fItem).FStringList.getCount())
			throw new IndexOutOfBoundsException( "index exceeds number of lines in string-list" );
				
		((TStrgListItem)fItem).FStringList.put(atIndex, line);		
		fItem.do_changed();
	}

	@Override
	public int indexOfLine(String line) {
		return ((TStrgListItem)fItem).FStringList.indexOf(line);
	}	
}
