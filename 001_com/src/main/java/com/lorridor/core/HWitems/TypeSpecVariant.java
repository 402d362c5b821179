/*
 * Collects variant names in the inherited items list. For CPU variants it also stores each new
 * component with a hint such as "X in Y package". Names and components are each added once.
 */
package com.lorridor.core.HWitems;

import com.lorridor.core.types.TypeSpec;

/**
 * <p> Class add and manage variants names and define components.</p> 
 * 
 */

public class TypeSpecVariant extends TypeSpec {
	
	public void addVariantItem (String name) {
		if (!items.contains(name)) items.add(name);
	}

	public void addCPUVariantItem (String name, String component, String definesHint) {
		if (!items.contains(name)) items.add(name);
		if (!defines.contains(component)) {
			defines.add(component);
			hints.add(new StringBuilder(String.valueOf(name)).append(" in ").append(definesHint).append(" package").toString());
		}
	}
}
