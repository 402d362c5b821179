package com.lorridor.core.HWitems;

import com.lorridor.core.types.TypeSpec;

public class TypeSpecVariant extends TypeSpec {

	/**
	 * Add an available item for the variant. 
	 * 
	 * @param itemName the name of the variant
	 * @param hint the hint for the variant
	 */
	public void addVariantItem (String itemName, String hint) {
		// Duplicate names are ignored, and the first hint is kept.
		if (!items.contains(itemName)) {
			items.add(itemName);
			hints.add(hint);
		}
	}

	/**
	 * Special version for CPU. Add an available item for the variant. 
	 * 
	 * @param itemName the name of the CPU variant 
	 * @param component the component type of the variant
	 */
	public void addCPUVariantItem (String itemName, String component, String packageName, String description) {
		// Items, defines and hints grow together so one index addresses all three. Without a
		// description, item "A" in package "P" gets the hint "A in P package".
		if (!items.contains(itemName)) {
			items.add(itemName);
			defines.add(component);
			if(description != null)
				hints.add(description);
			else
				hints.add(itemName + " in " + packageName + " package");
		}
	}

}
