package com.lorridor.core.service.api;

import com.lorridor.core.inspector.TInspItem;

/**
 * Object (a component of the CDE) that finds its inspector items by symbol, for the links of a
 * component list that has no bean.
 */
public interface IfindItemBySymbol {
	public TInspItem findItemBySymbol(String symbol);
}
