package com.lorridor.core.inspector.items;

/**
 * Type spec of a boolean item: an enumeration of two values (false, true), see TBoolItem.setTypeSpec.
 */
public class TBoolSpec extends TEnumSpec
{
	public TBoolSpec()
	{
		_init();
	}
}
