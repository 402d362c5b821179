package com.lorridor.databinding;

import org.eclipse.core.databinding.property.list.IListProperty;

/**
 * List property of the children of one inspector item (by symbol) of a component.
 */
@SuppressWarnings("rawtypes")
public interface IPExListProperty extends IListProperty {
}
