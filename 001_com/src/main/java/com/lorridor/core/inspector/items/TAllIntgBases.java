/*
 * Integer item whose getText returns the stored FText rather than its value. A change of its radix
 * is pushed to every TIntgItem found in the main list.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.contnrs.TObjectList;

/**
 * Integer item whose radix change is passed on to all integer items of the
 * main list.
 */
public class TAllIntgBases extends TIntgItem {
	public StringBuffer FText;

	public void _init() {
		if (_init_called) return;
		super._init();
		FText = new StringBuffer();
	}

	public TAllIntgBases() {
		super();
		_init();
	}

	public void _copy(final TAllIntgBases _origin) {
		super._copy(_origin);
		FText.setLength(0);
		FText.append(_origin.FText);
	}

	@Override
	public Object _clone() {
		TAllIntgBases _dest = new TAllIntgBases();
		_dest._copy(this);
		return _dest;
	}

	public TAllIntgBases(final TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void init() {
		super.init();
		setEditLine(false);
	}

	@Override
	public void assign(final TPersistent Source) {
		// FText is copied before super.assign runs, and only from another TAllIntgBases.
		if (Source instanceof TAllIntgBases) {
			FText.setLength(0);
			FText.append(((TAllIntgBases) Source).FText);
		}
		super.assign(Source);
	}

	@Override
	public void setValueRadix(final Utils_Convert.TIntgBase ABase) {
		int Ind = 0;
		TObjectList ItmsList = null;
		TInspItem Item = null;

		final Utils_Convert.TIntgBase OldBase = FIntgBase;
		super.setValueRadix(ABase);
		// Propagates only when the radix really changed and the item has a list. The list also
		// holds this item, and that nested call stops because its radix no longer differs.
		if ((FIntgBase != OldBase) && (FList != null)) {
			ItmsList = TObjectList.create();
			getMainList().getAllItems(ItmsList, false);
			Ind = ItmsList.count();
			while (--Ind >= 0) {
				Item = (TInspItem) ItmsList.get(Ind);
				if (Item instanceof TIntgItem)
					((TIntgItem) Item).setValueRadix(FIntgBase);
			}
		}
	}

	@Override
	public String getText() {
		return FText.toString();
	}
}
