/*
 * Flattens the given signals into property items, expanding each group one level into either its
 * filtered children or all of them. It then strips a known suffix from each property symbol to
 * find its signal symbol. Properties sharing a signal symbol go into a single row, and rows keep
 * the order in which their signal first appeared.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of the peripheral electrical properties table: the property items (symbol =
 * signal symbol + property suffix) grouped by their signal, one row per signal.
 */
public class PeripheralElectPropsInspItemProvider {

	/**
	 * Rows are keyed by the signal symbol that is left after removing the suffix.
	 */
	private final Map<String, PeripheralFuncPropertiesObject> rows = new LinkedHashMap<String, PeripheralFuncPropertiesObject>();

	public PeripheralElectPropsInspItemProvider(IComponent pinSettingsComponent, List<InspItem> signals,
			Map<String, List<InspItem>> groupChildren, RAppIDWizardUtility objUtility) {
		Map<String, String> suffixes = objUtility.getMapSuffixes();
		List<InspItem> properties = new ArrayList<InspItem>();
		for (InspItem item : signals) {
			// A group nested inside a group is added as a property itself and is not expanded
			// further.
			if (item instanceof GroupItem) {
				properties.addAll(groupChildren != null && groupChildren.containsKey(item.getSymbol())
						? groupChildren.get(item.getSymbol()) : item.getChildren());
			} else {
				properties.add(item);
			}
		}
		for (InspItem property : properties) {
			String symbol = property.getSymbol();
			// The first suffix in the map's iteration order that matches wins. A property matching
			// no suffix gets no row. For example, symbol "S_A" with suffix "_A" gives parent "S".
			for (String suffix : suffixes.values()) {
				// The length check stops a symbol equal to the suffix from producing an empty
				// signal symbol.
				if (symbol.endsWith(suffix) && symbol.length() > suffix.length()) {
					String parentSymbol = symbol.substring(0, symbol.length() - suffix.length());
					PeripheralFuncPropertiesObject row = rows.get(parentSymbol);
					if (row == null) {
						row = new PeripheralFuncPropertiesObject(pinSettingsComponent, objUtility, parentSymbol);
						rows.put(parentSymbol, row);
					}
					row.addProperty(suffix, property);
					break;
				}
			}
		}
	}

	/**
	 * Returns a new list, so callers may change it without touching the rows.
	 */
	public Collection<PeripheralFuncPropertiesObject> getPeripheralFuncPropsList() {
		return new ArrayList<PeripheralFuncPropertiesObject>(rows.values());
	}
}
