package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.properties.PropertyTransformer;

/**
 * Gives the transformer that turns an Inspector input (item list or item) into property rows.
 */
public class PropertyTransformers {
	private static final IPropertyTransformer DEFAULT_TRANSFORMER = new PropertyTransformer();

	public static IPropertyTransformer getPropertyTransformer(Object input) {
		return DEFAULT_TRANSFORMER;
	}
}
