package com.lorridor.databinding;

import org.eclipse.core.databinding.property.value.IValueProperty;

/**
 * Value property of one inspector item (by symbol) of a component.
 */
@SuppressWarnings("rawtypes")
public interface IPExValueProperty extends IValueProperty {
}
