package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

/**
 * Type spec of an interface (registered by {@link InhrItms#registerInterface}); FItems lists the
 * templates that implement the interface.
 */
public class TInhrSpec extends TTypeSpec
{
	public TStringList FItems;

	public TInhrSpec()
	{
		_init();
	}

	@Override
	public void Destroy()
	{
		SysUtils.DestroyNotNil(FItems);
		FItems = null;
		super.Destroy();
	}
}
