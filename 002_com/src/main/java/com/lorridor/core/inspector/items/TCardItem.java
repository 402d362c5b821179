package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;

/**
 * Integer item of an unsigned (cardinal) value.
 */
public class TCardItem extends TIntgItem
{
	public TCardItem()
	{
		_init();
	}

	public TCardItem(TInspList List)
	{
		super(List);
		_init();
	}
}
