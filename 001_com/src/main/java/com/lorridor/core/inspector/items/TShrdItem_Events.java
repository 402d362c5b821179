package com.lorridor.core.inspector.items;

import com.lorridor.runtime.classes.ITStringListEventsListener;

/**
 * Forwards the changes of a string list of the item to {@link TShrdItem#usersChanged}.
 */
public class TShrdItem_Events implements ITStringListEventsListener
{
	private final TShrdItem item;

	public TShrdItem_Events(final TShrdItem item)
	{
		this.item = item;
	}

	@Override
	public void changed()
	{
		item.usersChanged(null);
	}
}
