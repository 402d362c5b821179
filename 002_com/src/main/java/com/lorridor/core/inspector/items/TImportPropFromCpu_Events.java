package com.lorridor.core.inspector.items;

import com.lorridor.runtime.classes.ITStringListEventsListener;

/**
 * Forwards the changes of a string list of the item to {@link TImportPropFromCpu#importSymbolsChanged}.
 */
public class TImportPropFromCpu_Events implements ITStringListEventsListener
{
	private final TImportPropFromCpu item;

	public TImportPropFromCpu_Events(final TImportPropFromCpu item)
	{
		this.item = item;
	}

	@Override
	public void changed()
	{
		item.importSymbolsChanged(null);
	}
}
