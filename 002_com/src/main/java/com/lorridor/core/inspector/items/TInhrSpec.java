package com.lorridor.core.inspector.items;

/**
 * Type spec of an interface (registered by {@link InhrItms#registerInterface}); FItems lists the
 * templates that implement the interface. The inherited item is an enumeration item, so its type
 * spec is an enumeration type spec.
 */
public class TInhrSpec extends TEnumSpec
{
	public TInhrSpec()
	{
		_init();
	}
}
