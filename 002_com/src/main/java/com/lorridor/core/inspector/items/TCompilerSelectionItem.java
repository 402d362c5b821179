package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;

/**
 * Item holding the destination compiler of the project (the client item CompilerSelectionItem
 * offers the compilers and applies a change).
 */
public class TCompilerSelectionItem extends TXtrnEditItem
{
	public TCompilerSelectionItem()
	{
		_init();
	}

	public TCompilerSelectionItem(TInspList List)
	{
		super(List);
		_init();
	}
}
