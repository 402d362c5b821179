/*
 * Keeps this compare item's allocation in step with whether its text equals the text of a linked
 * main compare item. When that linked item changes, equal texts deallocate this item and different
 * texts allocate it. alloc() does nothing while the texts match. The link is saved and loaded
 * under the key "CompLink".
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;

public class TOverFlowTestItem extends TCfpiItem {

	public TOverFlowTestItem() {
		_init();
	}

	public void _copy(TOverFlowTestItem _origin) {
		super._copy(_origin);
		FMainCompare = _origin.FMainCompare;
	}


	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	@Override
	public Object _clone() {
		TOverFlowTestItem dest = new TOverFlowTestItem();
		dest._copy(this);
		return dest;
	}

	public TCfpiItem FMainCompare;
	
	public TOverFlowTestItem( TInspList List) {
		super(List);
		_init();
	}
	
	public void init() {
		super.init();
		setCfpiType(Hw_Items.TCfpiType.ct_COMPARE);
	}

	public void itemChanged(TInspItem Item) {
		super.itemChanged(Item);
		if (FMainCompare != null) {
			// This is a reference comparison, so only the linked instance itself starts the text
			// check; another item with the same text does not.
			if (Item == (TInspItem )FMainCompare) {
				if(new String( FMainCompare.getText()).contentEquals(getText()))
					do_dealloc(false);
				else
					do_alloc(false);
			}
		}
	}
	
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// The loaded link is cast to TCfpiItem, so the stored link must resolve to a TCfpiItem or
		// null.
		FMainCompare = (TCfpiItem) loadLink(Strg, "CompLink", (TInspItem)FMainCompare);
	}
	
	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg, "CompLink", (TInspItem)FMainCompare);
	}
	
	public void alloc() {
		if (FMainCompare != null) {
			if (new String(FMainCompare.getText()).contentEquals(getText()))
				return;
		}
		super.alloc();
	}
}
