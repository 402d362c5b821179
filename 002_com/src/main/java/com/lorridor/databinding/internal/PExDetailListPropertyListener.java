package com.lorridor.databinding.internal;

import org.eclipse.core.databinding.property.IProperty;
import org.eclipse.core.databinding.property.ISimplePropertyListener;

/**
 * Tells the observers of a detail list property ({@link PExDetailListProperty}) to read the list
 * again when the component changes.
 */
public class PExDetailListPropertyListener extends PExListPropertyListener {

	public PExDetailListPropertyListener(IProperty property, ISimplePropertyListener listener, String listSymbol,
			String itemChildSymbol) {
		super(property, listener, listSymbol);
	}
}
