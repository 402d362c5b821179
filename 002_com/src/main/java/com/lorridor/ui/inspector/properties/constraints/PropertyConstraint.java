package com.lorridor.ui.inspector.properties.constraints;

/**
 * A rule that a value typed for a property must meet before it is set.
 */
public abstract class PropertyConstraint {
	/**
	 * @param value the value to set (numbers already in decimal form)
	 * @param formatMode the radix the value was typed in (IPropertyView.FORMAT_MODE_*)
	 * @return true when the value may be set
	 */
	public abstract boolean canSet(Object value, int formatMode);
}
